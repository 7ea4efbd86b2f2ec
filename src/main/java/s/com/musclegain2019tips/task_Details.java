/*
 * Shows one task's progress for this device and lets the user start it. The task name arrives as
 * the "task" intent extra. On each resume, two one-shot Firebase reads fill the screen:
 * totaluser/<name> gives the type label, and task/<name>/<device id> gives the "imp" count and
 * whether "click" is recorded. The imp count is cached in preferences under "imp" and shown out of
 * 18, and start passes the name and the current type label on to content.
 */
package s.com.musclegain2019tips;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class task_Details extends AppCompatActivity {
    TextView view,click,type;
    Firebase getimp,gettask;
    ProgressDialog dialog;
    Button startbtn;
    String userid, name,cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__details);
        click=findViewById(R.id.click);
        view=findViewById(R.id.view);
        type=findViewById(R.id.type);
        startbtn=findViewById(R.id.startbtn);
        cancel="";

        name=getIntent().getStringExtra("task");

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The device's ANDROID_ID serves as the user key in the task tree.
        userid= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        // setAndroidContext runs before any Firebase reference is built below.
        Firebase.setAndroidContext(getApplicationContext());

        gettask=new Firebase(f_link.link +"totaluser/");
        getimp=new Firebase(f_link.link +"task/"+name+"/");

        dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);

        gettask.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // If totaluser has no entry for this task, the label falls back to "click", and
                // start then forwards that as the type.
                if (dataSnapshot.child(name).exists()){
                    type.setText(dataSnapshot.child(name).getValue().toString());
                    dialog.dismiss();
                }
                else {
                    type.setText("click");
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });


       getimp.addListenerForSingleValueEvent(new ValueEventListener() {
           @Override
           public void onDataChange(DataSnapshot dataSnapshot) {
               // There are three cases. If both imp and click are present, the task counts as
               // done: the count is shown, the click line reads 1/1, and the start button is
               // hidden and disabled. If only imp is present, just the count is shown. If imp is
               // absent, it is created as "0" on the server and locally. For example, imp "12"
               // with click present shows 12/18 and 1/1.
               if (dataSnapshot.child(userid).child("imp").exists()){
                   if(dataSnapshot.child(userid).child("click").exists()){

                       preff.setString("imp", dataSnapshot.child(userid).child("imp").getValue().toString(),getApplicationContext());
                       // The label reads the count back from preferences instead of the snapshot,
                       // so the screen shows the value that was just committed.
                       view.setText(preff.getString("imp", getApplicationContext()) +"/18");
                       click.setText("1/1");
                       startbtn.setEnabled(false);
                       startbtn.setVisibility(View.INVISIBLE);
                       dialog.dismiss();
                   }
                   else {
                       preff.setString("imp", dataSnapshot.child(userid).child("imp").getValue().toString(),getApplicationContext());
                       view.setText(preff.getString("imp", getApplicationContext()) +"/18");
                       dialog.dismiss();
                   }
               }
               else {
                   getimp.child(userid).child("imp").setValue("0");
                   preff.setString("imp", "0",getApplicationContext());
                   view.setText(preff.getString("imp", getApplicationContext()) +"/18");
                   dialog.dismiss();
               }
           }

           @Override
           public void onCancelled(FirebaseError firebaseError) {

           }
       });


        if(cancel.length()==3)
        {
            finish();
        }

    }


    public void start(View view) {
        Intent intent=new Intent(this,content.class);
        intent.putExtra("task",name);
        // type holds "click" or the totaluser value once that read returns; before that it holds
        // whatever the layout set.
        intent.putExtra("type",type.getText().toString());
        startActivity(intent);
    }
}
