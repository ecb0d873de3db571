/*
 * Started service that shows or cancels the persistent notification according to a stored setting
 * each time it gets a start command; it accepts no binding.
 */
package com.bratenor.huotu.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bratenor.huotu.utils.NotificationUtil;
import com.bratenor.huotu.utils.SharedPreferencesUtil;

/**
 * Keeps the persistent notification bar in step with the "IS_OPEN_NOTIFICATION_BAR" setting.
 */
public class DaemonService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The setting defaults to true, so the bar shows until it is turned off.
        boolean isOpenNotificationBar = SharedPreferencesUtil.getInstance(getApplicationContext())
                .get("IS_OPEN_NOTIFICATION_BAR", true);
        if (isOpenNotificationBar) {
            NotificationUtil.getInstance().show(this);
        } else {
            NotificationUtil.getInstance().cancel(this);
        }
        // START_STICKY asks the system to recreate the service after killing it.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
