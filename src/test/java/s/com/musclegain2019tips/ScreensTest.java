/*
 * Tests three plain screens: invite shows the refer code and shares it through a chooser, notif
 * shows totaluser/noti1 or nothing when it is absent, and demo sets a single content view.
 */
package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.firebase.client.Firebase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    @Test
    public void inviteShowsTheReferCodeAndSharesIt() {
        Device.user("invite-user", "9000000050", "5");
        invite i = Robolectric.buildActivity(invite.class).setup().get();
        // The code comes from Firebase; number 9000000050 gives "90050".
        Device.until(() -> i.refercode.getText().toString().equals("90050"));
        i.Sharen(null);
        Intent chooser = shadowOf(i).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The text ends with the store link, a newline and the code.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=s.com.musclegain2019tips\n90050"));
    }

    @Test
    public void notificationsShowNoti1OrNothing() {
        // Read first, so the value can be put back at the end.
        String noti1 = (String) Firebase.valueAt("totaluser/noti1");
        notif shown = Robolectric.buildActivity(notif.class).setup().get();
        Device.until(() -> shown.noti.getText().toString().equals(noti1));

        // Removing noti1 must leave the text empty.
        new Firebase(f_link.link + "totaluser/noti1").setValue(null);
        notif none = Robolectric.buildActivity(notif.class).setup().get();
        shadowOf(getMainLooper()).idle();
        assertEquals("", none.noti.getText().toString());
        new Firebase(f_link.link + "totaluser/noti1").setValue(noti1);
    }

    @Test
    public void demoShowsItsLayout() {
        demo d = Robolectric.buildActivity(demo.class).setup().get();
        assertTrue(d.findViewById(android.R.id.content) != null);
        assertEquals(1, ((android.view.ViewGroup) d.findViewById(android.R.id.content)).getChildCount());
    }
}
