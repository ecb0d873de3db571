/*
 * Static helpers over the platform APIs; the only state they keep is the DEVICE_ID preference that
 * getDeviceId writes when it first creates an id. Lookups that can fail fall back to a default
 * value or log the error instead of throwing.
 */
package com.bratenor.huotu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.Locale;
import java.util.UUID;

public class Utils {

    /**
     * The system language: the language code ("en", "in", ...), or "zh-CN" / "zh-TW" for Chinese.
     */
    public static String getSystemLanguage() {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        // Every language other than Chinese is returned as Locale reports it, with no region.
        if (!"zh".equals(language)) {
            return language;
        }
        String country = locale.getCountry();
        // Chinese counts as traditional for Taiwan, Hong Kong or Macau, or for the Hant script
        // with any region. Every other Chinese locale gives "zh-CN".
        if ("TW".equals(country) || "HK".equals(country) || "MO".equals(country)
                || "Hant".equals(locale.getScript())) {
            return "zh-TW";
        }
        return "zh-CN";
    }

    /**
     * The manifest meta-data UMENG_CHANNEL, or "official".
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares none. A missing or empty value, or any
            // lookup error, gives "official".
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null && !TextUtils.isEmpty(channel.toString())) {
                    return channel.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "official";
    }

    /**
     * Starts the service; a start refused by the system (e.g. from the background) is only logged.
     */
    public static void startService(Context context, Intent intent) {
        try {
            context.startService(intent);
        } catch (Exception e) {
            L.e("start service fail:" + e.getMessage());
        }
    }

    /**
     * ANDROID_ID, or a random id made once and kept in the preferences.
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(context);
        id = prefs.get("DEVICE_ID", "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID without dashes, 32 hex characters, is stored so the same id comes back
            // on later calls.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.put("DEVICE_ID", id);
        }
        return id;
    }

    public static void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view's window token still lets the keyboard be
            // hidden.
            view = activity.getWindow().getDecorView();
        }
        hideSoftInput(view);
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5 = 28 px. It uses the system's density, not that of a Context.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform has no such dimension, and the height is then
        // 0.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
