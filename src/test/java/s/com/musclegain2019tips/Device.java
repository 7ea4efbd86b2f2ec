package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/** Plays the device for the tests and the start: its ANDROID_ID, and the wait for what the main looper brings. */
final class Device {
    private Device() {
    }

    static void id(String id) {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /**
     * Runs the main looper, its clock 10 ms on each turn, until done holds (Firebase events and back-end answers
     * come there), for 10 s at most.
     */
    static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
