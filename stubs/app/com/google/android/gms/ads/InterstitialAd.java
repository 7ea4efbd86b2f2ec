// Stand-in for AdMob's InterstitialAd (stubs/: an ad service is not rebuilt here). A load always succeeds,
// heard on the main looper by the listener set by then. A shown ad is a plain placeholder dialog: a tap on
// it is a click that leaves the app (onAdLeftApplication), and closing it calls onAdClosed.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

public class InterstitialAd {
    private final Context context;
    private final AdView loader;
    private AdListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
        loader = new AdView(context);
    }

    /**
     * Ignored in this stub, whereas AdMob's interstitial needs a unit id before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
        loader.setAdListener(listener);
    }

    /** Loads as a banner does. */
    public void loadAd(AdRequest request) {
        loader.loadAd(request);
    }

    /**
     * Shows even if no load has finished, whereas AdMob's shows nothing until an ad has loaded.
     */
    public void show() {
        TextView ad = new TextView(context);
        ad.setText("Ad: tap to open, back to close");
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdLeftApplication();
            }
        });
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdClosed();
            }
        });
        dialog.show();
    }
}
