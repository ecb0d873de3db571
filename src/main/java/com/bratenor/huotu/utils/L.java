/*
 * Passes debug and error messages to android.util.Log, under TAG_DEFAULT or the caller's tag.
 * String.valueOf turns a null message into the text "null".
 */
package com.bratenor.huotu.utils;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "TAG_DEFAULT";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
