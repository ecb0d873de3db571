/*
 * One Robolectric test walks the main screen's user center: its settings and widget links, signing
 * in through LoginActivity against the stub server, renaming the user, and logging out. The test
 * class subscribes to EventBus only around the logout, so it can capture the LoginStatusChange
 * sent then. It detaches and reattaches the user center fragment before logging out, so the later
 * checks run on the page's new view.
 */
package com.bratenor.huotu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.login.LoginActivity;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.event.LoginStatusChange;
import com.bratenor.huotu.utils.UserManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class UserCenterTest extends AppTestBase {
    /**
     * The last LoginStatusChange delivered while this test is registered; null until then.
     */
    private LoginStatusChange change;

    @Subscribe
    public void onLoginStatusChange(LoginStatusChange event) {
        change = event;
    }

    @Test
    public void signInEditTheNameAndLogOut() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.more).performClick();
        advance(0);
        main.findViewById(R.id.user_setting).performClick();
        assertEquals(SettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        main.findViewById(R.id.user_widget).performClick();
        assertEquals(WidgetSkinActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        TextView name = main.findViewById(R.id.user_name);
        assertEquals(main.getString(R.string.user_login), name.getText().toString());

        name.performClick();
        LoginActivity login = start(nextStarted(main));
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> UserManager.getInstance().isLogin());
        String token = UserManager.getInstance().getToken();
        // Pausing and resuming lets the page refresh the name after the login.
        controller.pause().resume();
        assertEquals(server().store().userByToken(token).username, name.getText().toString());
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.logout).getVisibility());

        name.performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Ann");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> name.getText().toString().equals("Ann"));
        assertEquals("Ann", server().store().userByToken(token).username);

        // The page's view goes and comes back, as when a pager detaches and attaches it.
        FragmentManager pages = main.getSupportFragmentManager();
        Fragment page = pages.getFragments().stream().filter(f -> f instanceof UserCenterFragment).findFirst().get();
        pages.beginTransaction().detach(page).commitNow();
        pages.beginTransaction().attach(page).commitNow();
        // Registered only around the logout so that only that event is caught, and unregistered
        // before the checks.
        EventBus.getDefault().register(this);
        main.findViewById(R.id.logout).performClick();
        waitUntil(() -> change != null);
        EventBus.getDefault().unregister(this);
        assertTrue(change.logout);
        // Logout leaves an empty token, and the server no longer knows the old one.
        assertEquals("", UserManager.getInstance().getToken());
        assertNull(server().store().userByToken(token));
        assertEquals(main.getString(R.string.user_login), name.getText().toString());
    }
}
