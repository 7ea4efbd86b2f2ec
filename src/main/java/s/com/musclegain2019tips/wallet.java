/*
 * Shows this device user's balances and handles a fixed-size redeem request. onCreate attaches a
 * persistent listener on user/<device id> that keeps income, W, R and number in fields and redraws
 * them, each amount shown divided by 50. Redem checks the cached income, then the user's
 * completed-task total under task/total, and only then records the request in redems/, moves 350
 * from income to W, and posts the number and id to a redeem endpoint through setRedem. Redem works
 * from those cached fields, so they must have loaded first.
 */
package s.com.musclegain2019tips;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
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

public class wallet extends AppCompatActivity {
    private Button b1,b2,b3;
    TextView bal,rbal,wbal, number;
    Firebase getAll,checkt1, checkt2, check3, stRedems;
    ProgressDialog dialog;
    String user, numString;
    int income, r_amount;
    float t_amount;
    int withd;
    private Button req_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        // Set before the Firebase references further down are constructed.
        Firebase.setAndroidContext(this);
        dialog = new ProgressDialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // The dialog stays up until the first user snapshot arrives, and the user cannot dismiss
        // it.
        dialog.show();
        dialog.setContentView(R.layout.myprogress);

        user= Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        bal=findViewById(R.id.main);
        rbal=findViewById(R.id.refer);
        wbal=findViewById(R.id.redem);
        number = findViewById(R.id.number);


        getAll=new Firebase(f_link.link+"user/");
        checkt1 =new Firebase(f_link.link + "task/");
        stRedems = new Firebase(f_link.link+"redems/");


        // addValueEventListener keeps firing on every change under user/, including the writes
        // Redem makes, so the balances redraw after a redeem with no extra code.
        getAll.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                    // Amounts are parsed with Integer.parseInt, so non-integer text throws here.
                    // For example, income "700" gives t_amount 700 and shows 14.0; the division is
                    // in float, so 725 shows 14.5.
                    t_amount = Integer.parseInt(dataSnapshot.child(user).child("income").getValue().toString());
                    income=Integer.parseInt(dataSnapshot.child(user).child("income").getValue().toString());
                    bal.setText("Available Balance     " + String.valueOf(t_amount/50));
                    float refer_amount = Integer.parseInt(dataSnapshot.child(user).child("R").getValue().toString());
                    float w_amount = Integer.parseInt(dataSnapshot.child(user).child("W").getValue().toString());
                    rbal.setText("Refer     " + String.valueOf(refer_amount/50));
                    wbal.setText("Withdraw     " + String.valueOf(w_amount/50));
                    withd=Integer.parseInt(dataSnapshot.child(user).child("W").getValue().toString());
                    numString = dataSnapshot.child(user).child("number").getValue().toString();
                    number.setText("Mobile Number : "+numString);
                // Guarded because later snapshots arrive after the dialog is already gone.
                if(dialog.isShowing()){
                    dialog.dismiss();
                }
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });




    }

        public void Redem(View view) {
        // 350 is both the threshold and the amount moved; at the /50 display scale it is the 7
        // named in the success toast.
        r_amount = 350;
        dialog.show();
            // Compares against t_amount cached from the last snapshot; before any snapshot has
            // loaded, t_amount is 0 and the request is refused as too low.
            if (t_amount >= r_amount)
            {
                checkt1.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // The task count lives under task/total/<device id>; having no entry
                        // counts the same as fewer than five.
                        if (dataSnapshot.child("total").child(user).exists())
                        {
                            int t1 = Integer.parseInt(dataSnapshot.child("total").child(user).getValue().toString());
                            if (t1 >= 5)
                            {

                                // push() generates a new unique key, so each redeem gets its own
                                // entry, which stores the device id under the phone number.
                                String key = stRedems.push().getKey();
                                stRedems.child(key).child(numString).setValue(user);
                                // income and W are written as strings computed from the cached
                                // values: income 700 and W 0 become "350" and "350".
                                getAll.child(user).child("income").setValue(String.valueOf(income - r_amount));
                                getAll.child(user).child("W").setValue(String.valueOf(withd + r_amount));
                                Toast.makeText(getApplicationContext(), "Redem of rs7 is Requested ", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                setRedem();
                            }
                            else
                            {
                                Toast.makeText(getApplicationContext(), "Complete at least 5 daily task", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), "Complete at least 5 daily task", Toast.LENGTH_SHORT).show();
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onCancelled(FirebaseError firebaseError) {

                    }
                });
                }
            else
            {
                Toast.makeText(getApplicationContext(), "Balance is too Low", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }


    private void setRedem() {
        StringRequest stringRequest2=new StringRequest(Request.Method.POST, "https://sample-host.example/redem/1/redem.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    String s=jsonObject.getString("message");
                    // The server signals success with a one-character message; any longer message
                    // is shown to the user as is.
                    if (s.length()==1)
                    {
                        Toast.makeText(getApplicationContext(),"Withdraw Success", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getApplicationContext(),s,Toast.LENGTH_SHORT).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String,String> param=new HashMap<>();
                // numString comes from the last user snapshot and is the same number written under
                // redems/.
                param.put("number", numString);
                param.put("id",user);
                return param;
            }
        };
        RequestQueue queue2= Volley.newRequestQueue(getApplicationContext());
        queue2.add(stringRequest2);
    }
}
