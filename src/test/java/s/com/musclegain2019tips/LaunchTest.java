/*
 * Tests where launch leads: a device already registered goes straight to home and stores its id
 * under "mm", while a new device gets a visible sign-up button that opens Signup after a success
 * toast.
 */
package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    public void registeredDeviceOpensHome() {
        // This id is expected to be registered already, unlike the new ids the other tests make.
        Device.id("first-device");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Device.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(home.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("first-device", preff.getString("mm", main));
    }

    @Test
    public void newDeviceSeesSignupButtonThatOpensSignup() {
        Device.id("launch-new");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs what is queued without moving the clock; nothing has been started for a new device.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.google_btn).getVisibility());
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        main.findViewById(R.id.google_btn).performClick();
        // The click's work finishes within 100 ms of looper time.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Google Signup Success", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(Signup.class.getName(), next.getComponent().getClassName());
    }
}
