/*
 * Decides at launch whether this device already has an account. It looks up the device's
 * ANDROID_ID under "user" in the Firebase database at f_link.link. On a match it saves the ID
 * under preference key "mm" and opens home; otherwise it reveals the signup button. The check
 * reruns on every onResume behind a non-cancelable progress dialog until the one-shot read
 * answers. The exit field becomes two characters once home is opened, so the next resume closes
 * the app instead of checking again. openSignup is the button's handler and opens Signup.
 */
package s.com.musclegain2019tips;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class MainActivity extends AppCompatActivity {

    /**
     * user is the ANDROID_ID used as the record key; exit is a flag read only by length, where one
     * character means check again and two means home was opened.
     */
    String user, exit;
    Button google_btn;
    ProgressDialog dialog;
    Firebase getData;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        Firebase.setAndroidContext(this);
        exit = "a";
        // Signup keys the new record by this same ANDROID_ID, so both screens find the same
        // record.
        user = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        google_btn = findViewById(R.id.google_btn);
        getData=new Firebase(f_link.link);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Length 2 is set only after home has been started, so this branch runs when the user
        // comes back from home.
        if (exit.length() == 2) {
            super.onBackPressed();
            finish();
            // System.exit ends the whole process after finishing the activity.
            System.exit(0);
        }
        else{
            dialog = new ProgressDialog(MainActivity.this);
            // A transparent window background leaves only the custom myprogress layout visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setIndeterminate(true);
            dialog.setCancelable(false);
            dialog.show();
            dialog.setContentView(R.layout.myprogress);

            // The button stays hidden during the lookup and is shown only when no record exists.
            if(google_btn.getVisibility()== View.VISIBLE){
                google_btn.setVisibility(View.INVISIBLE);
            }
            // The listener reads the whole database root once and then detaches.
            getData.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                if(dataSnapshot.child("user").child(user).exists())
                {
                    // Saved under "mm" so later screens such as grou can send the user id.
                    preff.setString("mm", user, getApplicationContext());
                    // Both branches take the same steps, so whether totaluser/refer exists does
                    // not change the outcome here.
                    if(dataSnapshot.child("totaluser").child("refer").exists()){
                        startActivity(new Intent(MainActivity.this, home.class));
                        exit = "aa";
                        dialog.dismiss();
                    }
                    else{
                        startActivity(new Intent(MainActivity.this, home.class));
                        exit = "aa";
                        dialog.dismiss();
                    }

                }
                else
                {
                   // No record was found, so the button is shown to let the user reach Signup.
                   google_btn.setVisibility(View.VISIBLE);
                   dialog.dismiss();
                }

              }

                @Override
                public void onCancelled(FirebaseError firebaseError) {
                    // On a cancelled read only the dialog is closed, and the button stays hidden.
                    dialog.dismiss();
                }
            });
            }
    }


    public void openSignup(View view) {

        // Waits 100 ms, then shows the toast and opens Signup.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                Toast.makeText(getApplicationContext(),"Google Signup Success",Toast.LENGTH_SHORT).show();
                Intent i=new Intent(MainActivity.this,Signup.class);
                startActivity(i);
            }
        }, 100);
    }
}
