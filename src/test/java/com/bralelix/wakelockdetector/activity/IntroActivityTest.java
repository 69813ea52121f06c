/*
 * Checks both splash modes. With no prefs_wld_exited stored, the splash waits 3000 ms with
 * img_splash and txtbyuzum visible. Once the flag is stored as false, it waits 500 ms with both
 * views gone. Either way the splash must finish and hand over to MainActivity.
 */
package com.bralelix.wakelockdetector.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.bralelix.wakelockdetector.R;
import com.bralelix.wakelockdetector.helper.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {

    /** Lets the splash thread run out and names the screen it opened. */
    private static String handOver(IntroActivity intro) throws InterruptedException {
        // Polls up to 100 times at 50 ms, about five seconds, which is enough for the 3000 ms
        // delay. Each pass idles the main looper so the task the splash thread posted can run.
        for (int i = 0; i < 100 && !intro.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(intro.isFinishing());
        return shadowOf(intro).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchShowsTheFullSplashThenOpensMain() throws InterruptedException {
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(3000, intro.splashDelay);
        assertEquals(View.VISIBLE, intro.findViewById(R.id.img_splash).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.txtbyuzum).getVisibility());
        assertEquals(MainActivity.class.getName(), handOver(intro));
    }

    @Test
    public void laterLaunchShowsTheShortSplash() throws InterruptedException {
        // Writing the flag, here as false, is what switches the next splash to the short mode
        // asserted below.
        new Preferences(RuntimeEnvironment.getApplication()).putBoolean("prefs_wld_exited", false);
        IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).setup().get();
        assertEquals(500, intro.splashDelay);
        assertEquals(View.GONE, intro.findViewById(R.id.img_splash).getVisibility());
        assertEquals(View.GONE, intro.findViewById(R.id.txtbyuzum).getVisibility());
        assertEquals(MainActivity.class.getName(), handOver(intro));
    }
}
