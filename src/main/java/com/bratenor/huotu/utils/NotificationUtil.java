/*
 * Posts and removes a single ongoing notification under a fixed id, so repeated show calls replace
 * the same entry. show creates a low-importance channel on Android 8 and later. It builds a
 * PendingIntent that opens the app's launch activity and a notification titled with the app's
 * label. cancel removes the entry by the same id.
 */
package com.bratenor.huotu.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * The persistent notification of the app: its name, and a tap opens the app.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "habits_resident";
    private static final int NOTIFICATION_ID = 1001;

    private static final NotificationUtil INSTANCE = new NotificationUtil();

    private NotificationUtil() {
    }

    public static NotificationUtil getInstance() {
        return INSTANCE;
    }

    public void show(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }
        CharSequence appName = context.getApplicationInfo().loadLabel(context.getPackageManager());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel takes the app's name; IMPORTANCE_LOW lets the entry show without a
            // sound.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, appName, NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch == null) {
            // Without a launch activity an empty Intent is used, so the notification can still be
            // built.
            launch = new Intent();
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists from API 23 on, so older systems get only FLAG_UPDATE_CURRENT.
            // That flag refreshes the extras of an existing PendingIntent with request code 0.
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, launch, flags);
        // An application icon id of 0 means no icon is set; a system drawable is then used,
        // because setSmallIcon needs a valid resource.
        int icon = context.getApplicationInfo().icon != 0
                ? context.getApplicationInfo().icon : android.R.drawable.ic_popup_reminder;
        // setOngoing keeps the user from swiping the entry away.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(icon)
                .setContentTitle(appName)
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .setShowWhen(false)
                .build();
        manager.notify(NOTIFICATION_ID, notification);
    }

    public void cancel(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
