/*
 * Stores one serialized object per scope and key in a file named scope + "_" + key under the app's
 * datacache folder. For example, scope "u1" and key "labels" use the file "u1_labels", and a null
 * scope uses "_labels". init must run first, because every path is built on cacheDir.
 */
package com.galravel.insurance.appbase;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Serializable objects kept per scope (usually a user's login name) and key, in files that survive
 * restarts.
 */
public class AppDataCache {
    public static final AppDataCache instance = new AppDataCache();

    private File cacheDir;

    public void init(Context context) {
        cacheDir = new File(context.getApplicationContext().getFilesDir(), "datacache");
        cacheDir.mkdirs();
    }

    private File file(String scope, String key) {
        return new File(cacheDir, (scope == null ? "" : scope) + "_" + key);
    }

    public boolean isCacheExist(String scope, String key) {
        return file(scope, key).exists();
    }

    public Object getCacheData(String scope, String key) {
        File file = file(scope, key);
        if (!file.exists()) {
            return null;
        }
        // Returns null both when the file is missing and when reading or deserializing fails, so a
        // caller cannot tell those cases apart.
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public void saveCacheData(String scope, String key, Object data) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(scope, key)))) {
            // Data that is not Serializable fails this cast. The catch below then prints the error
            // and nothing is written.
            out.writeObject((Serializable) data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearCacheData(String scope, String key) {
        // Deleting a key that was never saved has no effect.
        file(scope, key).delete();
    }
}
