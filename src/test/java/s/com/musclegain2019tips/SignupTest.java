/*
 * Tests sign-up. Bad input is refused with the message for its first failing field, and nothing is
 * written. A good sign-up with refer code 1234 writes the new user and takes the next refer code
 * from the shared counter. It also credits the code's owner with the bonus in both income and R.
 * The last test checks that the referrer's group then lists the new number.
 */
package s.com.musclegain2019tips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import backend.Backend;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupTest {
    /** Fills the form and presses the button; returns the screen. */
    static Signup signUp(String device, String name, String number, String refer) {
        // The device id is set before the screen is built, since the user is written under it.
        Device.id(device);
        Signup s = Robolectric.buildActivity(Signup.class).setup().get();
        ((EditText) s.findViewById(R.id.name)).setText(name);
        ((EditText) s.findViewById(R.id.number)).setText(number);
        ((EditText) s.findViewById(R.id.refer)).setText(refer);
        s.complete(null);
        return s;
    }

    @Test
    public void refusesBadInputWithItsMessage() {
        // Each case is name, number, refer code and expected message: no name, a 9-digit number,
        // an empty code (told to use 1234) and a code no one owns.
        String[][] cases = {
            {"", "9000000001", "1234", "Enter Valid Name"},
            {"Asha", "900000000", "1234", "Enter Valid Number"},
            {"Asha", "9000000001", "", "if you don't have refer code then use 1234"},
            {"Asha", "9000000001", "99999", "Enter Valid Refer code"},
        };
        for (String[] c : cases) {
            // Cleared so the wait below stops at this case's toast and not the last one.
            ShadowToast.reset();
            signUp("signup-bad", c[0], c[1], c[2]);
            Device.until(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // No refused attempt may leave a user under this device's id.
        assertEquals(null, Firebase.valueAt("user/signup-bad"));
    }

    @Test
    public void signsUpWithReferCode1234() {
        // The values are read before sign-up, so the checks below hold whatever state earlier
        // tests left.
        String owner = (String) Firebase.valueAt("ref/1234");
        int code = Integer.parseInt((String) Firebase.valueAt("totaluser/refercode"));
        int bonus = Integer.parseInt((String) Firebase.valueAt("totaluser/income"));
        int income = Integer.parseInt((String) Firebase.valueAt("user/" + owner + "/income"));
        int r = Integer.parseInt((String) Firebase.valueAt("user/" + owner + "/R"));

        Signup s = signUp("signup-good", "Asha", "9000000001", "1234");
        Device.until(s::isFinishing);

        String me = "user/signup-good/";
        assertEquals("Asha", Firebase.valueAt(me + "name"));
        assertEquals("9000000001", Firebase.valueAt(me + "number"));
        assertEquals("5", Firebase.valueAt(me + "income"));
        assertEquals("0", Firebase.valueAt(me + "R"));
        assertEquals("0", Firebase.valueAt(me + "W"));
        assertEquals(owner, Firebase.valueAt(me + "By"));
        // The new refer id is the counter plus one: a counter of 90060 gives 90061, which becomes
        // both the user's referid and the new counter.
        String mine = String.valueOf(code + 1);
        assertEquals(mine, Firebase.valueAt(me + "referid"));
        assertEquals(mine, Firebase.valueAt("totaluser/refercode"));
        assertEquals("signup-good", Firebase.valueAt("ref/" + mine));
        // Income and R of the owner each rise by the bonus from totaluser/income.
        assertEquals(String.valueOf(income + bonus), Firebase.valueAt("user/" + owner + "/income"));
        assertEquals(String.valueOf(r + bonus), Firebase.valueAt("user/" + owner + "/R"));
        assertTrue(s.isFinishing());
    }

    @Test
    public void toldTeamPhpSoTheReferrersGroupListsTheNewNumber() throws Exception {
        Backend.start();
        // The test waits for the screen to finish, so the sign-up's calls are done before the
        // group is read.
        Device.until(signUp("signup-team", "Ravi", "9000000002", "1234")::isFinishing);

        // Home is opened as the owner of 1234, which also sets the device id that grou reads.
        Device.home((String) Firebase.valueAt("ref/1234"));
        grou group = Robolectric.buildActivity(grou.class).setup().get();
        Device.until(() -> Device.texts(group.recyclerview).contains("9000000002"));
    }
}
