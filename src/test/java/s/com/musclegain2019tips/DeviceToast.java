/*
 * Gives every toast the app makes a LinearLayout view holding a TextView with the toast's text,
 * the shape a real device produces. Code that adds views to the toast's view therefore works under
 * test, and ShadowToast still records the text.
 */
package s.com.musclegain2019tips;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * A text toast as a device makes it for an app that targets SDK 28: with a LinearLayout view holding the
 * text, which Signup adds its icon to. Robolectric's own toast has no view. Named in robolectric.properties.
 */
@Implements(Toast.class)
public class DeviceToast extends ShadowToast {
    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        // The parent shadow records the toast, so getTextOfLatestToast still sees this text.
        Toast toast = ShadowToast.makeText(context, text, duration);
        LinearLayout layout = new LinearLayout(context);
        TextView message = new TextView(context);
        message.setText(text);
        layout.addView(message);
        // Without a view here, a caller asking for the toast's view would get none to add to.
        toast.setView(layout);
        return toast;
    }
}
