/*
 * Shows a single notice: it reads the Firebase root once and puts totaluser/noti1 into the text
 * view, or clears the text when that node is absent. A cancelled read leaves the text unchanged.
 */
package s.com.musclegain2019tips;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class notif extends AppCompatActivity {

    Firebase getnoti;
    TextView noti;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notif);
        Firebase.setAndroidContext(this);
        noti  = findViewById(R.id.noti);
        getnoti = new Firebase(f_link.link);
        getnoti.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The existence check keeps getValue from being read on an absent node; when the
                // node is absent, an empty string is shown instead.
                if (dataSnapshot.child("totaluser").child("noti1").exists()){
                    noti.setText(dataSnapshot.child("totaluser").child("noti1").getValue().toString());
                } else {
                    noti.setText("");
                }

            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }
}
