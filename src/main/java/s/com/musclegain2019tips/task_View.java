/*
 * Menu of seven tasks: each public handler takes the clicked View and opens task_Details with a
 * fixed name from "one" to "seven". That name becomes the path segment task_Details reads under
 * task/ and totaluser/, so changing a name here points the task at a different stored record.
 */
package s.com.musclegain2019tips;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

public class task_View extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task__view);

    }

    /**
     * An unknown name makes task_Details create a fresh imp of "0" under that name instead of
     * finding existing progress.
     */
    public void opentask1(View view) {
        Intent intent = new Intent(this, task_Details.class);
        intent.putExtra("task", "one");
        startActivity(intent);


    }

    public void task2(View view) {
        Intent intent = new Intent(this, task_Details.class);
        intent.putExtra("task", "two");
        startActivity(intent);

    }

    public void task3(View view) {
        Intent intent = new Intent(this, task_Details.class);
        intent.putExtra("task", "three");
        startActivity(intent);

    }

    public void task4(View view) {
        Intent intent = new Intent(this, task_Details.class);
        intent.putExtra("task", "four");
        startActivity(intent);


    }

    public void task5(View view) {
        Intent intent = new Intent(this, task_Details.class);
        intent.putExtra("task", "five");
        startActivity(intent);
    }

    public void task6(View view) {
        Intent intent = new Intent(this, task_Details.class);
        intent.putExtra("task", "six");
        startActivity(intent);
    }

    public void task7(View view) {
        Intent intent = new Intent(this, task_Details.class);
        intent.putExtra("task", "seven");
        startActivity(intent);
    }
}
