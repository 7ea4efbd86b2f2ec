/*
 * Runs the task fragment inside a home activity under Robolectric, with Backend answering its
 * requests; gettask.php returns the Firebase tree's task/total/<id>, which ends up as t.total.
 * Each test attaches a new task to R.id.framelay with commitNow and waits until its dialog stops
 * showing, which the tests treat as the end of the load, before checking total, toasts or started
 * activities. The first test covers a total of 2; the second covers no connection, an empty stored
 * total and a fragment removed mid-load.
 */
package s.com.musclegain2019tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import backend.Backend;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TaskFragmentTest {
    @Test
    public void unlocksTheTaskThatMatchesTheUsersProgress() throws Exception {
        Backend.start();
        Device.user("task-user", "9000000020", "5");
        new Firebase(f_link.link + "task/total/task-user").setValue("2");
        home h = Device.home("task-user");
        task t = new task();
        h.getSupportFragmentManager().beginTransaction().replace(R.id.framelay, t).commitNow();
        Device.until(() -> !t.dialog.isShowing());
        assertEquals(2, t.total);

        t.t1.performClick();
        assertEquals("Locked Try Task 2", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(h).getNextStartedActivity());
        t.t3.performClick();
        Intent details = shadowOf(h).getNextStartedActivity();
        assertEquals(task_Details.class.getName(), details.getComponent().getClassName());
        assertEquals("ii", details.getStringExtra("task"));
    }

    @Test
    public void offlineOrAnEmptyTotalClosesTheDialogAndLeavingEndsTheLoad() throws Exception {
        Backend.start();
        Device.user("task-offline", "9000000021", "5");
        home h = Device.home("task-offline");
        Device.offline(() -> {
            task t = new task();
            h.getSupportFragmentManager().beginTransaction().replace(R.id.framelay, t).commitNow();
            Device.until(() -> !t.dialog.isShowing());
            assertTrue(ShadowToast.getTextOfLatestToast().startsWith("com.android.volley.NoConnectionError"));

            task left = new task();
            h.getSupportFragmentManager().beginTransaction().replace(R.id.framelay, left).commitNow();
            // Removed straight after attaching and then idled for a second, so the offline load
            // ends with no fragment attached; nothing is asserted about it beyond the run not
            // throwing.
            h.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
            Device.idle(1000);
        });

        // An empty string is stored rather than null, so gettask.php sends total "" instead of
        // "0"; parsing that fails, as the toast shows, and total stays 0.
        new Firebase(f_link.link + "task/total/task-offline").setValue("");
        task t = new task();
        h.getSupportFragmentManager().beginTransaction().replace(R.id.framelay, t).commitNow();
        Device.until(() -> !t.dialog.isShowing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("java.lang.NumberFormatException"));
        assertEquals(0, t.total);
    }
}
