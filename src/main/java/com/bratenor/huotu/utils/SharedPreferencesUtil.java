/*
 * Keeps one process-wide wrapper over the private preferences file "huotu_prefs", with typed
 * getters and setters. getInstance hands back a wrapper bound to the application context whenever
 * the context has one. Each put goes through apply, so later gets see the value at once while the
 * disk write happens in the background.
 */
package com.bratenor.huotu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置, all in one preferences file.
 */
public class SharedPreferencesUtil {
    private static SharedPreferencesUtil instance;
    private final Context context;
    private final SharedPreferences prefs;

    private SharedPreferencesUtil(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("huotu_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Made again only when the application context changes (a new process or test run).
     */
    public static synchronized SharedPreferencesUtil getInstance(Context context) {
        // Storing the application context rather than the caller's means the static instance does
        // not hold an Activity alive.
        Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new SharedPreferencesUtil(app);
        }
        return instance;
    }

    public boolean get(String key, boolean defValue) {
        // Reading a key with a getter of a different type from the one it was stored with throws
        // ClassCastException.
        return prefs.getBoolean(key, defValue);
    }

    public int get(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long get(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String get(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void put(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
