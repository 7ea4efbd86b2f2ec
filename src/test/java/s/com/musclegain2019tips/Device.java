/*
 * Helpers that play the device under Robolectric for the tests and for Start. id writes the
 * ANDROID_ID that the app reads, user writes a registered user under that id in Firebase, and home
 * launches MainActivity and follows it to the home screen. until drives the paused main looper in
 * 10 ms steps, with real sleeps between them, so that Firebase events and back-end answers from
 * other threads can arrive. texts reads what a screen shows, and offline points https calls at a
 * dead proxy port for the steps it runs.
 */
package s.com.musclegain2019tips;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.firebase.client.Firebase;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Plays the device for the tests and the start: its ANDROID_ID, and the wait for what the main looper brings. */
final class Device {
    /**
     * Static helpers only; never instantiated.
     */
    private Device() {
    }

    static void id(String id) {
        // Every later read of ANDROID_ID in the app sees this value, so it must be set before the
        // activity under test is built.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, id);
    }

    /** A registered user of this device's id, as sign-up leaves it, with the given number and income. */
    static void user(String id, String number, String income) {
        // Sets the device id first, so the app finds this user as its own.
        id(id);
        Firebase me = new Firebase(f_link.link + "user/" + id);
        me.child("name").setValue("Test User");
        me.child("number").setValue(number);
        me.child("income").setValue(income);
        me.child("R").setValue("0");
        me.child("W").setValue("0");
        me.child("By").setValue("first-device");
        // The refer id is "9" followed by the number from index 6: "9000000040" gives "90040", as
        // HomeTest expects. The number needs at least 6 characters.
        me.child("referid").setValue("9" + number.substring(6));
    }

    /** Launches the app on this registered device as the launcher does, and opens the home screen it starts. */
    static home home(String id) {
        id(id);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // MainActivity decides where to go after its lookups come in, so this waits, up to 10 s,
        // until it has started something.
        until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // getNextStartedActivity consumes the intent; home is built from it as the system would
        // build it.
        return Robolectric.buildActivity(home.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** The texts of the visible text views under root, in order. */
    static List<String> texts(View root) {
        // Collects the texts depth-first, parent before children; a view that is not VISIBLE hides
        // its whole subtree.
        List<String> texts = new ArrayList<>();
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                texts.add(((TextView) root).getText().toString());
            }
            // The instanceof test in the condition ends the loop at once for leaf views.
            for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Runs steps with the device offline: its https calls, all that the app makes, find no one at the proxy's port. */
    static void offline(Runnable steps) throws IOException {
        String port = System.getProperty("https.proxyPort");
        // Port 0 asks for a free port; closing the socket at once leaves nothing listening there,
        // so proxied connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("https.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            steps.run();
        } finally {
            // Runs even when steps throw, so later tests get the saved proxy port back.
            System.setProperty("https.proxyPort", port);
        }
    }

    /** Runs the main looper for ms, so that what is under way comes in. */
    static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        // Goes through until, whose 10 s cap still applies: an ms of about 10 000 or more ends in
        // "timed out".
        until(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper, its clock 10 ms on each turn, until done holds (Firebase events and back-end answers
     * come there), for 10 s at most.
     */
    static void until(BooleanSupplier done) {
        // The deadline is wall-clock time, not looper time, because the waited-for events come
        // from real threads.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Advances the looper's clock by 10 ms and runs what falls due; the sleep after it
            // gives other threads real time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of a silent early exit.
                throw new AssertionError(e);
            }
        }
    }
}
