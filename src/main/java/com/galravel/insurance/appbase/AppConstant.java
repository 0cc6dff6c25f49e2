package com.galravel.insurance.appbase;

/**
 * Intent actions and broadcast names of the app.
 */
public class AppConstant {
    /** Opens WebViewActivity with the url extra. */
    public static final String ACTION_WEBVIEW = "com.galravel.insurance.action.WEBVIEW";
    /** ImageSelectActivity: take a picture with the camera. */
    public static final String ACTION_IMAGE_GET_CAPTURE = "com.galravel.insurance.action.IMAGE_GET_CAPTURE";
    /** ImageSelectActivity: pick a picture from the gallery. */
    public static final String ACTION_IMAGE_GET_GALLERY = "com.galravel.insurance.action.IMAGE_GET_GALLERY";
    /** ImageSelectActivity: let the user choose camera or gallery. */
    public static final String ACTION_IMAGE_GET_ALL = "com.galravel.insurance.action.IMAGE_GET_ALL";
    /** Local broadcast with the result of a WeChat request (share). */
    public static final String WECHAT_PAY_RESULT_ACTION = "com.galravel.insurance.action.WECHAT_RESULT";
    /** Int extra of WECHAT_PAY_RESULT_ACTION: the WeChat error code, 0 on success. */
    public static final String WECHAT_PAY_RESULT_EXTRA = "wechat_result_code";
}
