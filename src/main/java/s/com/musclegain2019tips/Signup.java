/*
 * Registers this device's ANDROID_ID as a user in the Firebase database after validating a name, a
 * ten-character number and a referral code. complete is the button handler: it reads the database
 * root and resolves the entered code through the "ref" map to the referrer's ID. It then writes
 * the new user record, issues the next referral code, and closes the screen after about a second.
 * Alongside this, nested one-shot reads add the totaluser/income amount to the referrer's income
 * and R totals, and then setgroup posts the number and referrer ID to a web endpoint. refid and
 * refValue carry values between those nested callbacks, so each callback relies on the one that
 * encloses it having run first.
 */
package s.com.musclegain2019tips;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Signup extends AppCompatActivity {

    /**
     * setUser and getReffer point at the user node, while checkrefer and referam point at the
     * root; each read or write uses the one matching its path.
     */
    Firebase setUser, checkrefer, getReffer, referam;
    private EditText number, name, refer;
    ProgressDialog dialog;
    /**
     * refid is set by the "ref" lookup, then read by the referrer credit, the new record's By
     * field and setgroup; refValue holds the bonus read from totaluser/income.
     */
    String refid, user;
    int refValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        Firebase.setAndroidContext(this);
        setUser = new Firebase(f_link.link + "user/");
        checkrefer = new Firebase(f_link.link);
        referam=new Firebase(f_link.link);
        getReffer=new Firebase(f_link.link+"user/");
        user = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        name = findViewById(R.id.name);
        number = findViewById(R.id.number);
        refer = findViewById(R.id.refer);


    }

    public void complete(View view) {


        // Checks run in order: a non-empty name, a number of exactly ten characters, then a
        // non-empty referral code. Each failure shows its own toast and writes nothing.
        if (name.getText().length() != 0) {
            // Only the character count is checked; the characters are not checked to be digits.
            if (number.getText().length() == 10) {
                if (refer.getText().length() != 0) {
                    // A single read of the root gives both the "ref" map and the totaluser
                    // counters.
                    checkrefer.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            // "ref" maps a referral code to the ANDROID_ID of the user who owns
                            // it; the typed text is used directly as the child key.
                            if (dataSnapshot.child("ref").child(refer.getText().toString()).exists()) {
                                refid = dataSnapshot.child("ref").child(refer.getText().toString()).getValue().toString();
                                // This second read is asynchronous, so the new user's record below
                                // is written before the referrer is credited.
                                referam.addListenerForSingleValueEvent(new ValueEventListener() {
                                    @Override
                                    public void onDataChange(DataSnapshot dataSnapshot) {
                                        if(dataSnapshot.child("totaluser").child("income").exists()){
                                            // Counters are stored as strings and parsed here;
                                            // parseInt throws if the stored text is not an
                                            // integer.
                                            refValue=Integer.parseInt(dataSnapshot.child("totaluser").child("income").getValue().toString());
                                            getReffer.addListenerForSingleValueEvent(new ValueEventListener() {
                                                @Override
                                                public void onDataChange(DataSnapshot dataSnapshot) {
                                              // Example: income "20", R "5" and refValue 5 become
                                              // "25" and "10". Values are written back as strings
                                              // to match how they are read.
                                              int income=Integer.parseInt(dataSnapshot.child(refid).child("income").getValue().toString());
                                              int referIncome=Integer.parseInt(dataSnapshot.child(refid).child("R").getValue().toString());
                                              getReffer.child(refid).child("income").setValue(String.valueOf(income+refValue));
                                              getReffer.child(refid).child("R").setValue(String.valueOf(referIncome+refValue));
                                              // setgroup runs only after the credit writes are
                                              // issued, so refid is already set when it builds its
                                              // params.
                                              setgroup();
                                                }

                                                @Override
                                                public void onCancelled(FirebaseError firebaseError) {

                                                }
                                            });

                                        }

                                    }

                                    @Override
                                    public void onCancelled(FirebaseError firebaseError) {

                                    }
                                });

                                // totaluser/refercode holds the last code issued, and the new user
                                // takes the next one. For example, 1040 becomes 1041, which is
                                // stored as the user's referid, as the new counter, and as
                                // ref/1041 pointing to this ANDROID_ID.
                                int fbvalue = Integer.parseInt(dataSnapshot.child("totaluser").child("refercode").getValue().toString());
                                // increment for the next refer code
                                int value = 1;



                                // The new record starts with income "5", R "0" and W "0", and By
                                // holds the referrer's ID. All values are strings, as the parsing
                                // elsewhere expects.
                                setUser.child(user).child("name").setValue(name.getText().toString());
                                setUser.child(user).child("number").setValue(number.getText().toString());
                                setUser.child(user).child("income").setValue("5");
                                setUser.child(user).child("R").setValue("0");
                                setUser.child(user).child("W").setValue("0");
                                setUser.child(user).child("By").setValue(refid);
                                setUser.child(user).child("referid").setValue(String.valueOf(fbvalue + value));
                                // Updating the counter and the ref map lets later signups use this
                                // user's code.
                                checkrefer.child("totaluser").child("refercode").setValue(String.valueOf(fbvalue+value));
                                checkrefer.child("ref").child(String.valueOf(fbvalue+value)).setValue(user);


                                // The dialog is created here, before dismisspro, which needs it to
                                // exist.
                                dialog = new ProgressDialog(Signup.this);
                                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                dialog.setIndeterminate(true);
                                dialog.setCancelable(false);
                                dialog.show();
                                dialog.setContentView(R.layout.myprogress);


                                dismisspro();

                                // Finishes at 1000 ms, the same time as dismisspro's last dismiss.
                                // MainActivity then resumes, checks again and finds the new
                                // record.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                            else {
                                // The toast is centred and the launcher icon is inserted at
                                // position 0 of its view, which is cast to LinearLayout.
                                Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Refer code", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                LinearLayout toastLayout = (LinearLayout) toast.getView();
                                ImageView img = new ImageView(getApplicationContext());
                                img.setImageResource(R.mipmap.ic_launcher);
                                toastLayout.addView(img, 0);
                                toast.show();

                            }

                        }

                        @Override
                        public void onCancelled(FirebaseError firebaseError) {

                        }
                    });


                } else {


                    // An empty code stops signup with a hint to enter 1234; nothing is written.
                    Toast toast = Toast.makeText(getApplicationContext(), "if you don't have refer code then use 1234", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    LinearLayout toastLayout = (LinearLayout) toast.getView();
                    ImageView img = new ImageView(getApplicationContext());
                    img.setImageResource(R.mipmap.ic_launcher);
                    toastLayout.addView(img, 0);
                    toast.show();
                }

            } else {

                // The number was not exactly ten characters, so nothing is written.
                Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Number", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                LinearLayout toastLayout = (LinearLayout) toast.getView();
                ImageView img = new ImageView(getApplicationContext());
                img.setImageResource(R.mipmap.ic_launcher);
                toastLayout.addView(img, 0);
                toast.show();
            }

        } else {

            Toast toast = Toast.makeText(getApplicationContext(), "Enter Valid Name", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            LinearLayout toastLayout = (LinearLayout) toast.getView();
            ImageView img = new ImageView(getApplicationContext());
            img.setImageResource(R.mipmap.ic_launcher);
            toastLayout.addView(img, 0);
            toast.show();
        }

    }

    /**
     * Posts the new user's number and the referrer's refid as form fields, then reads "message"
     * from the JSON reply.
     */
    private void setgroup() {


        StringRequest request = new StringRequest(Request.Method.POST, "https://backend.example/redem/1/team.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {

                    JSONObject res=new JSONObject(response);
                    String msg=  res.getString("message");
                    // A one-character message passes silently; any longer message is shown to the
                    // user.
                    if(msg.length()==1){


                    }
                    else {

                        Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                    }



                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not JSON or lacks "message" shows the exception text.
                    Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Network or server failures only show a toast; the Firebase writes already made
                // stay in place.
                Toast.makeText(getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("number", number.getText().toString());
                params.put("id", refid);
                return params;

            }
        };



        //add in volley
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(request);




    }



    /**
     * Makes the dialog blink, measured from this call: hidden at 0, shown at 200 ms, hidden at
     * 500, shown at 700 and hidden at 1000 ms. It must run after the dialog is created and shown.
     */
    private void dismisspro() {
        dialog.dismiss();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                dialog.show();
            }
        }, 200);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                dialog.dismiss();
            }
        }, 500);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        }, 700);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                dialog.dismiss();
            }
        }, 1000);

    }

}
