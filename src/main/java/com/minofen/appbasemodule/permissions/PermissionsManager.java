/*
 * Checks a set of Android runtime permissions, asks the system for the missing ones, and reports
 * the outcome to a PermissionListener through one shared instance. requestPermission stores the
 * permissions and listener, then either calls back at once or starts a system request under
 * PERMISSION_REQUEST_CODE; the activity must forward the result to onRequestPermissionsResult. A
 * refusal shows a blocking dialog whose settings button opens the app's details screen under
 * GOTOSETTING_REQUEST_CODE. Forwarding that result to handleOnActivityResult repeats the request
 * with the stored arguments, and a new request replaces the listener of any earlier one.
 */
package com.minofen.appbasemodule.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PermissionsManager {
    public static final String TAG = "PermissionsManager";
    /**
     * 权限请求码
     */
    public static final int PERMISSION_REQUEST_CODE = 0x40;
    /**
     * 设置权限时请求码
     */
    public static final int GOTOSETTING_REQUEST_CODE = 0x41;
    /**
     * Eagerly created single instance; listener and permission below are shared by every caller,
     * so only the latest request's listener receives results.
     */
    private static PermissionsManager manager = new PermissionsManager();
    private PermissionListener listener;
    private String[] permission;
    private final String defaultTitle = "帮助";
    private final String defaultContent = "当前应用缺少必要权限。\n \n请点击 \"设置\"-\"权限\"-打开所需权限。";
    private final String defaultCancel = "取消";
    private final String defaultEnsure = "设置";

    private PermissionsManager() {
    }

    public static PermissionsManager getInstance() {
        return manager;
    }

    public void requestPermission(@NonNull Activity activity, @NonNull String[] permission, PermissionListener listener) {
        // A null listener or permission array makes the call a no-op, which also covers
        // handleOnActivityResult before any request has stored them.
        if (listener == null || permission == null) {
            return;
        }
        this.listener = listener;
        this.permission = permission;
        List<String> permissions = checkPermission(activity, permission);
        String[] per = permissions.toArray(new String[permissions.size()]);
        /**
         * 如果所有权限已授权，则执行授权后的事件
         */
        if (permissions.isEmpty()) {
            listener.permissionGranted();
            return;
        }
        // Reaching here means at least one permission is missing; below Android 6.0 nothing is
        // requested at runtime, so the listener is told permissionDenied instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (permissions.isEmpty()) {
                listener.permissionGranted();
            } else {
                listener.permissionDenied();
            }

            Log.e(TAG, "API level : " + Build.VERSION.SDK_INT + "不需要申请动态权限!");
        } else {
            // Only the missing permissions are requested, e.g. asking for camera and storage with
            // storage already granted sends just camera.
            ActivityCompat.requestPermissions(activity, per, PERMISSION_REQUEST_CODE);
        }

    }

    /**
     * 判断权限是否已经授权
     */
    public boolean hasPermission(@NonNull Context context, @NonNull String... permissions) {
        // Stops at the first permission not granted; an empty argument list yields true.
        for (String per : permissions) {
            int result = PermissionChecker.checkSelfPermission(context, per);
            if (result != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the permissions not yet granted, in input order; an empty list means all are
     * granted.
     */
    public List<String> checkPermission(@NonNull Context context, @NonNull String... permissions) {
        List<String> permissionLists = new ArrayList<>();
        for (String per : permissions) {
            int result = PermissionChecker.checkSelfPermission(context, per);
            if (result != PermissionChecker.PERMISSION_GRANTED) {
                permissionLists.add(per);
            }
        }
        return permissionLists;
    }

    public boolean isGranted(@NonNull int... grantResult) {
        for (int result : grantResult) {
            if (result != PermissionChecker.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * 申请权限结果返回处理
     */
    public void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Success needs a matching request code, a non-empty result array (isGranted alone accepts
        // an empty one), and every result plus every current check reporting granted; anything
        // else, including another request code, shows the dialog.
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults.length > 0 && isGranted(grantResults)
                && hasPermission(activity, permissions)) {
            /**
             * 权限全部通过
             */
            permissionsGranted();
        } else {
            /**
             * 权限有被拒绝的时候显示设置提示信息
             */
            showMissingPermissionDialog(activity);
        }
    }

    /**
     * 从设置界面返回后重新申请权限
     */
    public void handleOnActivityResult(Activity activity, int requestCode) {
        // Re-runs the full check with the stored arguments, so permissions granted in settings
        // lead to permissionGranted and still-missing ones trigger a new system request.
        if (requestCode == GOTOSETTING_REQUEST_CODE) {
            requestPermission(activity, permission, listener);
        }
    }

    /**
     * 显示提示信息
     */
    private void showMissingPermissionDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(defaultTitle);
        builder.setMessage(defaultContent);

        builder.setNegativeButton(defaultCancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                permissionsDenied();
            }
        });

        // 设置
        builder.setPositiveButton(defaultEnsure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                gotoSetting(activity);
            }
        });
        Dialog noticeDialog = builder.create();
        // Neither back nor an outside touch dismisses the dialog, so the user must choose cancel,
        // which reports denial, or settings.
        noticeDialog.setCancelable(false);
        noticeDialog.setCanceledOnTouchOutside(false);
        noticeDialog.show();
    }

    /**
     * 权限拒绝
     */
    private void permissionsDenied() {
        if (listener != null) {
            listener.permissionDenied();
        }
    }

    /**
     * 权限授予
     */
    private void permissionsGranted() {
        if (listener != null) {
            listener.permissionGranted();
        }
    }

    /**
     * 跳转到系统权限设置界面
     */
    public void gotoSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        // Started for result so that returning from the settings screen delivers
        // GOTOSETTING_REQUEST_CODE to the activity's onActivityResult.
        activity.startActivityForResult(intent, GOTOSETTING_REQUEST_CODE);
    }
}
