/*
 * Shows a short toast, from a string or a string resource, through App.appContext rather than an
 * activity context.
 */
package com.bratenor.huotu.base;

import android.support.annotation.StringRes;
import android.widget.Toast;

import com.bratenor.huotu.App;

public class ToastUtils {

    public static void show(String message) {
        Toast.makeText(App.appContext, message, Toast.LENGTH_SHORT).show();
    }

    public static void show(@StringRes int resId) {
        Toast.makeText(App.appContext, resId, Toast.LENGTH_SHORT).show();
    }
}
