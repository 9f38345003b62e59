package com.lorvonix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.android.trivialdrivesample.util.IabHelper;
import com.lorvonix.activities.MainActivity;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.util.concurrent.Callable;

import stubserver.StubServers;

/**
 * Base of the app's tests: the stand-in servers run with nothing kept, billing owns nothing, and
 * the main looper is run while server answers arrive on other threads.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    @Before
    public void startServers() {
        StubServers.start();
        // Reset after start, so servers left running by an earlier test still begin empty.
        StubServers.reset();
        IabHelper.resetForTest();
        // searchString is static and would otherwise carry over from the previous test.
        MainActivity.searchString = "";
    }

    /** Runs the main looper until the condition holds; fails after 10 seconds. */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        // 200 tries with 50 ms sleeps make the 10 seconds; looper work adds to that, so the real
        // wait can be longer.
        for (int i = 0; i < 200; i++) {
            // In PAUSED mode main-thread tasks run only when the looper is idled, so answers
            // posted from other threads wait for this.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("condition not met in 10 s");
    }

    /** Runs the main looper for the given time, for answers that change nothing to wait on. */
    public static void idleFor(long millis) throws Exception {
        // A millis of 0 skips the loop; the idle after it still runs once.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the main screen's navigation button with the given text. */
    public static void tapNav(Activity activity, String text) {
        ViewGroup nav = activity.findViewById(R.id.nav);
        for (int i = 0; i < nav.getChildCount(); i++) {
            // Every child of nav is taken to be a Button; another view type makes the cast throw.
            Button button = (Button) nav.getChildAt(i);
            // contentEquals because getText gives a CharSequence, not necessarily a String.
            if (text.contentEquals(button.getText())) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no nav button " + text);
    }

    /** Starts the app's launcher activity as the app does. */
    public static ActivityController<MainActivity> startMain() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }
}
