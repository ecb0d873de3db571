// Stand-in for Bugly's entry point (see BuglyStrategy for why): init hands on to the crash
// reporter stand-in.
package com.tencent.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class Bugly {
    public static void init(Context context, String appId, boolean debug, BuglyStrategy strategy) {
        CrashReport.initCrashReport(context, appId, debug, strategy);
    }
}
