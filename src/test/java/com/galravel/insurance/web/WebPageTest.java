/*
 * Opens pages in WebViewActivity against the stub server and checks what the container does with
 * them. It loads the given URL, sets the logged-in user's session cookies, and asks the page for
 * its header once loading finishes. With no URL it falls back to the H5 home and pushes an inner
 * route. It hands tel and mailto links to system apps, lets ordinary http links load, and keeps
 * mixed-content compatibility mode.
 */
package com.galravel.insurance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.minofen.appbasemodule.utils.ZAConstant;

import org.junit.Test;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Job 1: opening a page in the web container. */
public class WebPageTest extends WebTestCase {

    @Test
    public void opensUrlWithUserCookiesAndAsksForHeader() throws Exception {
        loginAs("13800000001", "abc12345");
        String url = server.url() + "/h5/product/detail/7";
        Intent intent = new Intent(AppConstant.ACTION_WEBVIEW).putExtra(ZAConstant.sUrl, url);
        // Resolving the implicit action intent shows that the manifest maps ACTION_WEBVIEW to
        // WebViewActivity before the test opens the screen.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, 0);
        assertEquals(WebViewActivity.class.getName(), target.activityInfo.name);

        openWeb(intent);
        // The first load is the given URL itself, before any script runs in the page.
        assertEquals(url, shadowWebView().getLastLoadedUrl());
        // The fragment logs in again and sets the cookies of that session.
        waitFor(() -> CookieManager.getInstance().getCookie(url)
                .contains("http_usertoken=" + UserProfile.getUserProfile().getToken()));
        String cookies = CookieManager.getInstance().getCookie(url);
        // Besides the token, the cookies carry user id, user type and platform; the expected id
        // and type are the values the stub server holds for this phone.
        assertTrue(cookies, cookies.contains("http_userID=1001"));
        assertTrue(cookies, cookies.contains("http_userType=1"));
        assertTrue(cookies, cookies.contains("http_ostype=android"));
        // The H5 page knows the user from those cookies.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).header("Cookie", cookies).build())
                .execute().body().string();
        assertTrue(html, html.contains("用户 13800000001"));

        // Page finishing is driven by hand through the container's client, and the header request
        // arrives as a loaded javascript: URL rather than as an evaluated script.
        webView.getZAWebviewClient().onPageFinished(webView, url);
        assertEquals("javascript:AppGetH5Header()", shadowWebView().getLastLoadedUrl());
    }

    @Test
    public void withoutUrlLoadsH5HomeAndPushesInnerRoute() throws Exception {
        // No sUrl extra is given, only an inner route, so the activity loads the H5 host address
        // instead.
        openWeb(new Intent(app, WebViewActivity.class).putExtra(HomeFragment.OpenInnerUrl, "/orderdetail?proposalCode=P1"));
        assertEquals(AppBuildConfig.getHostUrlH5(), shadowWebView().getLastLoadedUrl());

        // The page finishes where the server's redirect ends, as in a WebView.
        String finished = new OkHttpClient().newCall(new Request.Builder().url(AppBuildConfig.getHostUrlH5()).build())
                .execute().request().url().toString();
        webView.getZAWebviewClient().onPageFinished(webView, finished);
        // The inner route reaches the page as evaluated script, with the path quoted exactly as it
        // was given in the extra.
        assertEquals("javascript:jsRouterPush('/orderdetail?proposalCode=P1')", lastJs());
    }

    @Test
    public void telAndMailLinksGoToSystemApps() throws Exception {
        openWeb(new Intent(app, WebViewActivity.class).putExtra(ZAConstant.sUrl, server.url() + "/h5/mine"));
        // True means the client handled the link itself; the dial intent carries the tel: URI
        // unchanged.
        assertTrue(webView.getZAWebviewClient().shouldOverrideUrlLoading(webView, "tel:4008001234"));
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        assertTrue(webView.getZAWebviewClient().shouldOverrideUrlLoading(webView, "mailto:a@b.cn"));
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());

        // An ordinary http link returns false, so the WebView loads it itself.
        assertFalse(webView.getZAWebviewClient().shouldOverrideUrlLoading(webView, server.url() + "/h5/xuea"));
    }

    @Test
    public void telLinkOnDeviceWithoutDialerIsHandled() throws Exception {
        openWeb(new Intent(app, WebViewActivity.class).putExtra(ZAConstant.sUrl, server.url() + "/h5/mine"));
        // With checkActivities on, Robolectric refuses to start activities that nothing resolves,
        // as on a device without a dialer; the link must still count as handled without an
        // exception escaping.
        shadowOf(app).checkActivities(true);
        assertTrue(webView.getZAWebviewClient().shouldOverrideUrlLoading(webView, "tel:4008001234"));
    }

    @Test
    public void securePagesLoadNoScriptsOverPlainHttp() throws Exception {
        openWeb(new Intent(app, WebViewActivity.class).putExtra(ZAConstant.sUrl, server.url() + "/h5/mine"));
        // Compatibility mode lets passive content such as images load over http on an https page
        // while blocking active content such as scripts.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
    }
}
