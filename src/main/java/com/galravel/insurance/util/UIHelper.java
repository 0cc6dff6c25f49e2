/*
 * Routes string page keys to Activities, logging an analytics event named after the key before
 * starting each one, and also wraps clipboard copy and the phone dialer. Unknown keys return
 * without logging or starting anything. Exceptions from building or starting an intent are printed
 * and swallowed, so callers get no signal of failure.
 */
package com.galravel.insurance.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.main.ui.activity.AboutActivity;
import com.galravel.insurance.module.main.ui.activity.ContactUsActivity;
import com.galravel.insurance.module.main.ui.activity.FeedBackActivity;
import com.galravel.insurance.module.main.ui.activity.NormalProblemActivity;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.ZAConstant;

public class UIHelper {
    /**
     * Accepts only customer, worklog and gomiyixiaindex; a null type throws inside the switch and
     * is caught by the handler below.
     */
    public static void openActivity(Context mContext, String type) {
        Intent intent = null;
        try {
            switch (type) {
                case "customer":
                    intent = new Intent(mContext, CustomerActivity.class);
                    break;
                case "worklog":
                    intent = new Intent(mContext, WorkLogActivity.class);
                    break;
                case "gomiyixiaindex":
                    intent = new Intent(mContext, SecretActivity.class);
                    break;
                default:
                    return;
            }
            UMengEvent.onEvent(mContext, type);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * attachData is used only by secretDetail, where it becomes the topicId extra. clientmanage
     * opens the same screen as the customer key in openActivity.
     */
    public static void openNativePage(Context mContext, String type, String attachData) {
        Intent intent = null;
        try {
            switch (type) {
                case "clientmanage":
                    intent = new Intent(mContext, CustomerActivity.class);
                    break;
                case "secretDetail":
                    intent = new Intent(mContext, SecretDetailActivity.class);
                    intent.putExtra("topicId", attachData);
                    break;
                case "gomiyixiaindex":
                    intent = new Intent(mContext, SecretActivity.class);
                    break;
                case "goMineSecretListController":
                    intent = new Intent(mContext, MySecretActivity.class);
                    break;
                case "goAboutBaoa":
                    intent = new Intent(mContext, AboutActivity.class);
                    break;
                case "goContactUs":
                    intent = new Intent(mContext, ContactUsActivity.class);
                    break;
                case "feedback":
                    intent = new Intent(mContext, FeedBackActivity.class);
                    break;
                case "goCommonQuestion":
                    intent = new Intent(mContext, NormalProblemActivity.class);
                    // The common-question page loads a bundled HTML asset passed through the URL
                    // extra.
                    intent.putExtra(ZAConstant.sUrl, "file:///android_asset/commonquestion.html");
                    break;
                default:
                    return;
            }
            UMengEvent.onEvent(mContext, type);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the content as plain text under a fixed label, then confirms through the activity's
     * showResultInfo; unlike the other helpers, this one has no exception handler.
     */
    public static void clipboardText(ActivityBase activity, String content) {
        ClipboardManager cm = (ClipboardManager) activity
                .getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("Label", content);
        cm.setPrimaryClip(mClipData);
        activity.showResultInfo("已复制到剪贴板");
    }
    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call.
     */
    public static void showCallPhone(Context context, String mobilephone) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + mobilephone));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
