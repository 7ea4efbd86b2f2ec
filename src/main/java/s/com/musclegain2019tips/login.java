/*
 * Signs in with a mobile number and PIN. complete checks only that the number field is non-empty
 * and then calls getdata. getdata posts the stored id, the number and the PIN to the log.php
 * endpoint. A one-character "message" in the JSON reply counts as success: the "user" key is set
 * to "yes" and the screen closes. Any other message is shown as a toast.
 */
package s.com.musclegain2019tips;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class login extends AppCompatActivity {

    EditText number,pin;
    String Server_link,userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        number = findViewById(R.id.number);
        pin = findViewById(R.id.pin);
        // The endpoint is the shared base link with log.php/ appended.
        Server_link = f_link.link+"log.php/";
        // The id sent comes from the stored "mm" value, not from ANDROID_ID as on the other
        // screens.
        userid = preff.getString("mm",this.getApplicationContext());


    }

    public void complete(View view) {
        // Only the number is checked; an empty PIN is still sent.
        if (number.length() != 0){
            getdata();
        }
        else {
            Toast.makeText(this.getApplicationContext(),"Enter Mobile Number",Toast.LENGTH_SHORT).show();
        }
    }
    private void getdata() {
        final StringRequest requestload = new StringRequest(Request.Method.POST,
                Server_link,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonobject = new JSONObject(response);
                            String mess = jsonobject.getString("message");
                            // Success is signalled by length alone: for example, "1" logs in,
                            // while a longer text such as "Wrong pin" is shown to the user
                            // unchanged.
                            if (mess.length() == 1){
                                Toast.makeText(getApplicationContext(),"Success",Toast.LENGTH_SHORT).show();
                                // Sets the same key that home's logout clears to an empty string.
                                preff.setString("user","yes",getApplicationContext());
                                finish();
                                finish();

                            }

                            else {
                                Toast.makeText(getApplicationContext(),mess,Toast.LENGTH_SHORT).show();

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A reply that is not a JSON object, or that lacks "message", lands
                            // here and is shown as a toast.
                            Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id",userid);
                // Number and PIN are trimmed, so surrounding spaces typed by the user are not
                // sent.
                params.put("number",number.getText().toString().trim());
                params.put("pin",pin.getText().toString().trim());

                return params;
            }};
        // A fresh queue is created on every submit; nothing stops it later.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(requestload);
    }

    public void opensignup(View view) {
        startActivity(new Intent(this,Signup.class));
    }



}
