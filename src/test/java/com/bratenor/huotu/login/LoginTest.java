/*
 * Checks that an expired login token clears the stored token, shows a "login expired" toast and
 * opens the login page, both from the splash flow and from the topics tab. The first test also
 * checks that a second expiry notice opens no second page, and that tapping login stores a token
 * whose server user carries this device's id.
 */
package com.bratenor.huotu.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.SplashActivity;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.event.UserInvalid;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.utils.Utils;


import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTestBase {

    /**
     * LoginActivity.opened is static, so it keeps its value between tests in one JVM; each test
     * starts with it cleared.
     */
    @Before
    public void noLoginPageOpen() {
        LoginActivity.opened = false;
    }

    @Test
    public void staleTokenOpensOneLoginPageThatSignsTheDeviceIn() throws Exception {
        UserManager.getInstance().login("stale", null);
        // The guide's first call carries the stale token.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Starts the activity the splash launched, so its first request goes out with the stale
        // token.
        start(nextStarted(splash));

        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals("login expired", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getInstance().getToken());
        Intent intent = nextStarted(splash);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, intent).setup();

        // A second expiry notice while the login page is open must not make the splash start
        // anything more.
        EventBus.getDefault().post(new UserInvalid("login expired"));
        advance(0);
        assertNull(nextStarted(splash));

        login.get().findViewById(R.id.login).performClick();
        waitUntil(() -> login.get().isFinishing());
        String token = UserManager.getInstance().getToken();
        // The new token's server user holds this device's id, so logging in signs the device in.
        assertEquals(Utils.getDeviceId(RuntimeEnvironment.getApplication()),
                server().store().userByToken(token).deviceId);
        login.destroy();
    }

    @Test
    public void staleTokenWhileTheTopicsTabLoadsOpensTheLoginPage() {
        // Marks the app as opened before, so the main page starts without its first-open home
        // guide.
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserManager.getInstance().login("stale", null);
        main.findViewById(R.id.mood).performClick(); // its list call carries the stale token

        waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("login expired", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserManager.getInstance().getToken());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
