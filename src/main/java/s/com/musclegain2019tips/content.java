/*
 * Shows a banner ad and eight answer buttons. Each button's handler puts its string resource into
 * que, and startit opens main_earn with extras task, con and a type code. startit sends "i" when
 * the saved "imp" value is below 18. Otherwise it sets exit and sends "ii" or "iii", depending on
 * whether the incoming type extra has five characters. Once exit is set, the next onResume
 * finishes this screen, so returning from main_earn skips past it.
 */
package s.com.musclegain2019tips;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class content extends AppCompatActivity {
    AdView mAdView;
    /**
     * name and ty come from the launching intent; exit starts empty and only its length is tested.
     */
    String que, name,ty,exit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        Intent j = getIntent();
        name = j.getStringExtra("task");
        ty=j.getStringExtra("type");
        exit="";

        AdView adview = new AdView(this);
        adview.setAdSize(AdSize.BANNER);
        // The ad is loaded into the AdView defined in the layout.
        mAdView = findViewById(R.id.adView);
        AdRequest adreq=new AdRequest.Builder().build();
        mAdView.loadAd(adreq);
    }

    public void ans1(View view) {

        que=getString(R.string.ans1);
        startit();


    }

    private void startit() {
        // "imp" must hold an integer string; parseInt throws otherwise.
        String value=preff.getString("imp",getApplicationContext());
        int v=Integer.parseInt(value);
        // Example: 17 sends type "i" and keeps this screen open; 18 or more sends "ii" or "iii"
        // and closes it on return.
        if (v < 18) {
            Intent i=new Intent(this,main_earn.class);
            i.putExtra("task",name);
            i.putExtra("type","i");
            i.putExtra("con",que);
            startActivity(i);
        } else {
            exit="22";
            // An incoming type of exactly five characters sends "ii"; any other length sends
            // "iii".
            if(ty.length()==5){
                Intent i=new Intent(this,main_earn.class);
                i.putExtra("task",name);
                i.putExtra("type","ii");
                i.putExtra("con",que);
                startActivity(i);

            }
            else {
                Intent i=new Intent(this,main_earn.class);
                i.putExtra("task",name);
                i.putExtra("type","iii");
                i.putExtra("con",que);
                startActivity(i);

            }

        }
    }
    @Override
    protected void onResume()
    {
        super.onResume();
        // Only startit's else branch sets a two-character exit, so only that path closes the
        // screen.
        if (exit.length()==2)
        {
            finish();
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();

    }

    public void ans2(View view) {
        que=getString(R.string.ans2);
        startit();


    }

    public void ans3(View view) {
        que=getString(R.string.ans3);
        startit();

    }

    public void ans4(View view) {
        que=getString(R.string.ans4);
        startit();
    }

    public void ans5(View view) {
        que=getString(R.string.ans5);
        startit();
    }

    public void ans6(View view) {
        que=getString(R.string.ans6);
        startit();
    }

    public void ans7(View view) {
        que=getString(R.string.ans7);
        startit();
    }

    public void ans8(View view) {
        que=getString(R.string.ans8);
        startit();
    }
}
