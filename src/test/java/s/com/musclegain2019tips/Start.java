/*
 * Launches the app as a device would and prints its first screen. It starts the back end, sets the
 * device id from -Ddevice and builds the launcher activity from the manifest's launch intent. If
 * that activity starts another within one second of looper time, it follows that one hop and
 * prints the screen reached.
 */
package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import backend.Backend;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start (README: mvn -B test -Dtest=Start): plays a device with the ANDROID_ID given by -Ddevice (a new
 * device by default), starts the back end's stand-in, launches the manifest's launcher activity and prints
 * what its first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        Backend.start();
        // Without -Ddevice the id is "new-device".
        Device.id(System.getProperty("device", "new-device"));
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity first = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // One second of looper time lets the first screen redirect, as a registered device does to
        // home.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(first).getNextStartedActivity();
        // Only one redirect is followed; a further hop is not opened.
        if (next != null) {
            first = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        // A header of title and class name, then each visible text in view order.
        System.out.println("== " + first.getTitle() + " (" + first.getLocalClassName() + ")");
        for (String text : Device.texts(first.getWindow().getDecorView())) {
            System.out.println(text);
        }
    }
}
