/*
 * Tests the home screen and the task list. A registered user's home loads its refer id, and each
 * named button opens its screen or view intent. The team button swaps the scroll for the team
 * frame, and logout clears the stored user. The task list's seven buttons each open details for
 * their task.
 */
package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /** Presses the button with this text among buttons; returns the intent it started, as "class" or "action data". */
    private static String press(android.app.Activity a, ViewGroup buttons, String text) {
        // Only Button children are searched, and the first with exactly this text is pressed; no
        // match fails the test.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            if (b instanceof Button && ((Button) b).getText().toString().equals(text)) {
                b.performClick();
                Intent next = shadowOf(a).getNextStartedActivity();
                return next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getData();
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void homeLoadsTheReferIdAndItsButtonsOpenTheirScreens() {
        Device.user("home-user", "9000000040", "5");
        home h = Device.home("home-user");
        // referc arrives from Firebase after the screen starts; number 9000000040 gives "90040".
        Device.until(() -> h.referc != null);
        assertEquals("90040", h.referc);

        // Insertion order fixes the press order, and the button text serves as the failure
        // message.
        Map<String, String> opens = new LinkedHashMap<>();
        opens.put("Tasks", task_View.class.getName());
        opens.put("History", history.class.getName());
        opens.put("Wallet", wallet.class.getName());
        opens.put("Group", grou.class.getName());
        opens.put("Invite", invite.class.getName());
        opens.put("Notifications", notif.class.getName());
        opens.put("Earn More", Intent.ACTION_VIEW + " https://site.example/pocket-money-for-2019/");
        opens.put("Terms", Intent.ACTION_VIEW + " https://site.example/privacy-policy/");
        opens.put("Telegram", Intent.ACTION_VIEW + " https://t.me/examplechannel");
        opens.put("Rate App", Intent.ACTION_VIEW + " market://details?id=s.com.musclegain2019tips");
        // The buttons sit in the scroll view's first child.
        ViewGroup buttons = (ViewGroup) h.scroll.getChildAt(0);
        for (Map.Entry<String, String> e : opens.entrySet()) {
            assertEquals(e.getKey(), e.getValue(), press(h, buttons, e.getKey()));
        }
    }

    @Test
    public void teamShowsTheFrameAndLogoutClearsTheUser() {
        Device.user("home-team", "9000000041", "5");
        home h = Device.home("home-team");
        // Set beforehand so that logout's clearing of it can be seen.
        preff.setString("user", "yes", h);
        h.team(null);
        // 100 ms of looper time lets the team frame's changes come in.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("My Team", h.titlea.getText().toString());
        assertEquals(View.VISIBLE, h.frameLayout.getVisibility());
        assertEquals(View.GONE, h.scroll.getVisibility());

        h.logout(null);
        assertEquals("", preff.getString("user", h));
        assertTrue(h.isFinishing());
    }

    @Test
    public void eachOfTheSevenTasksOpensItsDetails() {
        task_View list = Robolectric.buildActivity(task_View.class).setup().get();
        ViewGroup buttons = (ViewGroup) list.findViewById(android.R.id.content);
        // The content view's first child holds the task buttons; child i must open task names[i].
        buttons = (ViewGroup) buttons.getChildAt(0);
        String[] names = {"one", "two", "three", "four", "five", "six", "seven"};
        for (int i = 0; i < names.length; i++) {
            buttons.getChildAt(i).performClick();
            Intent details = shadowOf(list).getNextStartedActivity();
            assertEquals(task_Details.class.getName(), details.getComponent().getClassName());
            assertEquals(names[i], details.getStringExtra("task"));
        }
    }
}
