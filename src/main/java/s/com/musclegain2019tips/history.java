/*
 * Lists this device's redemption history. onCreate takes the device's ANDROID_ID as the user key
 * and calls getHistory. getHistory posts that key with type "history" through Volley, parses the
 * JSON array reply into Notif_Listdata rows and binds them to the RecyclerView. The request queue
 * is created in getHistory and kept in a field so that onDestroy can stop it; this relies on
 * onCreate always running getHistory first.
 */
package s.com.musclegain2019tips;

import android.app.Dialog;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class history extends AppCompatActivity {
     private Dialog progressDialog = null;
    RecyclerView recyclerview;
    RelativeLayout cnn,Blink;
    List<Notif_Listdata> list ;
    String userid,Server_link,mynumber;
    RequestQueue requestQueue;
    private static String URL =  "https://api.example/redem/1/1.php";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        recyclerview =findViewById(R.id.recycle) ;
        // Changes to the items never resize the RecyclerView itself, so layout can skip
        // re-measuring the view when rows change.
        recyclerview.setHasFixedSize(true);
        // Starts empty and is filled only in onResponse, once per onCreate, so each opening of the
        // screen holds exactly one server reply's rows.
        list = new ArrayList<Notif_Listdata>();
        // ANDROID_ID is the per-device user key sent to the server; the other screens use the same
        // value as the Firebase user node.
        userid = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        getHistory();
       }

    private void getHistory() {

        final StringRequest requestload = new StringRequest(Request.Method.POST,
                URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The reply must be a top-level array. For example,
                            // [{"id":"7","number":"98","amount":"10"}] becomes one row holding
                            // those three strings. A missing key makes getString throw, which
                            // skips the adapter setup below, so nothing is shown.
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i<jsonArray.length(); i++){
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                list.add(new Notif_Listdata(
                                        jsonObject.getString("id"),
                                        jsonObject.getString("number"),
                                        jsonObject.getString("amount")
                                ));
                            }
                            // The adapter and layout manager are attached only after every row has
                            // parsed, so the list appears in one pass. An empty array gives an
                            // empty list.
                            Notif_RecyclerviewAdapter adapter = new Notif_RecyclerviewAdapter(getApplicationContext(),list);
                            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                            recyclerview.setLayoutManager(layoutManager);
                            recyclerview.setItemAnimator(new DefaultItemAnimator());
                            recyclerview.setAdapter(adapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Parse failures reach the user as a toast with the exception text,
                            // not just in the log.
                            Toast.makeText(getApplicationContext(),e.toString(), Toast.LENGTH_SHORT).show();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only shown as a toast; no retry is made.
                        Toast.makeText(getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams() {
                // These are sent as form fields of the POST: id is the device key and type selects
                // the history listing.
                Map<String, String> params = new HashMap<String, String>();
                params.put("id",userid);
                params.put("type","history");
                return params;
            }};
        // A new queue is built on each call; it is stored in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(requestload);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue's dispatchers so that no further requests are processed after the screen
        // is gone.
        requestQueue.stop();
    }
}
