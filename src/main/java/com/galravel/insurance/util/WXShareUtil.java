package com.galravel.insurance.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares links and pictures to WeChat through its open SDK. scene 0 is a chat, 1 is Moments
 * (SendMessageToWX.Req.WXSceneSession / WXSceneTimeline). WeChat answers through
 * com.galravel.insurance.wxapi.WXEntryActivity.
 */
public class WXShareUtil {
    /** The app's id on the WeChat open platform. */
    public static final String APP_ID = "wx0000000000000000";
    private static final int THUMB_SIZE = 150;
    private static WXShareUtil instance;
    private final Context context;
    private IWXAPI api;

    private WXShareUtil(Context context) {
        this.context = context;
        // The last argument asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(context, APP_ID, true);
        // Registration must happen before any sendReq.
        api.registerApp(APP_ID);
    }

    public static synchronized WXShareUtil getInstance(Context context) {
        // One per application (a new application process starts a new one).
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new WXShareUtil(context.getApplicationContext());
        }
        return instance;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Shares a web page: its link, title, description and a thumbnail made from the bitmap.
     */
    public boolean shareUrl(String url, String title, String productId, Bitmap bitmap, String desc, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        if (bitmap != null) {
            // Scaled to 150×150 whatever the bitmap's shape, so non-square images are stretched.
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        // Without a productId, the transaction is tagged "webpage".
        return send(msg, (productId == null ? "webpage" : productId), scene);
    }

    /**
     * Shares a picture, with a small copy of it as the thumbnail.
     */
    public boolean sharePic(Bitmap bitmap, int scene) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The bitmap must not be null.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        return send(msg, "img", scene);
    }

    private boolean send(WXMediaMessage msg, String type, int scene) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The type plus the current millisecond makes the transaction distinct. WeChat hands it
        // back in its response to WXEntryActivity.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // True only means the request reached WeChat, not that the user shared anything.
        return api.sendReq(req);
    }
}
