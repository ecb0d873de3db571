/*
 * Robolectric tests for the home-screen widget and its skin page. The skin page stores WIDGET_TYPE
 * and opens a permission guide whose OK opens the app-details settings. The widget provider lists
 * today's habits from the stub server, redraws on its refresh broadcast, and turns a tapped item
 * into a broadcast that starts SignActivity. Signing there redraws the placed widget.
 * `addHabitForToday` blocks until the server has stored the habit, so the widget's first load sees
 * it.
 */
package com.bratenor.huotu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratenor.huotu.AppTestBase;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.dialog.GuideOpenPermissionDialog;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.main.MainActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.widget.DefaultWidgetProvider;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class WidgetTest extends AppTestBase {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void addHabitForToday(String title) {
        // Times are in seconds: the habit runs every weekday (0 to 6) from now to one day later,
        // so it counts as today's.
        long now = System.currentTimeMillis() / 1000;
        HttpManager.getInstance().getApiService().addHabit("{\"title\":\"" + title + "\",\"desc\":\"\",\"remindTime\":\"\","
                + "\"week\":\"0,1,2,3,4,5,6\",\"beginTime\":" + now + ",\"endTime\":" + (now + 86400)
                + ",\"actionBeginTime\":\"08:00\",\"actionEndTime\":\"09:00\"}").blockingFirst();
    }

    @Test
    public void skinIsChosenStoredAndOffersTheAutoStartSettings() {
        WidgetSkinActivity skin = Robolectric.buildActivity(WidgetSkinActivity.class).setup().get();
        skin.findViewById(R.id.layout_night).performClick();
        advance(0);
        assertTrue(skin.findViewById(R.id.select_night).isSelected());
        // Choosing the night layout stores 0 as WIDGET_TYPE and marks that option as selected.
        assertEquals(0, prefs().get("WIDGET_TYPE", -1));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GuideOpenPermissionDialog);
        ArrayList<View> ok = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(ok, skin.getString(R.string.dialog_guide_permission_ok), View.FIND_VIEWS_WITH_TEXT);
        ok.get(0).performClick();
        // The guide's OK button opens the system app-details settings page.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        advance(0);

        skin.findViewById(R.id.intro_add).performClick();
        assertEquals(IntroAddWidgetActivity.class.getName(), nextStarted(skin).getComponent().getClassName());
    }

    @Test
    public void widgetListsTodaysHabitsInTheSkinRefreshesAndOpensSignOnATap() {
        // The skin is stored before the widget is made, so the first draw uses it; the background
        // colour is checked below.
        prefs().put("WIDGET_TYPE", 0);
        addHabitForToday("Read");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(DefaultWidgetProvider.class, R.layout.widget_default);
        ViewGroup list = shadowOf(manager).getViewFor(id).findViewById(R.id.widget_list);
        waitUntil(() -> list.getChildCount() == 1);
        TextView item = (TextView) list.getChildAt(0);
        assertEquals("Read", item.getText().toString());
        assertEquals(0xE0222222, ((ColorDrawable) shadowOf(manager).getViewFor(id).getBackground()).getColor());

        addHabitForToday("Run");
        // A RECEIVER_REFRESH intent makes the provider fetch again, so the new habit appears as a
        // second row.
        new DefaultWidgetProvider().onReceive(app, new Intent(DefaultWidgetProvider.RECEIVER_REFRESH));
        waitUntil(() -> list.getChildCount() == 2 && ((TextView) list.getChildAt(1)).getText().toString().equals("Run"));

        list.getChildAt(0).performClick();
        // A tap on an item becomes a broadcast. Feeding the latest one to the provider starts
        // SignActivity with its bundle under "SignActivity", holding the tapped habit.
        Intent click = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        new DefaultWidgetProvider().onReceive(app, click);
        Intent sign = shadowOf(app).getNextStartedActivity();
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        HabitDetailEntity habit = (HabitDetailEntity) sign.getBundleExtra("SignActivity").getSerializable("EXTRA_DATA_HABIT_DETAIL");
        assertEquals("Read", habit.content.title);
    }

    @Test
    public void aSignOnTheSignPageRedrawsThePlacedWidget() throws Exception {
        prefs().put("IS_NOT_FIRST_OPEN_APP", true);
        addHabitForToday("Read");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(DefaultWidgetProvider.class, R.layout.widget_default);
        ViewGroup list = shadowOf(manager).getViewFor(id).findViewById(R.id.widget_list);
        waitUntil(() -> list.getChildCount() == 1);
        // the main screen hears the widget's actions while it lives
        Robolectric.buildActivity(MainActivity.class).setup();
        list.getChildAt(0).performClick();
        new DefaultWidgetProvider().onReceive(app, shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1));
        SignActivity sign = start(shadowOf(app).getNextStartedActivity());
        sign.findViewById(R.id.btn_do).performClick();
        // After signing, the item's text changes from the plain title to the marked form shown.
        waitUntil(() -> ((TextView) list.getChildAt(0)).getText().toString().equals("\u2713 Read"));
    }
}
