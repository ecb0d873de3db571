/*
 * Robolectric tests for the settings screen and the remind and external screens it opens. They
 * check values stored through prefs(), the notification service, the push setting sent to the stub
 * server and rolled back on failure, and the calendar delete dialog. They also check a hidden
 * server switch that appears only after five quick taps. `openFromSettings` opens settings, clicks
 * a row, runs posted work and starts whatever page was recorded.
 */
package com.bratenor.huotu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.Switch;

import com.bratenor.huotu.App;
import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.GlobalConfig;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.service.DaemonService;
import com.bratenor.huotu.utils.Utils;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTestBase {
    /**
     * Cast to App so the test can run onCreate again with changed metadata.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    private SettingActivity openSettings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(app, SettingActivity.class)).setup().get();
    }

    private <A extends android.app.Activity> A openFromSettings(int row) throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(row).performClick();
        // Runs posted work so that the click's page start is recorded before it is read.
        advance(0);
        return start(nextStarted(settings));
    }

    /** Opens the remind screen from the settings and clicks its switch of that id. */
    private Switch clickRemindSwitch(int id) throws Exception {
        SettingRemindActivity remind = openFromSettings(R.id.remind);
        Switch checked = remind.findViewById(id);
        checked.performClick();
        return checked;
    }

    private static void clickText(Dialog dialog, int text) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by the resource string's text; found.get(0) throws if the dialog shows no
        // such text.
        dialog.getWindow().getDecorView().findViewsWithText(found, dialog.getContext().getString(text), View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        advance(0);
    }

    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            advance(0);
        }
    }

    @Test
    public void settingsShowTheVersionCopyTheDeviceIdAndOpenTheirScreens() throws Exception {
        SettingActivity settings = openSettings();
        View userId = settings.findViewById(R.id.user_id);
        // The view with id user_id shows the version name; clicking it copies the device id to the
        // clipboard.
        assertEquals("1.4.4", ((android.widget.TextView) userId).getText().toString());
        userId.performClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Utils.getDeviceId(app), cm.getPrimaryClip().getItemAt(0).getText().toString());
        advance(0);

        assertTrue(openFromSettings(R.id.remind) instanceof SettingRemindActivity);
        assertTrue(openFromSettings(R.id.external) instanceof SettingExternalActivity);
    }

    @Test
    public void notificationBarSwitchStoresItAndShowsOrCancelsTheNotification() throws Exception {
        SettingExternalActivity external = openFromSettings(R.id.external);
        Switch bar = external.findViewById(R.id.switch_notification);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        bar.performClick();
        // Turning the bar off stores false but leaves the calendar value alone; get's default of
        // true would only show through if the key were missing.
        assertFalse(prefs().get("IS_OPEN_NOTIFICATION_BAR", true));
        assertTrue(prefs().get("IS_WRITE_CALENDAR", true));
        assertEquals(0, shadowOf(nm).size());

        // Clearing earlier starts makes the next started service the one caused by switching the
        // bar back on.
        shadowOf(app).clearStartedServices();
        bar.performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DaemonService.class.getName(), service.getComponent().getClassName());
        // The service is built and started by hand so that its notification, titled with app_name,
        // is posted.
        Robolectric.buildService(DaemonService.class, service).create().startCommand(0, 1);
        assertEquals(app.getString(R.string.app_name),
                shadowOf(nm).getAllNotifications().get(0).extras.getCharSequence("android.title").toString());

        // On the store-huawei channel every start turns the bar off.
        Bundle meta = new Bundle();
        meta.putString("UMENG_CHANNEL", "store-huawei");
        // The package metadata is replaced so that rerunning onCreate reads the new channel value.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        app.onCreate();
        assertFalse(prefs().get("IS_OPEN_NOTIFICATION_BAR", true));
    }

    @Test
    public void pushSwitchSendsTheSettingToTheServer() throws Exception {
        Switch push = clickRemindSwitch(R.id.switch_notification);
        waitUntil(() -> !prefs().get("IS_OPEN_PUSH", true));
        long userId = server().store().userForDevice(Utils.getDeviceId(app)).id;
        assertFalse(server().store().pushSettings.find(r -> r.get("userId").getAsLong() == userId)
                .get(0).get("enabled").getAsBoolean());
        assertFalse(push.isChecked());
    }

    @Test
    public void failedPushSettingFlipsTheSwitchBack() throws Exception {
        GlobalConfig.Api.baseUrl = "http://127.0.0.1:1/"; // nothing listens there
        // Rebuilding makes the client pick up the changed base URL.
        HttpManager.getInstance().rebuild();
        Switch push = clickRemindSwitch(R.id.switch_notification);
        // The switch turns back on after the failed request. The real-time sleep lets the network
        // thread fail, and advance(0) runs the callbacks that follow, leaving one toast and the
        // stored value still true.
        waitUntil(push::isChecked);
        Thread.sleep(500);
        advance(0);
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(prefs().get("IS_OPEN_PUSH", true));
    }

    @Test
    public void calendarOffAsksAndDeletesTheAppsEvents() throws Exception {
        Switch calendar = clickRemindSwitch(R.id.switch_calendar);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The option to delete the events is ticked before yes, so confirming issues a delete on
        // the calendar Events URI.
        clickText(dialog, R.string.dialog_check_delete_events);
        clickText(dialog, R.string.yes);

        assertFalse(calendar.isChecked());
        assertFalse(prefs().get("IS_WRITE_CALENDAR", true));
        assertEquals(CalendarContract.Events.CONTENT_URI, shadowOf(app.getContentResolver()).getDeleteStatements().get(0).getUri());
    }

    @Test
    public void dialogNoKeepsTheCalendarOn() throws Exception {
        Switch calendar = clickRemindSwitch(R.id.switch_calendar);
        clickText(ShadowDialog.getLatestDialog(), R.string.no);

        assertTrue(calendar.isChecked());
        // The default here is false, so true proves the value was stored.
        assertTrue(prefs().get("IS_WRITE_CALENDAR", false));
        assertTrue(shadowOf(app.getContentResolver()).getDeleteStatements().isEmpty());
    }

    @Test
    public void fiveQuickTapsRevealTheServerSwitch() throws Exception {
        SettingRemindActivity remind = openFromSettings(R.id.remind);
        Switch server = remind.findViewById(R.id.switch_server);
        // Five quick taps on the tip reveal the server switch, already checked. Each click toggles
        // the base URL between one containing "qa" and one without, and IS_CHANGE_SERVER_OPENED
        // records that the switch was revealed.
        tap(remind.findViewById(R.id.tip_setting_push), 5);
        assertEquals(View.VISIBLE, server.getVisibility());
        assertTrue(server.isChecked());

        server.performClick();
        assertTrue(GlobalConfig.Api.baseUrl.contains("qa"));
        server.performClick();
        assertFalse(GlobalConfig.Api.baseUrl.contains("qa"));
        assertTrue(prefs().get("IS_CHANGE_SERVER_OPENED", false));
    }

    @Test
    public void fourTapsRevealNothingAndTheCountResetsAfterTwoSeconds() throws Exception {
        SettingRemindActivity remind = openFromSettings(R.id.remind);
        View tip = remind.findViewById(R.id.tip_setting_push);
        tap(tip, 4);
        advance(2100);
        tap(tip, 1);
        assertEquals(View.GONE, remind.findViewById(R.id.switch_server).getVisibility());
        assertFalse(prefs().get("IS_CHANGE_SERVER_OPENED", false));
    }
}
