/*
 * Checks the two ways the ad splash closes. In the first, MainActivity coming back from the
 * background starts SplashADActivity, whose skip label counts down until it finishes with
 * RESULT_CODE_FINISH. In the second, a SplashActivity opened with EXTRA_SPLASH_DO_FINISH closes
 * itself and starts nothing.
 */
package com.bratenor.huotu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratenor.huotu.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashADTest extends AppTestBase {

    @Test
    public void returnFromBackgroundShowsTheAdSplashThenCloses() throws Exception {
        // Marks a returning user, so no first-open path is taken.
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();

        // Stopping and then restarting the activity is what triggers the ad on return from the
        // background.
        main.pause().stop();
        main.start();

        Intent intent = nextStarted(main.get());
        assertEquals(SplashADActivity.class.getName(), intent.getComponent().getClassName());
        SplashADActivity ad = start(intent);
        // One second in, the label reads "Skip 4". By six seconds in total, the ad has finished on
        // its own.
        advance(1000);
        assertEquals("Skip 4", ((TextView) ad.findViewById(R.id.skip_view)).getText().toString());
        advance(5000);
        assertTrue(ad.isFinishing());
        assertEquals(SplashADActivity.RESULT_CODE_FINISH, shadowOf(ad).getResultCode());
    }

    @Test
    public void splashWithDoFinishOnlyCloses() {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("EXTRA_SPLASH_DO_FINISH", true);
        // as SignActivity's accept button opens it (RouterCenter: the bundle under the class name)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .putExtra(SplashActivity.class.getSimpleName(), bundle);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();

        // Six seconds is enough time for a timed next screen to be started, if there were one.
        advance(6000);

        assertTrue(splash.isFinishing());
        assertNull(nextStarted(splash));
    }
}
