/*
 * Draws the app's home-screen widgets from today's habits, fetched over the network, and turns
 * taps on them into screens. onReceive sorts incoming broadcasts. A tap on a habit row opens
 * SignActivity with that habit. The refresh and sign-status actions, and an update that carries no
 * widget ids, redraw every placed widget; anything else goes to the framework, which calls
 * onUpdate with its own ids. onUpdate asks the API for today's habits, and once they arrive, show
 * rebuilds each widget's RemoteViews. Each row carries a broadcast back to this provider, so a tap
 * comes back through onReceive.
 */
package com.bratenor.huotu.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.widget.RemoteViews;

import com.bratenor.huotu.R;
import com.bratenor.huotu.SplashActivity;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.home.handle.SignActivity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.utils.SharedPreferencesUtil;

import java.util.List;

/**
 * The home-screen widget: a title that opens the app and today's habits, each opening its sign
 * page. The refresh and sign-status actions redraw every widget of this provider.
 */
public class DefaultWidgetProvider extends AppWidgetProvider {
    /**
     * Sent by each habit row's PendingIntent built in show, and handled by the first branch of
     * onReceive.
     */
    public static final String ACTION_ITEM_CLICK = "com.habits.ACTION_ITEM_CLICK";
    public static final String RECEIVER_REFRESH = "com.habits.RECEIVER_REFRESH";
    public static final String RECEIVER_SIGN_STATUS_CHANGE = "com.habits.RECEIVER_SIGN_STATUS_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ITEM_CLICK.equals(action)) {
            Bundle bundle = new Bundle();
            // Copies the habit from the row's broadcast into a bundle under the same key, which
            // SignActivity is opened with.
            bundle.putSerializable("EXTRA_DATA_HABIT_DETAIL", intent.getSerializableExtra("EXTRA_DATA_HABIT_DETAIL"));
            BaseActivity.navigateTo(context, SignActivity.class, bundle);
        } else if (RECEIVER_REFRESH.equals(action) || RECEIVER_SIGN_STATUS_CHANGE.equals(action)
                || (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager,
                    manager.getAppWidgetIds(new ComponentName(context, DefaultWidgetProvider.class)));
        } else {
            // System updates that carry ids, and the enable, disable and delete broadcasts, take
            // the framework path.
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // With no widget placed there is nothing to draw, so no request is made.
        if (appWidgetManager == null || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        // The request completes later; show runs only on a successful response.
        RxHelper.wrap(HttpManager.getInstance().getApiService().getTodayHabits())
                .subscribe(new ResponseObserver<List<HabitDetailEntity>>() {
                    @Override
                    public void response(List<HabitDetailEntity> habits) {
                        show(context, appWidgetManager, appWidgetIds, habits);
                    }

                    @Override
                    public void error(BaseException e) {
                        // On failure show is never called, so each widget keeps what it last drew.
                        L.e("widget", "today habits: " + e.getMessage());
                    }
                });
    }

    /** Today's habits in the skin stored under WIDGET_TYPE (0 night, 1 trans, 2 bai). */
    private void show(Context context, AppWidgetManager manager, int[] appWidgetIds, List<HabitDetailEntity> habits) {
        // A preference that was never set reads as 2: a white background with gray text.
        int type = SharedPreferencesUtil.getInstance(context).get("WIDGET_TYPE", 2);
        // Traced: type 0 gives a dark translucent background with white text, 1 a transparent one
        // with white text, and 2 a white one with gray text.
        int background = type == 0 ? 0xE0222222 : type == 1 ? Color.TRANSPARENT : Color.WHITE;
        int textColor = type == 2 ? ContextCompat.getColor(context, R.color.text_gray) : Color.WHITE;
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching PendingIntent, so a
        // row's habit payload follows each redraw.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        // One intent with request code 0 serves the title of every widget.
        PendingIntent openApp = PendingIntent.getActivity(context, 0, new Intent(context, SplashActivity.class), flags);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_default);
            views.setInt(R.id.widget_root, "setBackgroundColor", background);
            views.setTextColor(R.id.widget_title, textColor);
            views.setOnClickPendingIntent(R.id.widget_title, openApp);
            // A host re-applies views onto a widget of the same layout, so the old rows go first.
            views.removeAllViews(R.id.widget_list);
            for (HabitDetailEntity habit : habits) {
                RemoteViews item = new RemoteViews(context.getPackageName(), R.layout.widget_item);
                // A signed habit titled "Run" reads "✓ Run"; an unsigned one reads just "Run".
                item.setTextViewText(R.id.widget_item, (habit.sign ? "\u2713 " : "") + habit.content.title);
                item.setTextColor(R.id.widget_item, textColor);
                Intent click = new Intent(context, DefaultWidgetProvider.class).setAction(ACTION_ITEM_CLICK)
                        .putExtra("EXTRA_DATA_HABIT_DETAIL", habit);
                // PendingIntents that differ only in extras count as the same, so the habit id is
                // used as the request code to keep each row's habit apart.
                item.setOnClickPendingIntent(R.id.widget_item, PendingIntent.getBroadcast(context, (int) habit.id, click, flags));
                views.addView(R.id.widget_list, item);
            }
            manager.updateAppWidget(appWidgetId, views);
        }
    }
}
