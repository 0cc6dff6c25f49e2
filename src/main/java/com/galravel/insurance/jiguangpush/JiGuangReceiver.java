/*
 * Handles push-service broadcasts. Every intent's extras are first parsed by printBundle into a
 * PushedMessage holding the key and type from the extra JSON, then onReceive branches on the
 * intent action. Most actions are only logged. When the user opens a notification, type "0" starts
 * the work-log screen with the key as visit data, type "1" opens a web view on the product detail
 * URL plus the key, and any other type shows toasts. Every failure inside onReceive, including a
 * null extras bundle, is caught and logged. processCustomMessage builds an auto-cancelling
 * notification whose tap intent re-broadcasts the opened action with the same extra JSON.
 */
package com.galravel.insurance.jiguangpush;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.minofen.appbasemodule.ui.widget.MyToast;
import com.minofen.appbasemodule.utils.ZAConstant;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class JiGuangReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            Bundle bundle = intent.getExtras();
            // printBundle runs for every action before the branch, so a null extras bundle throws
            // here and falls through to the catch at the end.
            final PushedMessage pushedMessage = printBundle(bundle);
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                // The registration ID is only logged; nothing here stores it.
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                ZALog.e(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                ZALog.e(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));

            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                ZALog.e(TAG, "[MyReceiver] 接收到推送下来的通知");
                // Bundle.getInt yields 0 when the notification ID extra is absent.
                int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
                ZALog.e(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                ZALog.e(TAG, "[MyReceiver] 用户点击打开了通知");

                // If the opened notification had no parseable extra JSON, getValue() may be empty
                // here; any exception is logged by the outer catch and nothing opens.
                if ("0".equals(pushedMessage.getValue().getType())) {
                    //type 0 打开添加工作日志页面

                    Intent i = new Intent(context, AddWorkLogActivity.class);
                    // The receiver's context is not an Activity, so starting an activity from it
                    // needs FLAG_ACTIVITY_NEW_TASK.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The pushed key is wrapped in VisitData as the visit the work-log screen
                    // opens on.
                    i.putExtra(AddWorkLogActivity.sVisitData, new VisitData(pushedMessage.getValue().getKey()));
                    i.putExtra(AddWorkLogActivity.sFrom, AddWorkLogActivity.sJiGUang);
                    i.putExtra("type", AddWorkLogActivity.TYPE_WORKLOGINFO);
                    i.putExtra("isShowSubordinate", false);
                    context.startActivity(i);


                } else if ("1".equals(pushedMessage.getValue().getType())) {
                    ZALog.e(TAG, "onReceive:click "+pushedMessage.getValue().toString()) ;
                    Intent i = new Intent(context, WebViewActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The key is appended as is to the configured product detail URL; for example
                    // a base ending in "id=" and key "42" gives "...id=42", so the key must
                    // already be fit for a URL.
                    String prdUrl = AppBuildConfig.getProductDetailUrl() +  pushedMessage.getValue().getKey() ;
                    i.putExtra(ZAConstant.sUrl, prdUrl);
                    context.startActivity(i);
                } else {
                    // The toasts are posted through a Handler bound to the thread running
                    // onReceive, normally the main thread; the first shows the key and the second
                    // the type of the unrecognized message.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.makeText(context, "数据异常" + pushedMessage.getValue().getKey()).show();
                            MyToast.makeText(context, "数据异常" + pushedMessage.getValue().getType()).show();
                        }
                    });

                }

            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                ZALog.e(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // false is used when the connection extra is missing.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                ZALog.i(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                ZALog.e(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            // Catching Exception keeps any parse or launch failure from crashing the receiver; the
            // user then sees nothing.
            ZALog.e(TAG, "[MyReceiver] " + intent.getAction() + " failed: " + e.toString());
        }
    }

    // 解析 intent extra 数据
    private PushedMessage printBundle(Bundle bundle) {
        // Starts without a Value and keeps none unless the extra JSON parses and holds both "key"
        // and "type".
        PushedMessage pushedMessage = new PushedMessage();
        StringBuilder sb = new StringBuilder();
        // Every extra is walked so the log text records it; only EXTRA_EXTRA changes the returned
        // message.
        for (String key : bundle.keySet()) {
            // The notification ID and connection extras are int and boolean, so they are read with
            // the matching typed getters rather than getString.
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:EXTRA_NOTIFICATION_ID" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:EXTRA_CONNECTION_CHANGE" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty or absent extra JSON ends this iteration at once, skipping the checks
                // below as well.
                if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA))) {
                    ZALog.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    PushedMessage.Value pushCustomMessage = new PushedMessage.Value();
                    // getString throws JSONException when "key" or "type" is missing, so the catch
                    // below leaves the message without a Value.
                    pushCustomMessage.setKey(json.getString("key"));
                    pushCustomMessage.setType(json.getString("type"));
                    Iterator<String> it = json.keys();
                    String key2;
                    PushedMessage.Value.fromJson(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // The Value is attached only after both fields were read.
                    pushedMessage.setValue(pushCustomMessage);
                    ZALog.e(TAG, "printBundle: 11111" + pushedMessage.toString());
                    // One log line is added per JSON field; for example {"key":"7","type":"1"}
                    // adds two lines, one for key and one for type.
                    while (it.hasNext()) {
                        key2 = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                key2 + " - " + json.optString(key2) + "]");
                        ZALog.e(TAG, "printBundle: 222222222222" + "\nkey:" + key + ", value: [" +
                                key2 + " - " + json.optString(key2) + "]");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ZALog.e(TAG, "Get message extra JSON error!" + e.toString());
                }
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }

            if (key.equals(JPushInterface.EXTRA_ALERT)) {
                //alert的内容
            }
            if (key.equals(JPushInterface.EXTRA_ALERT_TYPE)) {
                //alert的类型 我们这里可以忽略
            }
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_TITLE)) {
                //标题
            }
            if (key.equals(JPushInterface.EXTRA_MSG_ID)) {
            }
        }
        return pushedMessage;
    }

    /**
     * Builds a notification whose tap broadcasts ACTION_NOTIFICATION_OPENED, under the app's
     * package category, with the original extra JSON, so a tap can take the same
     * opened-notification path as a push-service notification.
     */
    private void processCustomMessage(Context context, Bundle bundle, PushedMessage pushedMessage) {
        context.getSystemService(Context.NOTIFICATION_SERVICE);
        //定义Notification的各种属性
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setSmallIcon(R.mipmap.ic_launcher);
        Notification notification = builder.build();
        builder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        //设置跳转
        Intent notificationIntent = new Intent();
        // Seconds since the epoch, cast to int, become the PendingIntent request code. Intents
        // made in different seconds stay separate, while FLAG_UPDATE_CURRENT replaces the extras
        // of one made in the same second.
        int notifyId = (int) (System.currentTimeMillis() / 1000);
        notificationIntent.addCategory(context.getPackageName());
        notificationIntent.setAction(JPushInterface.ACTION_NOTIFICATION_OPENED);
        notificationIntent.putExtra(JPushInterface.EXTRA_EXTRA, (bundle.getString(JPushInterface.EXTRA_EXTRA)));
        PendingIntent pi = PendingIntent.getBroadcast(context, notifyId, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pi;
    }
}
