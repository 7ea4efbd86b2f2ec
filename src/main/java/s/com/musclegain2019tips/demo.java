/*
 * Shows the activity_demo layout and does nothing else.
 */
package s.com.musclegain2019tips;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class demo extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);
    }
}
