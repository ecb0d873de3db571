// Stand-in for Umeng share's platform keys (com.umeng.socialize.PlatformConfig), which is not
// served: it only logs what it is given.
package com.umeng.socialize;

import android.util.Log;

public class PlatformConfig {
    private static final String TAG = "PlatformConfig";

    public static void setQQZone(String id, String key) {
        Log.d(TAG, "setQQZone " + id);
    }

    public static void setWeixin(String id, String secret) {
        Log.d(TAG, "setWeixin " + id);
    }
}
