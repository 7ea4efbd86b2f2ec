/*
 * Tests the earning flow end to end. A new user opens a task's details, presses Start, picks the
 * first answer on the tips screen and lands on the task screen. There an impression task counts
 * down and credits one, while click and install tasks are judged when the user comes back from the
 * ad. Every user starts with income 5, so a credit can be read off the new value: 6 after an
 * impression, 50 after a click, 65 after an install. Each test uses its own user id, so the
 * Firebase values of one test do not reach another.
 */
package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;

import com.firebase.client.Firebase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EarnTest {
    /** A new user of this device opens a task's details, as the task list does. */
    private static task_Details details(String user, String task) {
        // Income "5" is the baseline every credit below is measured from.
        Device.user(user, "9000000030", "5");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), task_Details.class).putExtra("task", task);
        task_Details d = Robolectric.buildActivity(task_Details.class, i).setup().get();
        // Both texts are filled from Firebase, so the screen is ready once they are not empty.
        Device.until(() -> d.view.getText().length() > 0 && d.type.getText().length() > 0);
        return d;
    }

    /** The user with imp impressions of the task presses Start and picks the first answer; returns the tips screen. */
    private static ActivityController<content> answer(String user, String task, int imp) {
        task_Details d = details(user, task);
        // imp is set both in Firebase and in preff, so either source gives the screens the same
        // count.
        new Firebase(f_link.link + "task/" + task + "/" + user + "/imp").setValue(String.valueOf(imp));
        preff.setString("imp", String.valueOf(imp), d);
        d.start(null);
        // The tips screen is built from the intent that Start really sent, with its task and type
        // extras.
        ActivityController<content> c = Robolectric.buildActivity(content.class, shadowOf(d).getNextStartedActivity()).setup();
        c.get().ans1(null);
        return c;
    }

    /** The task screen that the first answer opens, once its ad has loaded. */
    private static ActivityController<main_earn> earn(String user, String task, int imp) {
        content tips = answer(user, task, imp).get();
        ActivityController<main_earn> c = Robolectric.buildActivity(main_earn.class, shadowOf(tips).getNextStartedActivity()).setup();
        // Runs pending main-thread work without moving the clock, so the interstitial dialog that
        // the next helper taps is there.
        shadowOf(getMainLooper()).idle();
        return c;
    }

    private static Object db(String user, String path) {
        // Fills in the user: db("u", "task/one/<id>/imp") reads task/one/u/imp.
        return Firebase.valueAt(path.replace("<id>", user));
    }

    /** Taps the interstitial's placeholder, leaves the app for the given time and comes back. */
    private static main_earn clickAdAndComeBackAfter(ActivityController<main_earn> c, Duration away) {
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0).performClick();
        // Stopping and restarting plays leaving the app; the looper clock moves by away in
        // between. The 18 s and 10 s cases below show that this time decides the outcome.
        c.pause().stop();
        shadowOf(getMainLooper()).idleFor(away);
        c.restart().start().resume();
        return c.get();
    }

    @Test
    public void detailsShowTypeAndImpressionsAndStartOpensTips() {
        task_Details d = details("details-user", "two");
        assertEquals("install", d.type.getText().toString());
        // Shown as impressions out of 18; a new user has 0.
        assertEquals("0/18", d.view.getText().toString());
        assertEquals("0", db("details-user", "task/two/<id>/imp"));
        d.start(null);
        Intent tips = shadowOf(d).getNextStartedActivity();
        assertEquals(content.class.getName(), tips.getComponent().getClassName());
        assertEquals("two", tips.getStringExtra("task"));
        assertEquals("install", tips.getStringExtra("type"));

        // With 18 impressions and a click recorded, task three counts as done, and its Start
        // button is hidden.
        new Firebase(f_link.link + "task/three/details-user/imp").setValue("18");
        new Firebase(f_link.link + "task/three/details-user/click").setValue("1");
        task_Details done = details("details-user", "three");
        assertEquals("click", done.type.getText().toString());
        assertEquals("18/18", done.view.getText().toString());
        assertEquals(View.INVISIBLE, done.startbtn.getVisibility());
    }

    @Test
    public void anAnswerOpensAnImpressionTaskUnder18ElseAClickOrInstallTask() {
        // Each case is task, impressions, expected type: under 18 gives "i"; at 18, task one gives
        // "ii" and task two gives "iii".
        String[][] cases = {{"one", "0", "i"}, {"one", "18", "ii"}, {"two", "18", "iii"}};
        for (String[] c : cases) {
            ActivityController<content> tips = answer("tips-" + c[0] + c[1], c[0], Integer.parseInt(c[1]));
            Intent earn = shadowOf(tips.get()).getNextStartedActivity();
            assertEquals(main_earn.class.getName(), earn.getComponent().getClassName());
            assertEquals(c[2], earn.getStringExtra("type"));
            assertEquals(c[0], earn.getStringExtra("task"));
            assertEquals(tips.get().getString(R.string.ans1), earn.getStringExtra("con"));
            // Only after pausing and resuming does the tips screen finish, and it stays open for
            // an impression task.
            tips.pause().resume();
            assertEquals(!c[2].equals("i"), tips.get().isFinishing());
        }
    }

    @Test
    public void impressionTaskCountsDownThenCreditsOne() {
        main_earn e = earn("imp-user", "one", 0).get();
        assertEquals(e.getString(R.string.ans1), e.task_t.getText().toString());
        List<String> shown = new ArrayList<>();
        // Sampled every 800 ms, the counter shows each value from 9 down to 1 exactly once.
        for (int i = 0; i < 9; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(800));
            shown.add(e.anim.getText().toString());
        }
        assertEquals(List.of("9", "8", "7", "6", "5", "4", "3", "2", "1"), shown);
        // One impression credits 1 (5 to 6) and raises imp to 1 both in Firebase and in preff.
        Device.until(() -> "6".equals(db("imp-user", "user/<id>/income")));
        assertEquals("1", db("imp-user", "task/one/<id>/imp"));
        assertEquals("1", preff.getString("imp", e));
        assertTrue(e.isFinishing());
    }

    @Test
    public void backBeforeTheEndFailsTheImpression() {
        main_earn e = earn("imp-back", "one", 0).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(2000));
        e.onBackPressed();
        // The 10 s idle outlasts the countdown, so the absence of any credit shows that back
        // really cancelled it.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("Impression Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("0", db("imp-back", "task/one/<id>/imp"));
        assertEquals("5", db("imp-back", "user/<id>/income"));
    }

    @Test
    public void clickTaskSucceedsAfter18SecondsAway() {
        // At 18 impressions task one is a click task; 18 s away is enough.
        main_earn e = clickAdAndComeBackAfter(earn("click-user", "one", 18), Duration.ofSeconds(18));
        assertEquals("Click Success", ShadowToast.getTextOfLatestToast());
        Device.until(() -> "50".equals(db("click-user", "user/<id>/income")));
        // A success also sets the user's total and the task's click to "1".
        assertEquals("1", db("click-user", "task/total/<id>"));
        assertEquals("1", db("click-user", "task/one/<id>/click"));
        assertTrue(e.isFinishing());
    }

    @Test
    public void clickTaskFailsWhenBackSooner() {
        main_earn e = clickAdAndComeBackAfter(earn("click-soon", "one", 18), Duration.ofSeconds(10));
        assertEquals("Click Failed", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals("5", db("click-soon", "user/<id>/income"));
        // A failed click never writes a total, so the value stays null.
        assertEquals(null, db("click-soon", "task/total/<id>"));
        assertTrue(e.isFinishing());
    }

    @Test
    public void installTaskSucceedsOnlyWhenAnAppWasInstalledMeanwhile() {
        // 30 s away without any new package still fails an install task.
        clickAdAndComeBackAfter(earn("install-none", "two", 18), Duration.ofSeconds(30));
        assertEquals("Install Failed", ShadowToast.getTextOfLatestToast());
        assertEquals("5", db("install-none", "user/<id>/income"));

        ActivityController<main_earn> c = earn("install-user", "two", 18);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.advertised";
        // The package is installed while the task screen is open, before the user leaves for the
        // ad.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
        clickAdAndComeBackAfter(c, Duration.ofSeconds(30));
        assertEquals("Install Sucess", ShadowToast.getTextOfLatestToast());
        Device.until(() -> "65".equals(db("install-user", "user/<id>/income")));
        assertEquals("1", db("install-user", "task/total/<id>"));
    }
}
