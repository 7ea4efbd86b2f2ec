/*
 * Main menu screen. On open it shows a non-cancelable progress dialog, reads this device's referid
 * from Firebase once, and dismisses the dialog on either result. Buttons wired by name from the
 * layout do one of three things: start other activities, open web or store pages, or swap a
 * fragment into framelay while hiding the scroll menu and changing the title. The withdraw and
 * team handlers share the frame, scroll and title views, so whichever ran last decides what is
 * visible.
 */
package s.com.musclegain2019tips;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class home extends AppCompatActivity {

    Firebase refc;
    TextView hi,wi,titlea;
    String userid,Server_link,refer,referc;
    ScrollView scroll;
    FrameLayout frameLayout;
    ProgressDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        scroll = findViewById(R.id.scroll);
        frameLayout = findViewById(R.id.framelay);
        titlea = findViewById(R.id.titlea);
        Firebase.setAndroidContext(getApplicationContext());
        userid = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        dialog = new ProgressDialog(this);
        // The transparent window background lets only the custom myprogress layout show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        // The dialog cannot be cancelled, so the screen stays blocked until one of the Firebase
        // callbacks below dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        // This is called after show(), because ProgressDialog builds its own layout when first
        // shown and would replace a layout set earlier.
        dialog.setContentView(R.layout.myprogress);

        // This is a single read of the whole tree at f_link.link; the needed value sits at
        // user/<ANDROID_ID>/referid within that snapshot.
        refc = new Firebase(f_link.link);
        refc.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
               
                referc = dataSnapshot.child("user").child(userid).child("referid").getValue().toString();
                dialog.dismiss();
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
                // The dialog is also dismissed on cancel, so a failed read does not leave the
                // screen blocked.
                dialog.dismiss();
            }
        });

    }

    private void loadFragment(Fragment fragment) {
        // load fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adding the transaction to the back stack means the default back handling pops this
        // fragment before anything else.
        transaction.replace(R.id.framelay, fragment);     transaction.addToBackStack(null);

        transaction.commit();
    }

    public void taskfr(View view) {
        Intent tr = new Intent(home.this,task_View.class);
        startActivity(tr);
    }

     @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling (which pops a fragment if one is stacked), the activity is
        // finished anyway, so back always closes home.
        finish();
    }

    public void withdraw(View view) {

        final withdraw fragment = new withdraw();
        loadFragment(fragment);
        // commit() is asynchronous; the 100 ms delay lets the withdraw fragment attach before the
        // frame replaces the scroll menu.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                titlea.setText("Withdraw");





            }
        }, 100);
    }

    public void history(View view) {
        Intent tr = new Intent(this,history.class);
        startActivity(tr);

    }

    public void team(View view) {




        // No fragment is loaded here, so the frame shows whatever fragment was last committed, or
        // stays empty if none was.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                frameLayout.setVisibility(View.VISIBLE);
                scroll.setVisibility(View.GONE);
                titlea.setText("My Team");






            }
        }, 100);
    }

    public void earnmore(View view) {
        Uri uriUrl = Uri.parse("https://site.example/pocket-money-for-2019/");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uriUrl);
        startActivity(launchBrowser);
    }

    public void term(View view) {
        Uri uriUrl = Uri.parse("https://site.example/privacy-policy/");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uriUrl);
        startActivity(launchBrowser);
    }

    public void ShareApp(View view) {



        String packagename = this.getApplicationContext().getPackageName();
        // A market: URI opens the store listing for this app's own package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packagename));
        startActivity(intent);
    }

    public void telegram(View view) {
        Uri uriUrl = Uri.parse("https://t.me/examplechannel");
        Intent launchBrowser = new Intent(Intent.ACTION_VIEW,uriUrl);
        startActivity(launchBrowser);
    }

    public void logout(View view) {
        // Clears the "user" key that login sets to "yes" on success, then closes the screen.
        preff.setString("user","",this.getApplicationContext());
        finish();

    }

    public void redem(View view) {
        startActivity(new Intent(home.this,wallet.class));
    }

    public void group(View view) {
        startActivity(new Intent(this,grou.class));
    }

    public void share(View view) {
        startActivity(new Intent(this,invite.class));
    }

    public void noti(View view) {
        startActivity(new Intent(this,notif.class));
    }
}
