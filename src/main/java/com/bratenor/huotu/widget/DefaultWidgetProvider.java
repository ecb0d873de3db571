package com.bratenor.huotu.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.bratenor.huotu.R;
import com.bratenor.huotu.SplashActivity;

/**
 * The home-screen widget: a title that opens the app. The refresh and sign-status actions redraw
 * every widget of this provider.
 */
public class DefaultWidgetProvider extends AppWidgetProvider {
    public static final String ACTION_ITEM_CLICK = "com.habits.ACTION_ITEM_CLICK";
    public static final String RECEIVER_REFRESH = "com.habits.RECEIVER_REFRESH";
    public static final String RECEIVER_SIGN_STATUS_CHANGE = "com.habits.RECEIVER_SIGN_STATUS_CHANGE";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_ITEM_CLICK.equals(action)) {
            Intent launch = new Intent(context, SplashActivity.class);
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        } else if (RECEIVER_REFRESH.equals(action) || RECEIVER_SIGN_STATUS_CHANGE.equals(action)
                || (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)
                && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager,
                    manager.getAppWidgetIds(new ComponentName(context, DefaultWidgetProvider.class)));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (appWidgetManager == null || appWidgetIds == null || appWidgetIds.length == 0) {
            return;
        }
        PendingIntent clickIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, SplashActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_default);
            views.setTextViewText(R.id.widget_title, context.getString(R.string.app_name));
            views.setOnClickPendingIntent(R.id.widget_title, clickIntent);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }
}
