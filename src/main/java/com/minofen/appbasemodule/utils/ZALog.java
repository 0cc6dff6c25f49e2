package com.minofen.appbasemodule.utils;

import android.util.Log;

/**
 * Log wrapper of the base module: a default tag for the one-argument forms.
 */
public class ZALog {
    private static final String TAG = "ZALog";

    /**
     * The one-argument forms log under the tag "ZALog".
     */
    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // A null message is logged as the text "null" instead of being passed to Log as null.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
