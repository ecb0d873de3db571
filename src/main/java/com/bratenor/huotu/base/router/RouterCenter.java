/*
 * Starts an activity by class, and each overload fills in defaults and hands off to the
 * five-argument pageRouter.
 */
package com.bratenor.huotu.base.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面路由. params go in as a Bundle extra keyed by the target's simple name, extra's contents
 * as plain extras; requestCode -1 starts without a result.
 */
public enum RouterCenter {
    /**
     * The single enum constant makes the router a singleton.
     */
    INSTANCE;

    public void pageRouter(Context context, Class target) {
        pageRouter(context, target, -1, null, null);
    }

    public void pageRouter(Context context, Class target, Bundle params) {
        pageRouter(context, target, -1, params, null);
    }

    public void pageRouter(Context context, Class target, int requestCode) {
        pageRouter(context, target, requestCode, null, null);
    }

    public void pageRouter(Context context, Class target, int requestCode, Bundle params) {
        pageRouter(context, target, requestCode, params, null);
    }

    public void pageRouter(Context context, Class target, int requestCode, Bundle params, Bundle extra) {
        Intent intent = new Intent(context, target);
        if (params != null) {
            // The receiver reads params back under the target's simple name, so a Bundle sent to
            // HabitRecordActivity sits under the key HabitRecordActivity.
            intent.putExtra(target.getSimpleName(), params);
        }
        if (extra != null) {
            intent.putExtras(extra);
        }
        // Only an Activity can receive results, so startActivityForResult is used only on this
        // path.
        if (context instanceof Activity) {
            if (requestCode != -1) {
                ((Activity) context).startActivityForResult(intent, requestCode);
            } else {
                context.startActivity(intent);
            }
        } else {
            // Starting from a non-activity context such as the application needs
            // FLAG_ACTIVITY_NEW_TASK, and requestCode is ignored on this path.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
