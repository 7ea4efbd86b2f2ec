/*
 * Runs one earning task, chosen by the length of the "type" extra: 1 means view, 2 means click, 3
 * means install. An interstitial ad is loaded; its onAdLoaded shows the ad and starts the
 * task-specific step. A view runs a timed countdown. A click or install is confirmed in onResume
 * after the user leaves through the ad and comes back. completeit records the task under
 * task/<task id>/<user>, bumps the stored "imp" counter, adds taskbal to user/<user>/income and
 * finishes. Flags are plain strings whose lengths encode state, and they are shared between the ad
 * callbacks, the handlers and onResume.
 */
package s.com.musclegain2019tips;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class main_earn extends AppCompatActivity {
    /**
     * All task logic starts from this ad's listener; nothing happens until it loads.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * The state flags are read only by length. taskexit becomes non-empty once back is pressed.
     * click is "no" until 18 s after leaving through the ad and "yes" after that. clickor becomes
     * "yes" once the user has left through the ad.
     */
    String user,task_type,taskexit,click,clickor;
    Firebase Addm;
    TextView task_t,anim;
    AdView mAdView;
    /**
     * taskbal is the amount added to income. berfore and afterin are installed-package counts
     * taken on ad load and on return.
     */
    int taskbal,afterin,berfore;

    Firebase getimp,countit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_earn);
        Intent in = getIntent();

        // All flags start empty so that the length checks in onResume do nothing until an ad
        // callback sets them.
        clickor = "";

        task_type = in.getStringExtra("type");
        taskexit = "";
        anim = findViewById(R.id.anim);
        click = "";

        task_t = findViewById(R.id.text_t);
        task_t.setText(in.getStringExtra("con"));
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.inter));
        AdRequest adr = new AdRequest.Builder().build();
            // Loading is asynchronous; the task flow resumes in onAdLoaded below.
            mInterstitialAd.loadAd(adr);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
         mAdView = findViewById(R.id.adView);
        AdRequest adRequestw = new AdRequest.Builder().build();
         mAdView.loadAd(adRequestw);
        // The amount depends only on the type's length. For example, "ab" gives 45 and sets click
        // to "no". A length outside 1 to 3 leaves taskbal at 0.
        if (task_type.length() == 1){
            taskbal = 1;
        }
        if (task_type.length() == 2){
            taskbal = 45;
            click = "no";
        }
        if (task_type.length() == 3){
            taskbal = 60;
        }
        user = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID); //userid
        Firebase.setAndroidContext(this);
        mInterstitialAd.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                // The interstitial is shown as soon as it loads, before any task step runs.
                mInterstitialAd.show();
                // The view task is a chain of nine 800 ms steps showing 9 down to 2, each step
                // posting the next. The final check therefore runs about 7200 ms after the ad
                // loads.
                if (task_type.length() == 1){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            anim.setText("9");
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    anim.setText("8");
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            anim.setText("7");
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {

                                                    anim.setText("6");
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {

                                                            anim.setText("5");
                                                            new Handler().postDelayed(new Runnable() {
                                                                @Override
                                                                public void run() {

                                                                    anim.setText("4");
                                                                    new Handler().postDelayed(new Runnable() {
                                                                        @Override
                                                                        public void run() {

                                                                            anim.setText("3");
                                                                            new Handler().postDelayed(new Runnable() {
                                                                                @Override
                                                                                public void run() {


                                                                                    anim.setText("2");
                                                                                    new Handler().postDelayed(new Runnable() {
                                                                                        @Override
                                                                                        public void run() {

                                                                                            // Handlers are not removed when the activity
                                                                                            // finishes, so this check is what stops a backed-out
                                                                                            // view from being credited.
                                                                                            if (taskexit.length() == 0){

                                                                                                anim.setText("1");
                                                                                                completeit();
                                                                                            } else {
                                                                                                Toast.makeText(getApplicationContext(),"Impression Failed",Toast.LENGTH_SHORT).show();
                                                                                            }


                                                                                        }
                                                                                    }, 800);

                                                                                }
                                                                            }, 800);


                                                                        }
                                                                    }, 800);


                                                                }
                                                            }, 800);


                                                        }
                                                    }, 800);


                                                }
                                            }, 800);



                                        }
                                    }, 800);



                                }
                            }, 800);



                        }
                    }, 800);



                } else if(task_type.length() == 2){
                    Toast.makeText(getApplicationContext(),"Click This Ad",Toast.LENGTH_SHORT).show();
                }
                else if (task_type.length() == 3){
                    Toast.makeText(getApplicationContext(),"Install App",Toast.LENGTH_SHORT).show();
                    // Takes the number of installed packages when the ad loads; onResume compares
                    // it against a fresh count.
                    berfore = getPackageManager().getInstalledApplications(0).size();
                }



            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }
            @Override
            public void onAdLeftApplication() {
                if (task_type.length() == 1){

                } else if(task_type.length() == 2){
                    Toast.makeText(getApplicationContext(),"Wait for 20 seconds",Toast.LENGTH_SHORT).show();
                    // Marks that the user left through the ad; onResume acts only after this is
                    // set.
                    clickor = "yes";
                    // click turns "yes" only 18000 ms after leaving. If the user returns after 10
                    // s, click is still "no" and onResume reports "Click Failed".
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            click = "yes";

                        }
                    }, 18000);

                }
                else if (task_type.length() == 3){
                    Toast.makeText(getApplicationContext(),"Download This App",Toast.LENGTH_SHORT).show();
                    clickor = "yes";
                }
            }

            @Override
            public void onAdOpened() {

            }

        });

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClosed() {

            }
        });
    }

    /**
     * Counts completed tasks per user at task/total/<user>, stored as a string. For example, "4"
     * becomes "5", and a missing node is written as "1".
     */
    private void counttask() {
        countit = new Firebase(f_link.link + "task/");
        countit.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("total").child(user).exists()) {
                    int previous = Integer.parseInt(dataSnapshot.child("total").child(user).getValue().toString());
                    int tot = previous + 1;

                    countit.child("total").child(user).setValue(String.valueOf(tot));
                } else {
                    countit.child("total").child(user).setValue("1");
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
    /**
     * The task id comes from the "task" extra and selects the task/<id>/ node. A view increments
     * that node's imp count for this user; a click or install sets click to "1".
     */
    private void completeit(){
        Intent in = getIntent();
        String tid = in.getStringExtra("task");
        getimp = new Firebase(f_link.link + "task/"+tid+"/");
        Addm = new Firebase(f_link.link + "user/");
        getimp.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                if (task_type.length() == 1) {
                    int previous = Integer.parseInt(dataSnapshot.child(user).child("imp").getValue().toString());
                    int tot = previous + 1;

                    getimp.child(user).child("imp").setValue(String.valueOf(tot));
                } else {
                    getimp.child(user).child("click").setValue("1");
                }
                // The locally stored "imp" value is parsed as an int, incremented and written back
                // as a string, for example "3" becomes "4".
                int m = Integer.parseInt(preff.getString("imp",getApplicationContext()));
                m ++ ;
                preff.setString("imp",String.valueOf(m),getApplicationContext());
                Addm.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Income is stored as a string. With a previous value of "100" and taskbal
                        // 45, the value written is "145".
                        int previous = Integer.parseInt(dataSnapshot.child(user).child("income").getValue().toString());
                        int d = previous + taskbal;
                        Addm.child(user).child("income").setValue(String.valueOf(d));
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
                // The activity finishes without waiting for the income update's callback.
                finish();

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
        // clickor is three characters ("yes") only after the user has left through the ad.
        // Ordinary resumes, including the first one, skip all of this.
        if (clickor.length() == 3){

            if (task_type.length() == 1){

            }else if(task_type.length() == 2){
                if (click.length() == 3){
                    Toast.makeText(getApplicationContext(),"Click Success",Toast.LENGTH_SHORT).show();
                     // Only the click and install paths add to the task/total counter; the view
                     // path goes straight to completeit.
                     counttask();
                    completeit();
                }
                else {
                    Toast.makeText(getApplicationContext(),"Click Failed",Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
            else if (task_type.length() == 3){
                afterin = getPackageManager().getInstalledApplications(0).size();
                // Any change in the package count counts as an install. For example, 120 on load
                // and 121 on return is treated as success.
                if (berfore == afterin){
                    Toast.makeText(getApplicationContext(),"Install Failed",Toast.LENGTH_SHORT).show();
                    finish();

                } else {
                    Toast.makeText(getApplicationContext(),"Install Sucess",Toast.LENGTH_SHORT).show();
                    counttask();
                    completeit();

                }
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The flag is set after the default back handling; the pending countdown handlers read it
        // and then skip the credit.
        taskexit = "22";
        finish();
        Toast.makeText(getApplicationContext(),"Wait for task to be completed",Toast.LENGTH_SHORT).show();
    }
}
