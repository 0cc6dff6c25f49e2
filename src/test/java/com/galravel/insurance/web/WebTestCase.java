package com.galravel.insurance.web;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.webview.ZAJSInterface;
import com.galravel.insurance.webview.ZAWebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A web screen under test: WebViewActivity started with an intent, its ZAWebView, and the page's
 * side of the bridge (the AppJSInterface object the page would call).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class WebTestCase extends AppTestCase {
    /**
     * These three fields are set by openWeb and stay null until it has run.
     */
    protected WebViewActivity activity;
    protected ZAWebView webView;
    protected ZAJSInterface page;

    protected void openWeb(Intent intent) throws Exception {
        // setup() runs create, start and resume, so the fragment's views and the WebView exist.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, intent).setup();
        activity = controller.get();
        webView = activity.findViewById(R.id.webview);
        // The object registered under the name the page calls. Tests call its methods as the
        // page's script would.
        page = (ZAJSInterface) shadowWebView().getJavascriptInterface("AppJSInterface");
        waitFor(() -> true);
    }

    protected ShadowWebView shadowWebView() {
        return shadowOf(webView);
    }

    /** The last script the app ran in the page. */
    protected String lastJs() {
        // This holds only scripts run through evaluateJavascript. javascript: URLs sent through
        // loadUrl show in getLastLoadedUrl.
        return shadowWebView().getLastEvaluatedJavascript();
    }

    /** A real JPEG picture of that size, as a camera or the gallery would hold it. */
    protected static File jpeg(File file, int width, int height) throws Exception {
        // The class runs in native graphics mode, so compress really encodes the pixels and the
        // file decodes as an image.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The bitmap is filled so the picture has colour. JPEG keeps no alpha channel.
        bitmap.eraseColor(Color.RED);
        // mkdirs is needed because FileOutputStream fails when the folder is missing. The file
        // must have a parent.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The quality is 90 on a scale of 0 to 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
