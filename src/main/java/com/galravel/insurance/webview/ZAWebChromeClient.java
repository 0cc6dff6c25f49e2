package com.galravel.insurance.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Reports a page's loading progress: to the web view's loading bar and, through
 * ZAWebView.updateLoadingProgress, to the app's progress overlay.
 */
public class ZAWebChromeClient extends WebChromeClient {
    private final ZAWebView mWebView;

    public ZAWebChromeClient(Context context, ZAWebView webView) {
        mWebView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (mWebView.pageLoadingProgress != null) {
            mWebView.pageLoadingProgress.setProgress(newProgress);
            // INVISIBLE rather than GONE, so the bar keeps its space once the page finishes
            // loading.
            mWebView.pageLoadingProgress.setVisibility(newProgress < 100 ? View.VISIBLE : View.INVISIBLE);
        }
        // The overlay gets every value, including the final 100.
        mWebView.updateLoadingProgress(newProgress);
    }
}
