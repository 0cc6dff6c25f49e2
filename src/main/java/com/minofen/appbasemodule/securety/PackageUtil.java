/*
 * Static holder of version and device strings; init must run once before getAppVersion returns
 * anything but an empty string.
 */
package com.minofen.appbasemodule.securety;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * App and device facts sent with each request.
 */
public class PackageUtil {
    private static String appVersion = "";

    public static void init(Context context) {
        try {
            appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // For an unknown package the version stays empty rather than null.
            appVersion = "";
        }
    }

    public static String getAppVersion() {
        return appVersion;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceName() {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
