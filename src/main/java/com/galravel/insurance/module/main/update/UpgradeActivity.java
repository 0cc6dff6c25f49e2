/*
 * Full-screen, dimmed upgrade prompt that shows the update description and downloads the new APK.
 * It is started through show() with AppUpdateInfo as a serializable extra. Tapping upgrade asks
 * for storage permissions, then binds DownloadService and mirrors progress in a ProgressDialog. A
 * forced update hides the close button, and the back key is always consumed. The service
 * connection is kept so repeat taps reuse it and onDestroy can unbind it.
 */
package com.galravel.insurance.module.main.update;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

import java.io.File;

public class UpgradeActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Read from the intent in onCreate; initView and downApk assume it is not null.
     */
    private AppUpdateInfo appUpdateInfo;
    /**
     * Stays null until the first download. It is used both to avoid binding twice and to unbind in
     * onDestroy.
     */
    private ServiceConnection conn;
    private DownloadService downloadService;

    private ProgressDialog progressDlg;


    public static void show(Context context, AppUpdateInfo appUpdateInfo) {
        Intent intent = new Intent(context, UpgradeActivity.class);
        intent.putExtra("AppUpdateInfo", appUpdateInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        showActionBar(false);
        View v = findViewById(R.id.activity_base);
        // Opaque black with alpha 50 out of 255 gives an overlay at about 20% opacity.
        ColorDrawable cd = new ColorDrawable(0xff000000);
        cd.setAlpha(50);
        v.setBackground(cd);

        appUpdateInfo = (AppUpdateInfo) getIntent().getSerializableExtra("AppUpdateInfo");
        initView();
    }

    private void initView() {
        ImageView ivClose = findViewById(R.id.iv_close);
        TextView tvUpgrade = findViewById(R.id.tv_upgrade);
        TextView tvDesc = findViewById(R.id.tv_desc);

        if (!Utils.isEmpty(appUpdateInfo.getDescription())) {
            // The description holds literal backslash-n pairs, so "Fix A\nFix B" with a literal
            // backslash is shown on two lines.
            String replaceDesc = appUpdateInfo.getDescription().replace("\\n", "\n");
            tvDesc.setText(replaceDesc);
        }
        ivClose.setVisibility(appUpdateInfo.isForce() ? View.GONE : View.VISIBLE);

        ivClose.setOnClickListener(this);
        tvUpgrade.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_upgrade:
                // Both storage permissions are needed before downloading. If they are denied, the
                // screen shows a failure message and stays open.
                checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        showDownloadDialog();
                        startDownService();
                    }

                    @Override
                    public void permissionDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
                break;
            default:
        }

    }

    /**
     * Not cancelable by back or outside touch. The horizontal style's default maximum of 100
     * matches the percentages sent by the service.
     */
    private void showDownloadDialog() {
        progressDlg = new ProgressDialog(UpgradeActivity.this);
        progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDlg.setTitle("正在下载 ...");
        progressDlg.setCancelable(false);
        progressDlg.setCanceledOnTouchOutside(false);
        progressDlg.show();
    }

    /**
     * The first tap binds with BIND_AUTO_CREATE, and the download starts later in
     * onServiceConnected. Later taps reuse the bound service. If the connection has not come up
     * yet, downloadService is still null and the tap does nothing.
     */
    private void startDownService() {
        if (conn == null) {
            conn = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                    DownloadService.DownloadBinder binder = (DownloadService.DownloadBinder) iBinder;
                    downloadService = binder.getService();
                    downApk(downloadService);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {

                }
            };

            Intent intent = new Intent(this, DownloadService.class);
            this.bindService(intent, conn, Context.BIND_AUTO_CREATE);
        } else {
            downApk(downloadService);
        }

    }

    /**
     * On success the dialog only closes, because the service itself opens the installer. On
     * failure the dialog also closes and a toast appears.
     */
    private void downApk(DownloadService downloadService) {
        if (downloadService == null) {
            return;
        }
        downloadService.downApk(appUpdateInfo.getUrl(), new DownloadService.DownloadCallback() {
            @Override
            public void onProgress(int progress) {
                progressDlg.setProgress(progress);
            }

            @Override
            public void onComplete(File file) {
                if (progressDlg != null) {
                    progressDlg.dismiss();
                }
            }

            @Override
            public void onFail(String msg) {
                if (progressDlg != null) {
                    progressDlg.dismiss();
                }
                Toast.makeText(UpgradeActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed whether or not the update is forced, so the close button is
        // the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    @Override
    protected void onDestroy() {
        if (conn != null) {
            unbindService(conn);
        }
        super.onDestroy();
    }
}
