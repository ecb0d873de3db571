// Stand-in for Bugly's upgrade module (com.tencent.bugly.beta.Beta), which is not served: its
// settings are plain static fields and nothing reads them.
package com.tencent.bugly.beta;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class Beta {
    public static boolean autoInit = true;
    public static long initDelay = 3000;
    public static boolean autoCheckUpgrade = true;
    public static boolean autoDownloadOnWifi = false;
    public static List<Class<? extends Activity>> canShowUpgradeActs = new ArrayList<>();
}
