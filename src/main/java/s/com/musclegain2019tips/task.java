/*
 * Shows five task buttons and unlocks only the one that matches how many tasks the server reports
 * for the user. On every resume, loadTotal posts the stored user id to gettask.php, parses the
 * "total" field into total and closes a blocking progress dialog; onPause cancels that request and
 * stops the queue. Each button compares total with its own index (0 for t1 up to 4 for t5) and
 * either opens task_Details with a task-name extra or shows a locked message.
 */
package s.com.musclegain2019tips;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public class task extends Fragment {

    int total;
    ProgressDialog dialog;
    String Server2;
    Button t1,t2,t3,t4,t5;
    String userid;
    RequestQueue queue2;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_task, container, false);
        // Prefixed with f_link.link, the same prefix the Firebase paths in the other screens use.
        Server2= f_link.link +"gettask.php/";
        t1=v.findViewById(R.id.t1);
        t2=v.findViewById(R.id.t2);
        t3=v.findViewById(R.id.t3);
        t4=v.findViewById(R.id.t4);
        t5=v.findViewById(R.id.t5);
        // The id sent to the server is whatever was stored under key "mm"; if nothing was stored,
        // preff returns an empty string and that is posted instead.
        userid=preff.getString("mm",getContext());

        t1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // total stays 0 until the first response arrives, so until then t1 is the only
                // button that opens. For example, a reply with total 2 leaves t1, t2, t4 and t5
                // locked and lets only t3 through.
                if (total == 0) {
                    Intent intent = new Intent(getActivity(), task_Details.class);
                    intent.putExtra("task", "ii");
                    startActivity(intent);

                } else {
                    Toast.makeText(getActivity(), "Locked Try Task 2", Toast.LENGTH_SHORT).show();
                }
            }
        });

        t2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total == 1) {
                    Intent intent = new Intent(getActivity(), task_Details.class);
                    intent.putExtra("task", "ii");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Locked Try Task 3", Toast.LENGTH_SHORT).show();
                }
            }
        });

        t3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total == 2) {
                    Intent intent = new Intent(getActivity(), task_Details.class);
                    intent.putExtra("task", "ii");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Locked Try Task 4", Toast.LENGTH_SHORT).show();
                }


            }
        });

        t4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total == 3) {
                    Intent intent = new Intent(getActivity(), task_Details.class);
                    // t4 passes "iii" while the other buttons pass "ii"; task_Details uses this
                    // value as the path segment under task/ and totaluser/.
                    intent.putExtra("task", "iii");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Locked Try Task 5", Toast.LENGTH_SHORT).show();
                }

            }
        });
        t5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (total == 4) {
                    Intent intent = new Intent(getActivity(), task_Details.class);
                    intent.putExtra("task", "ii");
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Locked Try Other Task", Toast.LENGTH_SHORT).show();
                }

            }
        });


        return v;
    }

    private void loadTotal() {
        dialog = new ProgressDialog(getActivity());
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setIndeterminate(true);
        // Not cancelable, so the screen stays blocked until the response or error handler
        // dismisses it.
        dialog.setCancelable(false);
        dialog.show();
        dialog.setContentView(R.layout.myprogress);

        StringRequest stringRequest2=new StringRequest(Request.Method.POST, Server2, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject=new JSONObject(response);
                    // "total" arrives as a JSON string and is parsed to an int; a missing key or
                    // non-numeric text lands in the catch, which leaves total at its previous
                    // value and shows the exception text.
                    total=Integer.parseInt(jsonObject.getString("total"));
                    dialog.dismiss();
                } catch (JSONException | NumberFormatException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity().getApplicationContext(),e.toString(),Toast.LENGTH_SHORT).show();
                    dialog.dismiss();

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Toast.makeText(getActivity().getApplicationContext(),error.toString(),Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws com.android.volley.AuthFailureError {
                Map<String,String> param=new HashMap<>();
                param.put("id",userid);
                return param;
            }
        };

        // Tagging the request with the fragment lets onPause cancel exactly this request through
        // cancelAll(this).
        stringRequest2.setTag(this);
        // A new queue is built on each resume because onPause stops the previous one.
        queue2= Volley.newRequestQueue(getContext());
        queue2.add(stringRequest2);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadTotal();
    }

    @Override
    public void onPause() {
        super.onPause();
        // queue2 and dialog are created in loadTotal, which onResume always runs before any
        // onPause, so both are set here.
        queue2.cancelAll(this);
        queue2.stop();
        dialog.dismiss();
    }
}
