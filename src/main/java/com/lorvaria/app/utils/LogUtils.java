/*
 * Thin wrappers over Log.e.
 */
package com.lorvaria.app.utils;

import android.util.Log;

/**
 * Error-level logging with the app's tag when none is given.
 */
public class LogUtils {
    private static final String TAG = "lorvaria";

    public static void e(String msg) {
        // String.valueOf turns a null message into the text "null", so Log.e always receives text.
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag == null ? TAG : tag, String.valueOf(msg));
    }
}
