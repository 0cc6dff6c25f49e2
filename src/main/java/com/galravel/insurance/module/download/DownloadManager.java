/*
 * Downloads a file from a URL into one of three cache directories and reports progress, success or
 * failure to an OnDownloadListener. Each public entry point picks a directory from AppEnv and
 * calls download with -1 as startId. download enqueues an OkHttp call and streams the response
 * into a file on an OkHttp worker thread. Every result goes through the send methods, which post
 * to a main-looper Handler, so listener callbacks run on the main thread. One lazily built
 * instance shares a single client and handler across all downloads.
 */
package com.galravel.insurance.module.download;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.minofen.appbasemodule.appcore.AppEnv;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {
    private Handler handler;
    private OkHttpClient okHttpClient;

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is built
     * then; JVM class initialisation makes that construction happen once, even under concurrent
     * first calls.
     */
    private static class SingletonHolder {
        private static DownloadManager INSTANCE = new DownloadManager();
    }

    public static DownloadManager getInstance() {
        return DownloadManager.SingletonHolder.INSTANCE;
    }

    private DownloadManager() {
        // Bound to the main looper so each Runnable posted by sendSuccess, sendFailed and
        // sendProgress runs on the main thread, not the OkHttp worker thread.
        handler = new Handler(Looper.getMainLooper());
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // A stall longer than 10000 ms while reading the body makes is.read throw, and the catch
        // below turns that into sendFailed.
        builder.connectTimeout(10000, TimeUnit.MILLISECONDS)
                .readTimeout(10000, TimeUnit.MILLISECONDS)
                .writeTimeout(10000, TimeUnit.MILLISECONDS);
        okHttpClient = builder.build();
    }

    // 图片下载
    public void downloadImage(String url, final OnDownloadListener listener) {
        String imgDir = AppEnv.instance.getImagesDiskCacheDir();
        download(-1, url, imgDir, listener);
    }

    public void downloadApk(String url, final OnDownloadListener listener) {
        String apkDir = AppEnv.instance.getApkCacheDir();
        download(-1, url, apkDir, listener);
    }

    public void downloadPdf(String url, final OnDownloadListener listener) {
        String pdfDir = AppEnv.instance.getDocDiskCacheDir();
        download(-1, url, pdfDir, listener);
    }

    // 下载方法
    private void download(final int startId, final String url, final String saveDir, final OnDownloadListener listener) {
        if (listener == null || TextUtils.isEmpty(url)) {
            listener.onDownloadFailed(new Exception());
            return;
        }
        // Asking for identity encoding stops OkHttp from requesting gzip and decompressing on its
        // own. Content length then matches the bytes written, which the percent calculation and
        // the existing-file length check both depend on.
        Request request = new Request.Builder().url(url).addHeader("Accept-Encoding", "identity").build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; onFailure or onResponse later runs on an OkHttp thread, never
        // on the caller's.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailed(e, listener);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                int oldProgress = 0;
                try {
                    is = response.body().byteStream();
                    // contentLength is -1 when the server sends no length.
                    long total = response.body().contentLength();
                    // 储存下载文件的目录
                    String savePath = isExistDir(saveDir);
                    // Files from different URLs that share a last segment map to the same name and
                    // overwrite each other.
                    File file = new File(savePath, getNameFromUrl(url));
                    if (file.exists()) {
                        // An existing file counts as already downloaded only when the length is
                        // known and equal. Otherwise the file is downloaded again and the
                        // FileOutputStream below truncates it first.
                        if (total != -1 && file.length() == total) {
                            sendSuccess(startId, file.getAbsolutePath(), listener);
                            return;
                        }
                    }
                    if (response.isSuccessful()) {
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // 计算当前下载百分比，并经由回调传出
                            int curProgress = (int) (sum * 1.0f / total * 100);
                            // Progress is posted only when the whole percent changes, so a large
                            // file makes about 100 main-thread posts rather than one per 2048-byte
                            // read; with no length (-1) none is posted.
                            if (total > 0 && curProgress != oldProgress) {
                                // Example: with total 8192, the first 2048-byte read gives sum
                                // 2048 and curProgress 25, which is posted. The last read gives
                                // 100.
                                sendProgress(curProgress, listener);
                            }
                            oldProgress = curProgress;
                        }
                        fos.flush();
                        // 下载完成
                        sendSuccess(startId, file.getAbsolutePath(), listener);
                    } else {
                        // Thrown into the catch below, so a non-2xx status reaches the listener
                        // through onDownloadFailed.
                        throw new IOException("Unexpected code " + response);
                    }
                } catch (Exception e) {
                    sendFailed(e, listener);
                } finally {
                    // The stream was opened before the existing-file check, so this also closes it
                    // after the early return at the reuse branch.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 判断下载目录是否存在，不存在则创建
     *
     * @param saveDir
     * @return
     * @throws IOException
     */
    private String isExistDir(String saveDir) throws IOException {
        // 下载位置
        File downloadFile = new File(saveDir);
        if (!downloadFile.mkdirs()) {
            downloadFile.createNewFile();
        }
        return downloadFile.getAbsolutePath();
    }

    /**
     * @param url
     * @return 从下载连接中解析出文件名
     */
    private String getNameFromUrl(String url) {
        // Keeps everything after the last slash and strips '?' and '='. A URL ending in
        // /report.pdf?v=2 gives report.pdfv2.
        return url.substring(url.lastIndexOf("/") + 1).replaceAll("\\?", "").replaceAll("=", "");
    }

    private void sendSuccess(final int startId, final String file, final OnDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadSuccess(file);
                    // Both onDownloadSuccess overloads fire on each success. startId is always -1
                    // from the three public methods.
                    listener.onDownloadSuccess(startId, file);
                }
            }
        });
    }

    private void sendFailed(final Exception e, final OnDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onDownloadFailed(e);
                }
            }
        });
    }

    private void sendProgress(final int progress, final OnDownloadListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }
}
