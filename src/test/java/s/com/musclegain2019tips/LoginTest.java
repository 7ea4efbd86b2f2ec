/*
 * Tests login: an empty number is refused on the spot, a wrong PIN is refused after the back end
 * answers, the right PIN finishes the screen with "Success" and stores user "yes", and the sign-up
 * link opens Signup.
 */
package s.com.musclegain2019tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static login logIn(String number, String pin) {
        // The screen is built fresh for each attempt, so earlier toasts and state do not carry
        // over.
        login l = Robolectric.buildActivity(login.class).setup().get();
        ((EditText) l.findViewById(R.id.number)).setText(number);
        ((EditText) l.findViewById(R.id.pin)).setText(pin);
        l.complete(null);
        return l;
    }

    @Test
    public void refusesAnEmptyNumber() {
        // The toast is checked with no looper run, so this refusal comes inside complete itself.
        login l = logIn("", "1234");
        assertEquals("Enter Mobile Number", ShadowToast.getTextOfLatestToast());
        assertFalse(l.isFinishing());
    }

    @Test
    public void theRightPinLogsInAndAWrongOneIsRefused() throws Exception {
        // The back end must be up before any PIN is checked.
        Backend.start();
        login wrong = logIn("9000000000", "0000");
        // The answer comes from another thread, so this waits for any toast before reading it.
        Device.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        login right = logIn("9000000000", "1234");
        Device.until(right::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
        assertEquals("yes", preff.getString("user", right));
    }

    @Test
    public void opensSignup() {
        login l = Robolectric.buildActivity(login.class).setup().get();
        l.opensignup(null);
        assertEquals(Signup.class.getName(), shadowOf(l).getNextStartedActivity().getComponent().getClassName());
    }
}
