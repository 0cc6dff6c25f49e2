/*
 * Downloads a file from an HTTP or HTTPS URL into the APK cache directory on a background thread
 * and reports the outcome to a listener on the main thread. startDownload records each URL in
 * mMemoryCache and starts a DownRunnable thread that calls download. A second call for a URL still
 * in the map only swaps the listener. download streams the response into a file named after the
 * URL's last path segment, reports progress from the worker thread, and posts a success or failure
 * Message to mHandler, which removes the URL from the map and calls onDownloadCompleted.
 * getInstance resets the static apkDir on every call, and all file paths here are built from it.
 */
package com.minofen.appbasemodule.download;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.minofen.appbasemodule.appcore.AppCacheMgr;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class DownloadManager {

    /**
     * Message codes passed from the worker thread to mHandler; MESSAGE_GET_VIDEO means success and
     * MESSAGE_GET_VIDEO_FAIL means failure.
     */
    public static final int MESSAGE_GET_VIDEO      = 1000;
    public static final int MESSAGE_GET_VIDEO_FAIL = 1001;
    private static String   apkDir                 = "";
    private static DownloadManager instance = null;

    private DownloadManager() {

    }

    /**
     * Reads apkDir from AppEnv again on each call, even when the single shared instance already
     * exists, so later calls pick up a changed cache directory.
     */
    public static DownloadManager getInstance(Context ctx) {
        apkDir = AppEnv.instance.getApkCacheDir();
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * Bound to the main looper, so onDownloadCompleted always runs on the main thread, while
     * notifyProgress is called directly on the download thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message message) {
            DownloadItem downloadItem = (DownloadItem) message.obj;
            switch (message.what) {
                case MESSAGE_GET_VIDEO: {
                    // These keys match the Bundle filled in download; when "filesize" is absent,
                    // getLong returns 0.
                    String localPath = message.getData().getString("filename");
                    long size = message.getData().getLong("filesize");
                    // Removing the URL ends its in-flight state, so a later startDownload for the
                    // same URL starts a new thread instead of only swapping the listener.
                    if (mMemoryCache.containsKey(downloadItem.url)) {
                        mMemoryCache.remove(downloadItem.url);
                    }
                    // The listener is read from the item at delivery time, so it is the one set by
                    // the most recent startDownload call for this URL.
                    downloadItem.listener.onDownloadCompleted(downloadItem.url, true, localPath, size);
                    break;
                }
                case MESSAGE_GET_VIDEO_FAIL:
                    if (mMemoryCache.containsKey(downloadItem.url)) {
                        mMemoryCache.remove(downloadItem.url);
                    }
                    // On failure the callback gets an empty path and a null size.
                    downloadItem.listener.onDownloadCompleted(downloadItem.url, false, "", null);
                    break;

                default:
                    break;
            }
        }
    };

    public interface DataDownLoadListener {
        void onDownloadCompleted(String url, boolean isSuccess, String localPath, Object im);

        void notifyProgress(int percent);
    }

    class DownloadItem {
        public String         url      = "";
        public DataDownLoadListener listener = null;
        public long           size;

        public DownloadItem() {

        }

        /**
         * Divides the given size by 1024 before storing it, e.g. 20480 becomes 20; startDownload
         * sets size directly and does not divide.
         */
        public DownloadItem(String url, long size, DataDownLoadListener dataListener) {
            this.url = url;
            this.listener = dataListener;
            this.size = size / 1024;
        }
    }

    private Map<DownloadItem, DataDownLoadListener> callbackQueue = new HashMap<DownloadItem, DataDownLoadListener>();
    /**
     * Maps a URL to its in-flight item from startDownload until mHandler handles the result
     * message; this is what keeps one URL to one running thread.
     */
    private Map<String, DownloadItem>               mMemoryCache  = new HashMap<String, DownloadItem>();


    /**
     * Returns 2 after starting a new download thread, or 1 when the URL is already downloading, in
     * which case only the listener is replaced and no second request is made.
     */
    public int startDownload(String url, long size, DataDownLoadListener dataListener) {
        if (!mMemoryCache.containsKey(url)) {
            DownloadItem item = new DownloadItem();
            item.url = url;
            item.listener = dataListener;
            item.size = size;
            mMemoryCache.put(url, item);
            new Thread(new DownRunnable(item)).start();
            return 2;
        } else {
            mMemoryCache.get(url).listener = dataListener;
        }
        ZALog.d("Download is downloading");
        return 1;
    }

    /**
     * Runs download for one item on the thread started by startDownload.
     */
    class DownRunnable implements Runnable {
        private DownloadItem downloadItem;

        public DownRunnable(DownloadItem down) {
            this.downloadItem = down;
        }

        public DownRunnable(String url, long size, DataDownLoadListener dataListener) {
            this.downloadItem = new DownloadItem(url, size, dataListener);
        }

        public void run() {
            download(downloadItem);
        }

    }

    private void download(DownloadItem downloadItem) {

        URL url = null;
        int imagesize = 0;
        InputStream in = null;
        OutputStream out = null;
        HttpURLConnection urlConnection = null;
        HttpsURLConnection httpsURLConnection = null;
        BufferedOutputStream buffBos = null;

        String filename = downloadItem.url;
        filename = filename.substring(filename.lastIndexOf("/"), filename.length());
        final String FilePath = apkDir + filename;
        File filedir = new File(apkDir);

        // Creates the cache directory when it is missing so that createNewFile below has a parent
        // directory.
        if (filedir.exists()) {
            ZALog.d("Download FilePath1 dir" + FilePath);
        } else
        {
            filedir.mkdirs();
            ZALog.d("Download FilePath1 dir not exit");
        }

        File file = new File(FilePath);
        ZALog.d("Download FilePath2" + FilePath);

        // Integer division gives whole megabytes, e.g. 5,500,000 bytes gives 5; with size 10 the
        // limit is 9, so such a file counts as broken and is deleted.
        long fileSize = file.length() / (1024 * 1024);
        if (fileSize < downloadItem.size - 1) {
            file.delete();
            ZALog.d("Download broken file" + FilePath + "old size = " + fileSize + "now size = " + downloadItem.size);
        }

        // Any file still at the path is removed, so a new download writes into an empty file
        // rather than appending to old bytes.
        if (file.exists()) {
            file.delete();
        }

        if (!file.exists()) {
            ZALog.d("Download file not exit");
            try {
                // createNewFile returns false when the file already exists, which leads to the
                // failure branch further down.
                if (file.createNewFile()) {
                    try {
                        url = new URL(downloadItem.url);
                        if (downloadItem.url.startsWith("https")) {
                            // The context is initialised with default key and trust managers (the
                            // nulls) and a new SecureRandom.
                            final SSLContext sslContext = SSLContext.getInstance("SSL");
                            sslContext.init(null, null, new SecureRandom());
                            // 从上述SSLContext对象中得到SSLSocketFactory对象
                            final SSLSocketFactory ssf = sslContext.getSocketFactory();

                            httpsURLConnection = (HttpsURLConnection) url.openConnection();

                            httpsURLConnection.setConnectTimeout(30000);
                            httpsURLConnection.setReadTimeout(30000);
                            httpsURLConnection.setRequestMethod("GET");

                            // Asks the server not to compress the body, so the content length read
                            // below refers to the same bytes that are written to the file.
                            httpsURLConnection.setRequestProperty("Accept-Encoding", "identity");
                            in = httpsURLConnection.getInputStream();
                            out = new FileOutputStream(file);

                            httpsURLConnection.setSSLSocketFactory(ssf);
                            int imageLength = httpsURLConnection.getContentLength();

                            buffBos = new BufferedOutputStream(out);
                            byte[] bytes = new byte[1024];
                            int curProgress = 0;
                            int oldProgress = 0;
                            int len;
                            // Reads in 1 KB chunks until end of stream, counting the total bytes
                            // in imagesize.
                            while ((len = in.read(bytes)) != -1) {
                                buffBos.write(bytes, 0, len);
                                imagesize += len;
                                // Percent of the expected length, e.g. 51,200 of 204,800 bytes
                                // gives 25; with an unknown length of -1 the value is negative,
                                // but imageLength > 0 keeps it from being reported.
                                curProgress = (int) ((float) imagesize / imageLength * 100);
                                // Reports only when the whole percent changes, so the listener
                                // gets at most one call per percent step, not one per chunk.
                                if (imageLength > 0 && curProgress != oldProgress) {
                                    downloadItem.listener.notifyProgress(curProgress);
                                }
                                oldProgress = curProgress;
                            }
                            // Flushes the buffer before the file is handed to the cache manager,
                            // so the bytes still held in the buffer reach the file first.
                            buffBos.flush();
                            AppCacheMgr.instance.appendCacheFileSize(file);

                            android.os.Message msg = new android.os.Message();
                            msg.what = MESSAGE_GET_VIDEO;
                            Bundle bundle = new Bundle();
                            bundle.putString("filename", FilePath);
                            // Stores the count of bytes actually read, not the server's declared
                            // length.
                            bundle.putLong("filesize", imagesize);
                            msg.obj = downloadItem;
                            msg.setData(bundle);
                            mHandler.sendMessage(msg);
                        } else {
                            // Same streaming loop as the HTTPS branch, but without the explicit
                            // GET method and the Accept-Encoding header.
                            urlConnection = (HttpURLConnection) url.openConnection();
                            urlConnection.setConnectTimeout(30000);
                            urlConnection.setReadTimeout(30000);
                                in = urlConnection.getInputStream();
                                out = new FileOutputStream(file);
                                int imageLength = urlConnection.getContentLength();

                                buffBos = new BufferedOutputStream(out);
                                byte[] bytes = new byte[1024];
                                int len;
                                int curProgress = 0;
                                int oldProgress = 0;
                                while ((len = in.read(bytes)) != -1) {
                                    buffBos.write(bytes, 0, len);
                                    imagesize += len;
                                    curProgress = (int) ((float) imagesize / imageLength * 100);
                                    if (imageLength > 0 && curProgress != oldProgress) {
                                        downloadItem.listener.notifyProgress(curProgress);
                                    }
                                    oldProgress = curProgress;
                                }
                                buffBos.flush();
                                AppCacheMgr.instance.appendCacheFileSize(file);

                                android.os.Message msg = new android.os.Message();
                                msg.what = MESSAGE_GET_VIDEO;
                                Bundle bundle = new Bundle();
                                bundle.putString("filename", FilePath);
                                bundle.putLong("filesize", imagesize);
                                msg.obj = downloadItem;
                                msg.setData(bundle);
                                mHandler.sendMessage(msg);
                        }


                    } catch (IOException e) {
                        e.printStackTrace();
                        ZALog.d("Download file Fail" + e.toString());
                        file.deleteOnExit();
                        android.os.Message message = new android.os.Message();
                        message.what = MESSAGE_GET_VIDEO_FAIL;
                        message.obj = downloadItem;
                        mHandler.sendMessage(message);
                    } finally {
                        // Runs after both success and IOException; disconnects whichever
                        // connection was opened, then closes the streams, each group in its own
                        // try so one failure does not skip the rest.
                        try {
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                            if (httpsURLConnection != null) {
                                httpsURLConnection.disconnect();
                            }

                            try {
                                if (buffBos != null) {
                                    buffBos.close();
                                }
                                if (in != null) {
                                    in.close();
                                }
                            } catch (Exception e3) {
                                e3.printStackTrace();
                            }

                            try {
                                if (out != null) {
                                    out.close();
                                }

                                if (out != null) {
                                    out.close();
                                }
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    ZALog.d("Download file create fail");
                    android.os.Message message = new android.os.Message();
                    message.what = MESSAGE_GET_VIDEO_FAIL;
                    message.obj = downloadItem;
                    mHandler.sendMessage(message);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
                android.os.Message message = new android.os.Message();
                message.what = MESSAGE_GET_VIDEO_FAIL;
                message.obj = downloadItem;
                mHandler.sendMessage(message);
                return;
            }
        } else {
            // Reached only when the file still exists after the deletions above; success is posted
            // without "filesize", so the handler passes a size of 0.
            ZALog.d("Download file exit");
            android.os.Message msg = new android.os.Message();
            msg.what = MESSAGE_GET_VIDEO;
            Bundle bundle = new Bundle();
            bundle.putString("filename", FilePath);
            msg.obj = downloadItem;
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Checks the file for this URL in kilobytes with a 10 KB tolerance, e.g. size 2048 accepts
     * 2040 KB but deletes a 2000 KB file and returns false; so a call can remove an undersized
     * file.
     */
    public boolean isFileExist(String netUrl, long size) {
        File file = new File(getFileName(netUrl));
        if (file.exists()) {
            long fileSize = file.length() / 1024;
            ZALog.d("isFil eExist now size= " + size + "++++have size" + fileSize);
            if (fileSize < size - 10) {
                file.delete();
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the path with the same last-segment rule as download, so both look at the same file
     * for a given URL.
     */
    private String getFileName(String url) {
        String filename = url;
        filename = filename.substring(filename.lastIndexOf("/"), filename.length());
        return apkDir + filename;
    }
}
