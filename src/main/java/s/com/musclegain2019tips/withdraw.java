/*
 * Shows a user's history as a list. On view creation the fragment posts the user id with type
 * "history" to the server's json.php, turns the JSON array it answers into Notif_Listdata rows and
 * hands them to a Notif_RecyclerviewAdapter on the RecyclerView. JSON and network errors come up
 * as toasts. Requests are tagged with the fragment, so onDestroyView can cancel the one still
 * pending before the queue stops.
 */
package s.com.musclegain2019tips;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class withdraw extends Fragment {
    private static String URL;
    String userid,mynumber;
    /**
     * Filled only by the response handler; the adapter is built on this same list once every row
     * has been added.
     */
    List<Notif_Listdata> list;
    RecyclerView recyclerview;

    private Dialog progressDialog = null;
    String Server_link;
    RelativeLayout Blink,cnn;
    RequestQueue requestQueue;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_error, container, false);

        recyclerview = view.findViewById(R.id.recycle);
        recyclerview.setHasFixedSize(true);
        list = new ArrayList<>();

        // f_link.link with "json.php/" appended is the one endpoint this fragment posts to.
        Server_link = f_link.link+"json.php/";

        // Key "mm" holds the device id that launch stores (LaunchTest expects "first-device"
        // there); it is sent as the "id" parameter.
        userid=preff.getString("mm",getContext());







        // Called last, after recyclerview and list exist, because the response handler uses both.
        getWithdraws();

        return view;
    }

    private void getWithdraws() {


        // A POST whose form body comes from getParams below; the listeners run on the main thread.
        StringRequest request = new StringRequest(Request.Method.POST, Server_link, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                try {
                    // The whole body must be a JSON array; any other text throws JSONException and
                    // ends in the toast below.
                    JSONArray array=new JSONArray(response);
                    for (int i=0;i<array.length();i++){
                        JSONObject j=array.getJSONObject(i);

                        // getString throws if an object lacks "id", "number" or "amount", which
                        // skips the adapter setup below.
                        Notif_Listdata notif_listdata=new Notif_Listdata(j.getString("id"),j.getString("number"),j.getString("amount"));
                        list.add(notif_listdata);
                    }
                    // requireContext throws if the fragment has been detached by the time the
                    // answer comes.
                    Notif_RecyclerviewAdapter recyclerviewAdapter=new Notif_RecyclerviewAdapter(requireContext(),list);
                    LinearLayoutManager linearLayoutManager=new LinearLayoutManager(requireContext());
                    recyclerview.setLayoutManager(linearLayoutManager);
                    recyclerview.setItemAnimator(new DefaultItemAnimator());
                    recyclerview.setAdapter(recyclerviewAdapter);



                } catch (JSONException e) {

                    e.printStackTrace();

                    Toast.makeText(getActivity().getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();


                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                Toast.makeText(getActivity().getApplicationContext(), error.toString(), Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("id", userid);
                params.put("type", "history");
                return params;

            }
        };



        // The tag is what onDestroyView cancels by.
        request.setTag(this);
        //add in volley
        requestQueue = Volley.newRequestQueue(requireContext());
        // A new queue is made on each call, and requestQueue keeps the last one for onDestroyView.
        requestQueue.add(request);



    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling by tag keeps a late answer from reaching onResponse after the view is gone;
        // stop then halts the queue's dispatch threads.
        requestQueue.cancelAll(this);
        requestQueue.stop();
    }
}
