package com.galravel.insurance.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.util.WXShareUtil;
import com.galravel.insurance.web.WebTestCase;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/**
 * A web page of the app whose bridge asks for a share sheet, on a device where WeChat is
 * installed (the WeChat SDK checks WeChat's package and signature before it sends anything).
 */
public abstract class ShareTestCase extends WebTestCase {
    static final String WECHAT = "com.tencent.mm";

    /** Logs in, installs WeChat and opens a page of the app. */
    protected void openSharingPage() throws Exception {
        loginAs("13800000001", "abc12345");
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = WECHAT;
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = WECHAT;
        // The SDK's own signature constant is read here, so the installed fake package carries
        // exactly the signature the SDK checks before sending.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        wechat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wechat);
        openWeb(new Intent(app, WebViewActivity.class).putExtra("url", server.url() + "/h5/product/detail/7"));
    }

    /** The page calls appLocalShare(json); returns the sheet the app shows. */
    protected Dialog share(String json) throws Exception {
        page.appLocalShare(json);
        // The bridge call returns before the sheet is shown, so poll until a dialog is up and
        // showing.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The request the WeChat SDK handed to WeChat (an intent to WeChat's entry activity). */
    protected SendMessageToWX.Req weChatRequest() throws Exception {
        final Intent[] sent = new Intent[1];
        // getNextStartedActivity removes the intent from the queue, so it is kept in sent[0]
        // rather than fetched again after the wait.
        waitFor(() -> (sent[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(WECHAT, sent[0].getComponent().getPackageName());
        assertEquals("weixin://sendreq?appid=" + WXShareUtil.APP_ID, sent[0].getStringExtra("_mmessage_content"));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Rebuilds the request from the extras the SDK wrote into the intent.
        req.fromBundle(sent[0].getExtras());
        return req;
    }
}
