// Stand-in for Alibaba's feedback SDK (com.alibaba.sdk.android.feedback.impl.FeedbackAPI), which
// is not served: it only logs what it is given.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.util.Log;

import org.json.JSONObject;

public class FeedbackAPI {
    private static final String TAG = "FeedbackAPI";

    public static void init(Application application, String appKey, String appSecret) {
        Log.d(TAG, "init appKey=" + appKey);
    }

    public static void setAppExtInfo(JSONObject info) {
        Log.d(TAG, "setAppExtInfo " + info);
    }
}
