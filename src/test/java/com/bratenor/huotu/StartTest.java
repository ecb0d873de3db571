/*
 * Checks where SplashActivity goes on launch. A first open starts GuideActivity straight away. A
 * returning user sees the ad splash for a while and then lands on MainActivity, and either way the
 * splash finishes itself.
 */
package com.bratenor.huotu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.bratenor.huotu.guide.GuideActivity;
import com.bratenor.huotu.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestBase {

    @Test
    public void firstOpenGoesToTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void laterOpenShowsTheAdThenMain() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A returning user is kept on the splash, so nothing has been started yet.
        assertEquals(null, nextStarted(splash));

        // Seven seconds of looper time covers the ad's wait.
        advance(7000);

        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
