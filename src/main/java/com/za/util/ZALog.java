package com.za.util;

import android.util.Log;

/**
 * Log wrapper of the statistics module.
 */
public class ZALog {

    public static void i(String tag, String msg) {
        // A null message is logged as the text "null".
        Log.i(tag, String.valueOf(msg));
    }
}
