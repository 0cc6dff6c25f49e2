/*
 * Configures a WebView, writes the signed-in user's details into cookies before loading pages, and
 * relays calls in both directions between page script and native code. Page script calls the
 * anonymous zajsInterface object registered in initWebView. Each of its methods posts to mHandler
 * so the matching webViewJavaScriptCallback method runs on the handler's thread, and nothing
 * happens when no callback is set. Native results go back to the page as "javascript:" strings
 * passed to loadUrl or evaluateJavascript. Because loadUrl is overridden, any URL for which
 * StringUtils.isUrlPrefix is true first goes through synCookies.
 */
package com.galravel.insurance.webview;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.util.StringUtils;
import com.minofen.appbasemodule.net.ZANameValuePair;
import com.minofen.appbasemodule.ui.widget.HorizontalProgressBarWithNumber;
import com.minofen.appbasemodule.utils.GsonUtil;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZAConstant;
import com.minofen.appbasemodule.utils.ZALog;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView whose setup is done entirely in initWebView, so every constructor path ends with the
 * same settings, bridge object and clients.
 */
public class ZAWebView extends WebView {

    public static final String TAG = "webview";
    /**
     * Created in a field initializer, so it binds to the looper of the thread that constructs the
     * view. Every callback below is posted here instead of being run on the calling thread.
     */
    Handler mHandler = new Handler();
    /**
     * Receives both the bridge calls and the progress changes. While it is null, those calls are
     * dropped without error.
     */
    private webViewJavaScriptCallback webViewShareCallback;
    /**
     * Holds the client installed in initWebView. The setter only replaces this reference and does
     * not call setWebViewClient, so it does not change which client the WebView uses.
     */
    ZAWebviewClient mZAWebviewClient;
    LocalShareData currentShareData;
    List<ZANameValuePair> backupCookiesList = new ArrayList<ZANameValuePair>();

    /**
     * Field initializers, including zajsInterface, run after super returns and before initWebView,
     * so the bridge object already exists when initWebView registers it.
     */
    public ZAWebView(Context context) {
        super(context);
        initWebView();
    }

    public ZAWebView(Context context, AttributeSet attrs,
                     int defStyle,
                     boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initWebView();
    }

    public ZAWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebView();
    }

    public ZAWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebView();
    }

    public void setWebViewShareCallback(webViewJavaScriptCallback mWebViewShareCallback) {
        this.webViewShareCallback = mWebViewShareCallback;
    }

    public webViewJavaScriptCallback getWebViewShareCallback() {
        return this.webViewShareCallback;
    }

    /**
     * Tests the encoded path by substring, not by equality. A path such as "/a/open/login/x"
     * matches. A query string is not part of the path, so a login marker that appears only there
     * gives false.
     */
    public boolean isLoginUrl(String url) {
        try {
            // Any exception thrown while parsing or reading the path is swallowed, and the method
            // falls through to false.
            Uri u = Uri.parse(url);
            String encodedPath = u.getEncodedPath();
            ZALog.d(TAG, "islogin url = " + encodedPath);
            if (encodedPath != null) {
                if (encodedPath.contains("/open/login") || encodedPath.contains("/mobile/login.htm")) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean isRegisterUrl(String url) {
        try {
            Uri u = Uri.parse(url);
            String encodedPath = u.getEncodedPath();
            ZALog.d(TAG, "isRegister url = " + encodedPath);
            if (encodedPath != null) {
                // There is no leading slash here, unlike the login checks, so any path that
                // contains "mobile/register" anywhere, even mid-segment, counts as a register URL.
                if (encodedPath.contains("mobile/register")) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    /**
     * Maps a page-load percentage to a show or hide request. Values from 20 to 99 show the app's
     * own progress indicator and 100 hides it. Anything below 20 or above 100 posts nothing, so 10
     * leaves the current state, 50 shows it and 100 hides it.
     */
    public void updateLoadingProgress(int value) {

        if (value >= 20 && value < 100) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.showAppLocalProgress(true);
                    }
                });
            }
        } else if (value == 100) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.showAppLocalProgress(false);
                    }
                });
            }
        }
    }

    /**
     * Progress bar child added on the first layout that has a nonzero width. It stays null until
     * that posted runnable has run.
     */
    HorizontalProgressBarWithNumber pageLoadingProgress;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r,
                            int b) {
        super.onLayout(changed, l, t, r, b);

        // The null check runs on every layout pass until the bar exists. Creation is posted rather
        // than done inline, so addView happens after the current onLayout call returns.
        if (getWidth() > 0 && pageLoadingProgress == null) {
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    pageLoadingProgress = new HorizontalProgressBarWithNumber(
                            getContext());
                    pageLoadingProgress.setReachColor(getResources().getColor(
                            R.color.green));
                    pageLoadingProgress.setDrawText(false);
                    pageLoadingProgress.setUnReachColor(Color.WHITE);
                    // The width is read when the runnable runs, not when it was posted. The height
                    // comes from the webview_loading_progress_height dimension resource.
                    ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                            getWidth(), getResources().getDimensionPixelSize(R.dimen.webview_loading_progress_height));
                    pageLoadingProgress.setLayoutParams(lp);
                    ZAWebView.this.addView(pageLoadingProgress);
                    pageLoadingProgress.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Called once from each constructor. It applies page, cache and debugging settings, registers
     * the bridge object, installs the chrome and view clients, and prepares cookie syncing.
     */
    private void initWebView() {

        WebSettings ws = getSettings();
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        // JavaScript must be on for the "javascript:" URLs and the registered bridge object used
        // throughout this class to work.
        ws.setJavaScriptEnabled(true);
        // Disable possible exposed method
        removeJavascriptInterface("searchBoxJavaBridge_");
        removeJavascriptInterface("accessibility");
        removeJavascriptInterface("accessibilityTraversal");
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setAllowFileAccess(false);
        ws.setAllowFileAccessFromFileURLs(false);
        ws.setAllowUniversalAccessFromFileURLs(false);

        // Enable HTML5 support
        ws.setDomStorageEnabled(true);
        // 1024 * 1024 * 32 is 33,554,432 bytes, the largest size the app cache may reach.
        ws.setAppCacheMaxSize(1024 * 1024 * 32);
        // The application cache is kept in the app's private cache directory.
        String appCachePath = getContext().getCacheDir().getAbsolutePath();
        ws.setAppCachePath(appCachePath);
        ws.setAllowFileAccess(true);
        ws.setAppCacheEnabled(true);
        ws.setBlockNetworkImage(false);
        ws.setBuiltInZoomControls(false);
        ws.setDefaultTextEncodingName("utf-8");
        ws.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Remote debugging of page content is turned on only when both conditions hold: the API
        // level is at least 19 and the installed app carries the debuggable flag.
        if (android.os.Build.VERSION.SDK_INT >= 19
                && (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
        try {
            // Compatibility mode lets a secure page load some insecure subresources. Any Error
            // thrown here is swallowed, so setup continues without this setting.
            if (android.os.Build.VERSION.SDK_INT >= 21) {
                ws.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
        } catch (Error e) {
        }
        // Exposes zajsInterface to page script under the name returned by its getName method. Only
        // its methods marked @JavascriptInterface are callable.
        addJavascriptInterface(zajsInterface, zajsInterface.getName());
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        ws.setDefaultTextEncodingName("utf-8");

        ws.setAppCacheEnabled(true);
        // LOAD_NO_CACHE makes loads ignore the HTTP cache and go to the network.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setTextSize(WebSettings.TextSize.NORMAL);

        // The same instance is kept in mZAWebviewClient so getZAWebviewClient returns the client
        // that is actually installed.
        mZAWebviewClient = new ZAWebviewClient();
        setWebChromeClient(new ZAWebChromeClient(getContext(), this));
        setWebViewClient(mZAWebviewClient);

        // createInstance has to run before getInstance. synCookies relies on this when it calls
        // getInstance().sync() later.
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();// 同步内里的cookie以即时。
    }

    public ZAWebviewClient getZAWebviewClient() {
        return mZAWebviewClient;
    }

    public void setZAWebviewClient(ZAWebviewClient mZAWebviewClient) {
        this.mZAWebviewClient = mZAWebviewClient;
    }

    /**
     * Every load, including the "javascript:" calls built below, passes through here.
     */
    @Override
    public void loadUrl(String url) {
        // Cookies are written before super.loadUrl so they are already stored when the request is
        // made.
        if (StringUtils.isUrlPrefix(url)) {
            synCookies(getContext(), url);
        }
        super.loadUrl(url);
    }

    /**
     * Detaches the view from its parent and drops its children, including the progress bar, before
     * the WebView itself is destroyed.
     */
    @Override
    public void destroy() {
        try {
            // A missing parent or one that is not a ViewGroup throws here. The exception is
            // swallowed, and super.destroy still runs in finally.
            ViewGroup mParent = (ViewGroup) getParent();
            mParent.removeView(this);
            removeAllViews();
        } catch (Exception e) {

        } finally {
            super.destroy();
        }
    }

    /**
     * Writes session and app-identity cookies for the URL's authority and then flushes them. An
     * empty url or a url with no authority returns before any cookie is touched.
     */
    public void synCookies(Context context, String url) {
        if (Utils.isEmpty(url)) {
            return;
        }
        Uri hostUri = Uri.parse(url);
        // The authority includes any port, so a URL on host:8443 gets its cookies keyed on
        // "host:8443" rather than on the bare host.
        String host_url = hostUri.getAuthority();
        if (Utils.isEmpty(host_url)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();

        // Cookie acceptance is switched on for every call, not only once, before any cookies are
        // set.
        cookieManager.setAcceptCookie(true);

        // The profile is read from the user API on each call, so cookies always reflect the
        // current login state.
        UserProfile up = BaoaApi.getInstance().getUserApi().getUserProfile();
        ZALog.d(TAG, "synCookies: "+BaoaApi.getInstance().getUserApi().getUserProfile().getLoginName());
        // This if has no braces. Its body is the whole inner if/else, so no token cookie is
        // written at all when the token is empty.
        if (!Utils.isEmpty(up.getToken()))
            if(BaoaApi.getInstance().getUserApi().getUserProfile().getLoginName().equals("19000000000")){
                // For this one fixed login name, the token cookie is written with an empty value
                // instead of the profile's token.
                cookieManager.setCookie(host_url, "http_usertoken=");
            }else{
                cookieManager.setCookie(host_url, "http_usertoken=" + up.getToken());
            }

        // The string literals here are concatenated at compile time, so the cookie is
        // http_ostype=android.
        cookieManager.setCookie(host_url, "http_ostype=" + "android");
        // Each check compares the literal "easybao" with a different ZAConstant field. If several
        // match, each writes the same appName cookie, and the last write replaces the earlier
        // value.
        if ("easybao".equals(ZAConstant.Baojia))
            cookieManager.setCookie(host_url, "appName=" + "baojiaApp");
        if ("easybao".equals(ZAConstant.YongShen))
            cookieManager.setCookie(host_url, "appName=" + "yongshenApp");
        if ("easybao".equals(ZAConstant.TanXian))
            cookieManager.setCookie(host_url, "appName=" + "tanxianApp");
        if ("easybao".equals(ZAConstant.Baoku))
            cookieManager.setCookie(host_url, "appName=" + "baokuApp");
        if ("easybao".equals(ZAConstant.EasyBao))
            cookieManager.setCookie(host_url, "appName=" + "easybaoApp");
        // Either the Release or the Debug constant matching is enough to write this appName.
        if ("easybao".equals(ZAConstant.Release) || "easybao".equals(ZAConstant.Debug))
            cookieManager.setCookie(host_url, "appName=" + "baoa");
        //只有宝库app需要添加这个字段
        if ("easybao".equals(ZAConstant.Baoku))
            cookieManager.setCookie(host_url, "appFlag=" + "app_baoku");

        // These three cookies are written whenever this point is reached. A null field from the
        // profile is concatenated as the text "null".
        cookieManager.setCookie(host_url, "http_phoneNo=" + up.getLoginName());
        cookieManager.setCookie(host_url, "http_userID=" + up.getUserId());
        cookieManager.setCookie(host_url, "http_userType=" + up.getUserType());

        // Flushes the cookies written above to storage right away rather than waiting for the
        // periodic sync.
        CookieSyncManager.getInstance().sync();// 同步内里的cookie以即时。

        ZALog.d(TAG, "host url = " + host_url);
        // Logs only whether any cookie now exists for the authority, not whether each setCookie
        // call succeeded.
        ZALog.d(TAG, "set cookies result = " + (cookieManager.getCookie(host_url) != null));
    }

    /**
     * Turns a comma-separated list into ints and drops entries that do not parse. For example,
     * "1,,x,3" gives [1, 3], and "1,2," gives [1, 2].
     */
    private int[] convertType(String type) {
        // With a limit of -1, trailing empty pieces are kept. They then fail to parse and are
        // dropped by the catch, the same as empty pieces in the middle.
        String[] list = type.split(",", -1);
        List<Integer> templist = new ArrayList<Integer>();
        for (String t : list) {
            try {
                Integer i = Integer.parseInt(t);
                templist.add(i);
            } catch (Exception e) {
            }
        }

        // The second pass is needed because the list holds boxed Integers while the result must be
        // a primitive int array of exactly the parsed size.
        int[] relist = new int[templist.size()];
        int index = 0;
        for (Integer t : templist) {
            relist[index] = t.intValue();
            index++;
        }

        return relist;
    }

    /**
     * Runs the page's own AppGetH5Header function through the overridden loadUrl.
     */
    public void tryToGetWebviewTitle() {
        String json = "javascript:AppGetH5Header()";
        ZALog.d("zaapp", "tryToGetWebviewTitle json = " + json);
        loadUrl(json);
    }

    /**
     * A null result is ignored. Otherwise the result is serialized with Gson, so its field names
     * become the JSON keys "local" and "url", and it is sent to the page under the type
     * "takeUserImage".
     */
    public void setImageUploadResult(ImageUploadResult info) {
        if (info == null) {
            return;
        }
        String json = GsonUtil.gson.toJson(info);
        JsDataResult item = new JsDataResult();
        item.type = "takeUserImage";
        item.jsonData = json;
        invokeDataResultJavaScriptMethod(item);
    }

    /**
     * Calls the page's app2js_onDataResult with two string arguments. For example, type
     * "takeUserImage" with data {"url":"u"} becomes
     * javascript:app2js_onDataResult('takeUserImage','{"url":"u"}').
     */
    public void invokeDataResultJavaScriptMethod(JsDataResult result) {
        if (result == null) {
            return;
        }
        // Both values are only wrapped in single quotes and are not escaped, so the resulting
        // script string depends on their content.
        String type = "'" + result.type + "'";
        String jsonData = "'" + result.jsonData + "'";
        String json;
        json = "javascript:app2js_onDataResult(" + type + "," + jsonData + ")";
        ZALog.d(TAG, "invokeJsMethod = " + json);
        loadUrl(json);
    }

    /**
     * Shortcut for calling a page function with no argument. The empty params string makes the
     * other overload append "()".
     */
    public void invokeJsMethod(String methodName) {
        invokeJsMethod(methodName, "");
    }

    /**
     * Builds methodName(...) and runs it. An empty methodName returns without running anything. A
     * non-empty params value is passed as one single-quoted string, so name "cb" with params "ok"
     * gives javascript:cb('ok').
     */
    public void invokeJsMethod(String methodName, String params) {
        if (Utils.isEmpty(methodName)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:");
        sb.append(methodName);
        if (Utils.isEmpty(params)) {
            sb.append("()");
        } else {
            sb.append("('" + params + "')");
        }
        String json = sb.toString();
        ZALog.d(TAG, "invokeJsMethod = " + json);
        // Below API 19 the script can only be run as a URL through loadUrl. From API 19 on,
        // evaluateJavascript is used with no result callback.
        if (android.os.Build.VERSION.SDK_INT < 19) {
            loadUrl(json);
        } else {
            evaluateJavascript(json, null);
        }
    }

    /**
     * All params are joined with commas into a single quoted argument. For example, method m with
     * ["a", "b"] runs javascript:m('a,b'), so the page receives one string, not an array.
     */
    public void setCardImageResult(String methodName, String[] params) {
        String json;
        json = "javascript:" + methodName + "('" + TextUtils.join(",", params) + "')";
        ZALog.d(TAG, "share result json = " + json);
        loadUrl(json);
    }

    public void setShareResult(int resultType) {
        String json;
        // The result type is a number and is inserted without quotes. A value of 1 produces
        // javascript:shareLog(1).
        json = "javascript:" + "shareLog" + "(" + resultType + ")";
        ZALog.d(TAG, "share result json = " + json);
        loadUrl(json);
    }

    /**
     * Sends the page one double-quoted string laid out like an object literal with single-quoted
     * keys and real newlines. For example, result "0" and image "x" yield retStartFaceDetect("{
     * 'result':'0', 'img':'x' }"), split across lines.
     */
    public void faceDetectResult(String result, String image) {
        String pre = "javascript:retStartFaceDetect";
        String r1 = "'result':" + "'" + result + "'" + ",\n";
        String r2 = "'img':'" + image + "'" + "\n";
        String end = pre + "(" + "\"" + "{\n" + r1 + r2 + "}" + "\"" + ")";
        ZALog.d(TAG, "faceDetectResult result json = " + end);
        loadUrl(end);
    }

    /**
     * Same layout as faceDetectResult, with an extra imgPortrait entry. Note the argument order:
     * imageData fills img and headImageData fills imgPortrait.
     */
    public void idCardDetectResult(String result, String imageData, String headImageData) {
        String pre = "javascript:retStartIDCardDetect";
        String r1 = "'result':" + "'" + result + "'" + ",\n";
        String r2 = "'imgPortrait':" + "'" + headImageData + "'" + ",\n";
        String r3 = "'img':'" + imageData + "'" + "\n";
        String end = pre + "(" + "\"" + "{\n" + r1 + r2 + r3 + "}" + "\"" + ")";
        ZALog.d(TAG, "retStartIDCardDetect result json = " + end);
        loadUrl(end);
    }

    /**
     * Native-side entry that passes an already built item to the callback on the handler thread.
     * The bridge method with the same name parses JSON first and then does the same.
     */
    public void setRightWebViewMenu(final MenuItemData item) {
        if (webViewShareCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webViewShareCallback.setRightWebViewMenu(item);
                }
            });
        }
    }

    /**
     * Native-side counterpart of the bridge's AppSetH5Header. It takes the title and type directly
     * instead of parsing them from JSON.
     */
    public void appSetH5Header(final String title, final String type) {
        if (webViewShareCallback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    webViewShareCallback.appSetH5Header(title, type);
                }
            });
        }
    }

    /**
     * Implemented by whatever hosts the view and registered with setWebViewShareCallback. Every
     * method is called through mHandler, so each implementation runs on the thread that
     * constructed the view.
     */
    public interface webViewJavaScriptCallback {
        void callPhoneNum(String phoneNum);

        /**
         * 打开PDF文件
         *
         * @param url
         */
        void openPDFWithUrl(String url);

        void CopyToClipboardWithStr(String str);

        void gomiyixiaHome();

        /**
         * 显示帖子详情
         *
         * @param topicID
         */
        void showSecretDetailWithTopicID(String topicID);

        void goMineSecretListController();

        void setStatusBarColor(boolean showAction);//false or true

        /**
         * Both strings arrive exactly as page script passed them. Nothing here parses or checks
         * them.
         */
        void openNativePage(String type, String attachData);

        void openWebView(String url);

        /**
         * 选择照片
         *
         * @param item
         */
        void openImagePicker(CardImageData item);

        /**
         * 调起相机
         *
         * @param callback
         * @param type
         */
        void takeUserImage(String callback, String type);

        /**
         * 调起相机
         *
         * @param callback
         * @param type
         */
        void userCamera(String callback, String type);

        /**
         * 选择照片
         *
         * @param callback
         */
        void userPhotos(String callback);

        /**
         * 上传图片
         *
         * @param callback
         * @param resolution
         * @param type
         */
        void uploadImage(String callback, String resolution, String type);

        void appSetH5Header(String title, String type);

        void appLogin();

        void appLogout();

        /**
         * Reached both from updateLoadingProgress and from the bridge method of the same name, so
         * page script and load progress can each toggle the indicator.
         */
        void showAppLocalProgress(boolean state);

        void popToRoot();

        void gotoMain();

        void openAppAboutActivity();

        void downloadImgTolocal(String imgURLString);

        void setRightWebViewMenu(MenuItemData item);

        void setLeftWebViewMenu(MenuItemData item);

        /**
         * Receives true only when the page passed exactly "show".
         */
        void appAlertShadow(boolean show);

        void appLocalShare(LocalShareData item);
    }

    /**
     * Pair passed to invokeDataResultJavaScriptMethod. Both fields end up inside single-quoted
     * script literals.
     */
    public static class JsDataResult {
        public String type;
        public String jsonData;
    }

    /**
     * Serialized by Gson in setImageUploadResult, so the field names are the keys the page
     * receives.
     */
    public static class ImageUploadResult {
        // 图片的url或本地上传的唯一标识
        public String local;

        // 图片上传到图片服务器后的url
        public String url;
    }

    /**
     * Built by Gson from the JSON that page script passes to photoSelectWithUserIDandPhotoNum, so
     * JSON keys must match these field names. number is boxed and stays null when its key is
     * absent.
     */
    public static class CardImageData {
        public Integer number;
        public String userid;
        public String callback;
    }

    /***
     * Jsから伝達されるメニュー項目
     * @param cbname callbackname
     * @param show true，false表示
     * @param text 表示内容
     * @see com.minofen.appbasemodule.webview.LocalShareData;
     */
    public static class MenuItemData implements Parcelable {
        /**
         * Built by Gson from page JSON in both menu bridge methods. It is also Parcelable so the
         * parsed item can be passed inside Android parcels.
         */
        public String cbname;//javascript callback name
        public boolean show;
        public String text;// text 显示的文本
        public String image;//url|localname
        public String color;//文字颜色 十六进制颜色，比如：#ffffff
        public LocalShareData shareData;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public LocalShareData getShareData() {
            return shareData;
        }

        public void setShareData(LocalShareData shareData) {
            this.shareData = shareData;
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order written here must match the order read in the Parcel constructor field for
         * field. Changing one without the other shifts every later value.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.cbname);
            // Parcel has no plain boolean writer on older APIs, so show is stored as a byte, 1 or
            // 0.
            dest.writeByte(this.show ? (byte) 1 : (byte) 0);
            dest.writeString(this.text);
            dest.writeString(this.image);
            dest.writeString(this.color);
            // shareData may be null. writeParcelable records that, and readParcelable then returns
            // null.
            dest.writeParcelable(this.shareData, flags);
        }

        /**
         * No-arg constructor for callers creating an empty item before filling its public fields.
         */
        public MenuItemData() {
        }

        @Override
        public String toString() {
            return "MenuItemData{" +
                    "cbname='" + cbname + '\'' +
                    ", show=" + show +
                    ", text='" + text + '\'' +
                    ", image='" + image + '\'' +
                    ", color='" + color + '\'' +
                    ", shareData=" + shareData +
                    '}';
        }

        protected MenuItemData(Parcel in) {
            this.cbname = in.readString();
            // Any nonzero byte reads back as true, which matches the 1 or 0 written in
            // writeToParcel.
            this.show = in.readByte() != 0;
            this.text = in.readString();
            this.image = in.readString();
            this.color = in.readString();
            // LocalShareData's own class loader is passed so its CREATOR can be found when
            // unparceling.
            this.shareData = in.readParcelable(LocalShareData.class.getClassLoader());
        }

        /**
         * Required by Parcelable. It rebuilds items through the protected Parcel constructor.
         */
        public static final Creator<MenuItemData> CREATOR = new Creator<MenuItemData>() {
            @Override
            public MenuItemData createFromParcel(Parcel source) {
                return new MenuItemData(source);
            }

            @Override
            public MenuItemData[] newArray(int size) {
                return new MenuItemData[size];
            }
        };
    }

    ZAJSInterface zajsInterface = new ZAJSInterface() {

        // The state is final so the posted runnable can capture it. The same pattern holds for
        // every parameter posted below.
        @JavascriptInterface
        public void showAppLocalProgress(final boolean state) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.showAppLocalProgress(state);
                    }
                });
            }
        }

        @JavascriptInterface
        public void appLogin() {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.appLogin();
                    }
                });
            }
        }

        @JavascriptInterface
        public void appAboutDisplay() {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.openAppAboutActivity();
                    }
                });
            }
        }

        @JavascriptInterface
        public void appAlertShadow(final String isShow) {
            // Only the exact string "show" counts as true. null, "SHOW" and any other value all
            // give false.
            final boolean b = "show".equals(isShow);
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.appAlertShadow(b);
                    }
                });
            }
        }

        @JavascriptInterface
        public void imageDownloadWithImageUrl(final String imgUrl) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.downloadImgTolocal(imgUrl);
                    }
                });
            }
        }

        @JavascriptInterface
        public void gomiyixiaHome() {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.gomiyixiaHome();
                    }
                });
            }
        }

        @JavascriptInterface
        public void showSecretDetailWithTopicID(final String topicID) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.showSecretDetailWithTopicID(topicID);
                    }
                });
            }
        }

        @JavascriptInterface
        public void goMineSecretListController() {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.goMineSecretListController();
                    }
                });
            }
        }

        @JavascriptInterface
        public void setStatusBarColor(final boolean showAction) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.setStatusBarColor(showAction);
                    }
                });
            }
        }

        @JavascriptInterface
        public void callPhoneNum(final String phone) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.callPhoneNum(phone);
                    }
                });
            }
        }

        @JavascriptInterface
        public void openPDFWithUrl(final String url) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.openPDFWithUrl(url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void CopyToClipboardWithStr(final String str) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.CopyToClipboardWithStr(str);
                    }
                });
            }

        }

        // Empty input returns before parsing. Otherwise the JSON is parsed on the bridge thread,
        // so the callback receives a ready CardImageData.
        @JavascriptInterface
        public void photoSelectWithUserIDandPhotoNum(String json) {
            if (Utils.isEmpty(json)) {
                return;
            }
            // The JSON keys must be number, userid and callback to fill CardImageData. Unknown
            // keys are ignored by Gson.
            final CardImageData item = GsonUtil.gson.fromJson(json, CardImageData.class);
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.openImagePicker(item);
                    }
                });
            }
        }

        @JavascriptInterface
        public void openNativePage(final String type, final String attachData) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.openNativePage(type, attachData);
                    }
                });
            }
        }

        @JavascriptInterface
        public void openWebView(final String url) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.openWebView(url);
                    }
                });
            }
        }

        @JavascriptInterface
        public void takeUserImage(final String callback, final String type) {
            ZALog.d("harish", "takeUserImage");
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.takeUserImage(callback, type);
                    }
                });
            }
        }

        @JavascriptInterface
        public void userCamera(final String callback, final String type) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.userCamera(callback, type);
                    }
                });
            }
        }

        @JavascriptInterface
        public void userPhotos(final String callback) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.userPhotos(callback);
                    }
                });
            }
        }

        @JavascriptInterface
        public void appLogout() {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.appLogout();
                    }
                });
            }
        }

        // Expects an object with string fields "title" and "type". For example,
        // {"title":"A","type":"1"} leads to appSetH5Header("A", "1").
        @JavascriptInterface
        public void AppSetH5Header(String json) {
            ZALog.e("AppSetH5Header=" + json);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // getString throws when a key is missing. The catch below then prints the stack
                // trace, and nothing is posted.
                final String title = jsonObject.getString("title");
                final String type = jsonObject.getString("type");


                if (webViewShareCallback != null) {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            webViewShareCallback.appSetH5Header(title, type);
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Parses the page's JSON into a MenuItemData and hands it to the callback. Empty input
        // returns early.
        @JavascriptInterface
        public void setRightWebViewMenu(String json) {
            ZALog.e("setRightWebViewMenu=" + json);
            if (Utils.isEmpty(json)) {
                return;
            }
            // Gson fills fields by name, so JSON keys such as cbname, show, text, image, color and
            // shareData map straight onto the item.
            final MenuItemData item = GsonUtil.gson.fromJson(json, MenuItemData.class);
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.setRightWebViewMenu(item);
                    }
                });
            }
        }

        @JavascriptInterface
        public void setLeftWebViewMenu(String json) {
            ZALog.e("setLeftWebViewMenu=" + json);
            if (Utils.isEmpty(json)) {
                return;
            }
            final MenuItemData item = GsonUtil.gson.fromJson(json, MenuItemData.class);
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.setLeftWebViewMenu(item);
                    }
                });
            }
        }

        // Same flow as the menu methods: skip empty input, parse with Gson, then post the parsed
        // LocalShareData.
        @JavascriptInterface
        public void appLocalShare(String shareData) {
            ZALog.e("appLocalShare=" + shareData);
            if (Utils.isEmpty(shareData)) {
                return;
            }
            final LocalShareData item = GsonUtil.gson.fromJson(shareData, LocalShareData.class);
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.appLocalShare(item);
                    }
                });
            }
        }

        // 返回首页
        @JavascriptInterface
        public void popToRoot() {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.popToRoot();
                    }
                });
            }
        }

        @JavascriptInterface
        public void gotoMain() {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.gotoMain();
                    }
                });
            }
        }

        @JavascriptInterface
        public void uploadImage(final String callback, final String resolution, final String type) {
            if (webViewShareCallback != null) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        webViewShareCallback.uploadImage(callback, resolution, type);
                    }
                });
            }
        }
    };

    /**
     * Returns the same instance that initWebView registered with the WebView.
     */
    public ZAJSInterface getZAJSInterface() {
        return zajsInterface;
    }

}
