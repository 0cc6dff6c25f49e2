package com.galravel.insurance.module.download;

/**
 * Callbacks of a DownloadManager download, called on the main thread.
 */
public abstract class OnDownloadListener {

    /** The file is complete at that path. */
    public abstract void onDownloadSuccess(String path);

    /** The same success, with the start id the download was given. */
    public void onDownloadSuccess(int startId, String path) {
    }

    /** Percentage written so far. */
    public void onProgress(int progress) {
    }

    /**
     * Called when the download ends without a file; e holds the cause.
     */
    public abstract void onDownloadFailed(Exception e);
}
