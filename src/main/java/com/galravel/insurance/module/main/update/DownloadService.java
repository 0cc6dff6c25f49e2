/*
 * Bound service that downloads an APK through the DownloadManager singleton and shows progress in
 * one notification. It passes each event to the caller's DownloadCallback and, on success, opens
 * the system installer. Clients bind, take the DownloadBinder, call getService(), then call
 * downApk. The notification manager and builder are fields shared by the setup, progress, finish
 * and teardown paths. After a success, a failure or an empty URL, the service stops itself.
 */
package com.galravel.insurance.module.main.update;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.galravel.insurance.R;
import com.galravel.insurance.module.download.DownloadManager;
import com.galravel.insurance.module.download.OnDownloadListener;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

public class DownloadService extends Service {

    /**
     * Every client receives this same binder, which hands back this service instance.
     */
    private DownloadBinder binder = new DownloadBinder();

    /**
     * A single ID means the start, progress and result notifications replace one another instead
     * of stacking.
     */
    private static final int NOTIFY_ID = 10;


    /**
     * This channel id is used both when registering the channel and in the builder, so the two
     * must match.
     */
    private static final String CHANNEL = "update";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Only the most recent caller receives events, because each downApk call overwrites this
     * field.
     */
    private DownloadCallback callback;

    private NotificationManager mNotificationManager;

    /**
     * Clears all notifications and drops the manager and builder; setNotification creates the
     * manager again when it is next needed.
     */
    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        mNotificationManager.cancelAll();
        mNotificationManager = null;
        mBuilder = null;
    }

    private NotificationCompat.Builder mBuilder;

    /**
     * The manager is created lazily. On Android 8.0 and later a notification is shown only on a
     * registered channel, so the channel is created here with low importance. The builder is kept
     * because onProgress and complete reuse it.
     */
    private void setNotification() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL, "版本更新", NotificationManager.IMPORTANCE_LOW));
        }
        mBuilder = new NotificationCompat.Builder(this, CHANNEL);
        // Marked ongoing so the user cannot swipe it away while the download runs.
        mBuilder.setContentTitle("开始下载")

                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setOngoing(true)
                .setAutoCancel(true)
                .setWhen(System.currentTimeMillis());

        mNotificationManager.notify(NOTIFY_ID, mBuilder.build());
    }

    /**
     * The notification is updated only if setNotification has run. With an empty URL it has not,
     * so only stopSelf happens. Setting flags to FLAG_AUTO_CANCEL alone also clears the ongoing
     * flag, so the result can be dismissed.
     */
    private void complete(String info) {
        if (mBuilder != null) {
            mBuilder
                    .setContentTitle("新版本")   // title for notification
                    .setContentText(info);  // message for notification
            Notification notification = mBuilder.build();
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotificationManager.notify(NOTIFY_ID, notification); // 在通知栏上点击此通知后自动清除此通知
        }
        stopSelf();
    }

    /**
     * A null or empty URL ends the service at once, and the callback receives no event.
     */
    public void downApk(String url, DownloadCallback downloadCallback) {
        callback = downloadCallback;
        if (TextUtils.isEmpty(url)) {
            complete("下载路径错误");
            return;
        }
        // This must run before the download starts, because onProgress uses mBuilder and the
        // manager.
        setNotification();
        DownloadManager.getInstance().downloadApk(url, new OnDownloadListener() {
            @Override
            public void onDownloadSuccess(String path) {
                // The progress notification is removed and the callback gets the file before the
                // installer opens.
                mNotificationManager.cancel(NOTIFY_ID);
                if (callback != null) {
                    callback.onComplete(new File(path));
                }
                installApk(path);
                stopSelf();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is treated as a percentage out of 100. For example, 42 shows the text
                // "42%" and fills the bar to 42 of 100.
                super.onProgress(progress);
                if (callback != null) {
                    callback.onProgress(progress);
                }
                mBuilder.setContentTitle("正在下载...").setContentText(String.format(Locale.CHINESE, "%d%%", progress))
                        .setProgress(100, progress, false).setWhen(System.currentTimeMillis());
                Notification notification = mBuilder.build();
                // Replacing the flags drops the ongoing flag set in setNotification.
                notification.flags = Notification.FLAG_AUTO_CANCEL;
                mNotificationManager.notify(NOTIFY_ID, notification);
            }

            @Override
            public void onDownloadFailed(Exception e) {
                mNotificationManager.cancel(NOTIFY_ID);
                if (callback != null) {
                    // The exception's message can be null, and it is passed on unchanged.
                    callback.onFail(e.getMessage());
                }
                stopSelf();
            }
        });
    }

    /**
     * Returns silently if the file is missing. NEW_TASK is needed because the activity is started
     * from a Service. The read-URI grant lets the installer open the content URI.
     */
    private void installApk(String apkLocalPath) {
        File apkfile = new File(apkLocalPath);
        if (!apkfile.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = getFileProviderUri(Uri.fromFile(apkfile));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private Uri getFileProviderUri(Uri fileUri) {
        Uri uri = fileUri;
        // 判断版本是否在7.0以上
        if (fileUri.toString().startsWith("file:") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(DownloadService.this.getApplicationContext(),
                        getApplicationContext().getPackageName() + ".fileprovider", new File(new URI(fileUri.toString())));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        return uri;
    }


    @Override
    public void onDestroy() {
        mNotificationManager = null;
        super.onDestroy();
    }

    public interface DownloadCallback {
        void onComplete(File file);

        void onFail(String msg);

        void onProgress(int progress);
    }

    /**
     * Gives clients a direct reference to the service, which works only for clients in the same
     * process.
     */
    public class DownloadBinder extends Binder {
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

}
