package com.galravel.insurance.module.secret.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen and window measures used to place popups and keyboard panels.
 */
public class ScreenUtils {

    /**
     * Height of the status bar of the activity's window; 0 when the window is full screen.
     */
    public static int getStatusHeight(Activity activity) {
        if (isFullScreen(activity)) {
            return 0;
        }
        return getStatusBarHeight(activity);
    }

    /**
     * Height of the system status bar, read from the platform dimension.
     */
    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    /**
     * Height of the system navigation bar, read from the platform dimension.
     */
    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static boolean isTranslucentStatus(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0;
    }

    /**
     * Whether the activity's own root view (first child of the content frame) fits system windows.
     */
    public static boolean isFitsSystemWindows(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content == null ? null : content.getChildAt(0);
        return root != null && root.getFitsSystemWindows();
    }

    private static int getSystemDimension(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
