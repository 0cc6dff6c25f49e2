/*
 * Converts dp to pixels by delegating to Utils.dip2px, and reads the screen width in pixels from
 * the display metrics.
 */
package com.minofen.appbasemodule.utils;

import android.content.Context;

public class DisplayUtil {

    public static int dip2px(Context context, int dip) {
        return Utils.dip2px(context, dip);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
