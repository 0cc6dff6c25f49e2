/*
 * Customises how a WebView handles navigation and page events. Links to tel:, weixin: and mailto:
 * schemes are handed to other apps through intents instead of being loaded. Every resource request
 * passes through handleLoadResource, which returns null, so the WebView fetches it normally. When
 * a page finishes, a ZAWebView is asked to read its title, and the optional OnPageFinished
 * callback fires only for the H5 host root page.
 */
package com.galravel.insurance.webview;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galravel.insurance.appbase.AppBuildConfig;
import com.minofen.appbasemodule.utils.ZALog;

public class ZAWebviewClient extends WebViewClient {

    /**
     * Callback supplied through setOnPageFinished; it stays null until set and is checked before
     * each use.
     */
    public interface OnPageFinished {
        void pageFinished();
    }

    public void setOnPageFinished(OnPageFinished onPageFinished) {
        this.mOnPageFinished = onPageFinished;
    }

    public OnPageFinished getOnPageFinished() {
        return mOnPageFinished;
    }

    OnPageFinished mOnPageFinished;
    String hostUrl = "";

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("ZAWEBVIEW", url);
        // Returning true for these three schemes stops the WebView from loading them itself. A
        // missing handling app raises ActivityNotFoundException, which is swallowed, so the click
        // does nothing. Any other URL returns false and loads inside the WebView.
        if (url.startsWith("tel:")){
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                view.getContext().startActivity(intent);
            }catch (ActivityNotFoundException e){
                //没有拨号应用
            }
            return true;
        }else if (url.startsWith("weixin:")){
            try {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                view.getContext().startActivity(intent);
            }catch (ActivityNotFoundException e){
                /// 木有安装微信的
            }
            return true;
        }else if (url.startsWith("mailto:")){
            try{
                Intent intent = new Intent(Intent.ACTION_SENDTO);
                intent.setData(Uri.parse(url));
                view.getContext().startActivity(intent);
            }catch (ActivityNotFoundException e){
                //没有安装邮箱软件
            }
            return true;
        }
        return false;
    }

    private boolean isImageType(String type){
        // Matching ignores case but is otherwise exact: "PNG" is accepted, "png?x=1" is not, and a
        // null type throws NullPointerException.
        String tempType  = type.toLowerCase();
        if (tempType.equals("png") || tempType.equals("jpg") || tempType.equals("jpeg") || tempType.equals("gif")){
            return true;
        }
        return false;
    }

    private WebResourceResponse handleLoadResource(WebView view, String url){
        return null;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String urlStr) {
        return handleLoadResource(view, urlStr);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = "";
        if (Build.VERSION.SDK_INT >= 21) {
            url = request.getUrl().toString();
        }
        return handleLoadResource(view, url);
    }


    @Override
    public void onPageFinished(WebView view, String url) {
        Log.d("ZAWEBVIEW   onPageFini ", url);
        ZALog.d("webtrace", "on page finished = " + SystemClock.elapsedRealtime());
        super.onPageFinished(view, url);
        if (view instanceof ZAWebView) {
            ZAWebView webView = (ZAWebView) view;
            webView.tryToGetWebviewTitle();
        }
        // The callback fires only on an exact match with the host root plus a trailing slash; if
        // the host is H, then H/ fires while H and H/list do not.
        if(url.equals(AppBuildConfig.getHostUrlH5()+"/") && mOnPageFinished != null) {
            mOnPageFinished.pageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    public static String getTagByUrl(String url) {
        // Checks run in order and the first substring hit wins, so a URL containing both "qq" and
        // "youku" gets the qq tag. The short "le" test comes last and matches any URL containing
        // those two letters. No match returns an empty string.
        if (url.contains("qq")) {
            return "tvp_fullscreen_button";
        } else if (url.contains("youku")) {
            return "x-zoomin";
        } else if (url.contains("bilibili")) {
            return "icon-widescreen";
        } else if (url.contains("acfun")) {
            return "controller-btn-fullscreen";
        } else if (url.contains("le")) {
            return "hv_ico_screen";
        }
        return "";
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Log.d("ZAWEBVIEW", url);
        ZALog.d("webtrace", "onPageStarted = " + SystemClock.elapsedRealtime());
    }

}
