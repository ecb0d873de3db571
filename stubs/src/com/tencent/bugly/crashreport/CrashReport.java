// Stand-in for Bugly's CrashReport (see com.tencent.bugly.BuglyStrategy for why): it logs an
// uncaught exception with the app id and channel, then hands it on to the handler before it.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import com.tencent.bugly.BuglyStrategy;

public class CrashReport {

    public static class UserStrategy extends BuglyStrategy {
        public UserStrategy(Context context) {
        }
    }

    public static void initCrashReport(Context context, String appId, boolean debug, BuglyStrategy strategy) {
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            Log.e("CrashReport", "crash in " + appId + " (" + strategy.getAppChannel() + ")", e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }
}
