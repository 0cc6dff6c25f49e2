/*
 * Declares the native operations a web page can call from JavaScript, each marked with
 * @JavascriptInterface and left abstract for a subclass to implement. They cover clipboard copy,
 * native page navigation, login and logout, sharing, camera and photo picking, status bar and menu
 * styling, downloads, phone calls, uploads and opening further web views. The name field supplies
 * a label through getName. WebView runs these methods on its own background thread rather than the
 * UI thread, so implementations that touch views need to post back to the main thread.
 */
package com.galravel.insurance.webview;

import android.webkit.JavascriptInterface;

public abstract class ZAJSInterface {

    /**
     * Package-private with no setter, so only code in this package can replace the default label;
     * getName returns whatever value it holds at call time.
     */
    String name = "AppJSInterface";

    public String getName() {
        return name;
    }

    /**
     * 适用于复制到剪切板
     */
    @JavascriptInterface
    public abstract void CopyToClipboardWithStr(String copyContent);

    /**
     * 打开app内部的绑定的功能（传送要打开界面的字段和页面 -> 如需要登陆的需要传递对应指标）传回的数据为字典 （针对个别又需要登录模式的页面）
     * （暂时适用于需要登录的界面）
     */
    @JavascriptInterface
    public abstract void openNativePage(String page_h5,String parameters);

    /**
     * 控制app返回根页面^.^
     */
    @JavascriptInterface
    public abstract void popToRoot();



    /**
     * Takes no arguments from the page, so any login data must come from the implementing
     * subclass.
     */
    @JavascriptInterface
    public abstract void appLogin();

    @JavascriptInterface
    public abstract void appLogout();

    /**
     * 调起本地分享平台的集合（1.传递的数据和类型（url/文本）2.若为网址，也会传入标题）
     */
    @JavascriptInterface
    public abstract void appLocalShare(String shareData);



    /**
     * 调起本地隐私权相册权限按钮和照相机权限记录（第一个参数 userId,第二个参数  PhotoNum）
     */
    @JavascriptInterface
    public abstract void userCamera(String userId, String PhotoNum);

    /**
     *  调起本地相机权限按钮（第一个参数 userId,第二个参数  PhotoNum）
     */

    @JavascriptInterface
    public abstract void takeUserImage(String userId, String PhotoNum);

    /**
     *调起本地照片选择（参数包含 userId 和 PhotoNum）
     */

    @JavascriptInterface
    public abstract void photoSelectWithUserIDandPhotoNum(String userIdAndPhotoNum);

    /**
     *  调起本地相册权限按钮
     */

    @JavascriptInterface
    public abstract void userPhotos(String userId);

    /**
     *导航栏颜色,传入true字体颜色黑色，false 字体颜色为白色
     */

    @JavascriptInterface
    public abstract void setStatusBarColor(boolean showAction);

    /**
     *显示投诉或分享框
     */

    @JavascriptInterface
    public abstract void appAlertShadow(String appType);

    /**
     *跳转回主页
     */

    @JavascriptInterface
    public abstract void gotoMain();

    /**
     * 关于账号
     */
    @JavascriptInterface
    public abstract void appAboutDisplay();

    /**
     * 下载图片保存到本地
     */
    @JavascriptInterface
    public abstract void imageDownloadWithImageUrl(String imageURL);

    /**
     * 调起第三方程序，打开网址pdf
     *
     */
    @JavascriptInterface
    public abstract void openPDFWithUrl(String openPDFWithUrlStr);

    /**
     * 进入秘密界面
     */
    @JavascriptInterface
    public abstract void goMineSecretListController();

    /**
     * 拨打客服
     */
    @JavascriptInterface
    public abstract void callPhoneNum(String phoneNum);

    /**
     * 显示秘密详情
     */
    @JavascriptInterface
    public abstract void showSecretDetailWithTopicID(String topicID);

    /**
     * 设置网页webview左导航菜单
     */
    @JavascriptInterface
    public abstract void setLeftWebViewMenu(String leftWebViewMenu);

    /**
     * 设置网页webview右导航菜单
     */
    @JavascriptInterface
    public abstract void setRightWebViewMenu(String rightWebViewMenu);

    /**
     * 显示本地Loading状态
     */
    @JavascriptInterface
    public abstract void showAppLocalProgress(boolean isShow);

    /**
     * 返回首页
     */
    @JavascriptInterface
    public abstract void gomiyixiaHome();

    /**
     * 上传图片到附件
     */
    @JavascriptInterface
    public abstract void uploadImage(String url, String appId, String attachmentId);

    /**
     * 返回H5的header
     */
    @JavascriptInterface
    public abstract void AppSetH5Header(String linkBT);

    /**
     * The url arrives as whatever string the page passes, with no checking here, so
     * implementations must handle empty or malformed values.
     */
    @JavascriptInterface
    public abstract void openWebView(String url);

}
