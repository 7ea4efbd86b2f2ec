/*
 * Shows this device's referral code and lets the user share it. onCreate blocks the screen with a
 * progress dialog, reads user/<ANDROID_ID>/referid from Firebase once into refercode, and
 * dismisses the dialog on either result. Sharen then builds a plain-text message from the store
 * link and the code's current text. onResume closes the screen only when close is exactly two
 * characters long.
 */
package s.com.musclegain2019tips;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class invite extends AppCompatActivity {
    TextView refercode;
    Firebase refc;
    ProgressDialog dialog;
    String user,close;
    MediaPlayer sound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        Firebase.setAndroidContext(this);
        // close starts as a one-character string, so the length check in onResume does not finish
        // the activity at first resume.
        close = "a";

        user = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled; both Firebase callbacks dismiss it, so the screen
        // unblocks on success or failure.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);

        refercode = findViewById(R.id.refc);


        refc = new Firebase(f_link.link);
        refc.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                // The code shown is the referid stored under this device's ANDROID_ID node.
                refercode.setText(dataSnapshot.child("user").child(user).child("referid").getValue().toString());
                dialog.dismiss();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                dialog.dismiss();
            }
        });

    }

    public void Sharen(View view) {
        String packagename = getPackageName();

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // Uses whatever refercode currently shows; if the user shares before the Firebase reply
        // arrives, the layout's initial text is sent instead of the code.
        String sAux = "Download and get 10rs daily with 7 level refer earning and also get 2rs per refer" +
                " Download using my link  :-  https://play.google.com/store/apps/details?id="+packagename+"\n"+refercode.getText().toString();

        shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download and earn unlimited");
        shareIntent.putExtra(Intent.EXTRA_TEXT,sAux);

        // The chooser makes the user pick a target app each time rather than reusing a default.
        startActivity(Intent.createChooser(shareIntent, "Refer and earn 7 level icome"));

    }

    @Override
    public void onResume() {
        super.onResume();
        if (close.length() == 2){
            finish();
        }

    }
}
