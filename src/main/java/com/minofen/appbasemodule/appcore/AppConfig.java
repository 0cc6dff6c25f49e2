/*
 * Wraps one private preferences file, app_config, as a shared string store.
 */
package com.minofen.appbasemodule.appcore;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent app settings (shared preferences).
 */
public class AppConfig {
    public static final AppConfig instance = new AppConfig();

    private SharedPreferences preferences;

    public void init(Context context) {
        // Must run before any put or get; until then preferences is null.
        preferences = context.getApplicationContext().getSharedPreferences("app_config", Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply updates memory at once and writes to disk in the background, without reporting
        // failure.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }
}
