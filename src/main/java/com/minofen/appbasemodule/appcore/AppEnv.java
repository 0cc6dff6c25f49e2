package com.minofen.appbasemodule.appcore;

import android.content.Context;

import java.io.File;

/**
 * The app's storage folders, under the app's external cache folder (its internal cache where
 * there is no external storage).
 */
public class AppEnv {
    public static final AppEnv instance = new AppEnv();

    private Context context;

    public void init(Context context) {
        // The application context lets this singleton outlive any activity. init must run before
        // any other method.
        this.context = context.getApplicationContext();
    }

    /** The application context given to init. */
    public Context getContext() {
        return context;
    }

    public File getExternalStorageDirectory() {
        // getExternalFilesDir returns null when external storage is unavailable. The internal
        // files folder is then used.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public String getExternalCacheDirectoryPath() {
        // Looked up on every call, so the path follows whether external storage is currently
        // mounted.
        File dir = context.getExternalCacheDir();
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public String getApkCacheDir() {
        return subDir("apk");
    }

    public String getImagesDiskCacheDir() {
        return subDir("images");
    }

    public String getDocDiskCacheDir() {
        return subDir("doc");
    }

    private String subDir(String name) {
        File dir = new File(getExternalCacheDirectoryPath(), name);
        // When the folder already exists, mkdirs does nothing and the same path comes back.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
