package com.minofen.appbasemodule.appcore;

import java.io.File;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps the total size of the files the app has put in its caches.
 */
public class AppCacheMgr {
    public static final AppCacheMgr instance = new AppCacheMgr();

    /**
     * Atomic, so appends from several threads are all counted.
     */
    private final AtomicLong cacheFileSize = new AtomicLong();

    public void appendCacheFileSize(File file) {
        // File.length is 0 for a file that does not exist, so such a file adds nothing.
        cacheFileSize.addAndGet(file.length());
    }
}
