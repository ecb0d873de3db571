/*
 * Collects the app's version name, and the device model and SDK level, when constructed.
 */
package com.bratenor.huotu.model;

import android.content.pm.PackageManager;
import android.os.Build;

import com.bratenor.huotu.App;

/**
 * A few app and device facts, filled on creation.
 */
public class AppInfoEntity {
    public String versionName;
    public String model = Build.MODEL;
    public int sdk = Build.VERSION.SDK_INT;

    public AppInfoEntity() {
        try {
            versionName = App.appContext.getPackageManager()
                    .getPackageInfo(App.appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
        }
    }
}
