// Stand-in for Umeng push's PushAgent (com.umeng.message), which is not served. It logs what it is
// given; register answers onSuccess with a device token made on the device (a UUID kept in
// SharedPreferences, so it stays the same across starts).
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String PREFS = "push_agent_stub";
    private static final String KEY_TOKEN = "device_token";
    private static PushAgent instance;

    private final Context context;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void onAppStart() {
        Log.d(TAG, "onAppStart");
    }

    public void setNoDisturbMode(int startHour, int startMinute, int endHour, int endMinute) {
        Log.d(TAG, "setNoDisturbMode " + startHour + ":" + startMinute + "-" + endHour + ":" + endMinute);
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        Log.d(TAG, "register token=" + token);
        callback.onSuccess(token);
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        Log.d(TAG, "setMessageHandler " + handler);
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        Log.d(TAG, "setNotificationClickHandler " + handler);
    }
}
