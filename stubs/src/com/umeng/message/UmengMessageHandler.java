// Stand-in for Umeng push's message handler (com.umeng.message.UmengMessageHandler), which is not
// served. No message ever arrives; the default methods log.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;
import android.util.Log;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    private static final String TAG = "PushAgent";

    /** null: the default notification style. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }

    public void dealWithCustomMessage(Context context, UMessage msg) {
        Log.d(TAG, "dealWithCustomMessage " + msg.getRaw());
    }

    public void dealWithNotificationMessage(Context context, UMessage msg) {
        Log.d(TAG, "dealWithNotificationMessage " + msg.getRaw());
    }
}
