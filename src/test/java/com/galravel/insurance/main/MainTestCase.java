package com.galravel.insurance.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.webview.ZAJSInterface;
import com.galravel.insurance.webview.ZAWebView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.AboutEndpoints;

/**
 * The main screen under test: MainActivity started as SplashActivity starts it (with the app
 * config list the server gave), its web page's side of the bridge, and the home page's views.
 */
public abstract class MainTestCase extends AppTestCase {
    protected MainActivity activity;
    protected ZAWebView webView;
    protected ZAJSInterface page;

    /**
     * Frames come every 16 ms of the clock, as on a device, rather than at once whenever the looper
     * idles: the home page keeps an endless animation going (the pull header's BaoaLoadingView
     * starts its loop when the page is shown), which would keep an idling looper busy for ever.
     */
    @Before
    public void frameByFrame() {
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    /**
     * Fetches the app config and starts MainActivity with it; returns once the tabs are shown. The
     * server offers no newer version, so no upgrade screen comes first.
     */
    protected MainActivity startMain() throws Exception {
        server.part(AboutEndpoints.class).version.addProperty("versionId", "1");
        final List<List<AppConfigInfo>> configs = new ArrayList<>();
        BaoaApi.getInstance().getMainApi().getAppConfig(new HttpResponseListener<List<AppConfigInfo>>() {
            @Override
            public void onResponse(List<AppConfigInfo> appConfigInfos) {
                configs.add(appConfigInfos);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                throw new AssertionError(msg);
            }
        });
        waitFor(() -> !configs.isEmpty());
        Intent intent = new Intent(app, MainActivity.class)
                .putParcelableArrayListExtra(SplashActivity.sAppConfigs, new ArrayList<>(configs.get(0)));
        activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        settle(() -> activity.findViewById(R.id.nb_tab_bottom) != null
                && ((ViewGroup) activity.findViewById(R.id.nb_tab_bottom)).getChildCount() > 0);
        webView = (ZAWebView) activity.findViewById(R.id.webview);
        page = (ZAJSInterface) shadowOf(webView).getJavascriptInterface("AppJSInterface");
        return activity;
    }

    /** The page tells the app which page it shows, as every H5 page does when it is loaded. */
    protected void pageHeader(String title, String type) throws Exception {
        page.AppSetH5Header("{\"title\":\"" + title + "\",\"type\":\"" + type + "\"}");
        settle(() -> true);
        // The fragment shown or hidden in answer is committed by the time the screen is looked at.
        activity.getSupportFragmentManager().executePendingTransactions();
    }

    /** Like waitFor, also letting the clock run so posted and frame work happens. */
    protected void settle(final Callable<Boolean> condition) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    protected String lastJs() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /** The row of a RecyclerView at that position, laid out. */
    protected View row(RecyclerView recyclerView, int position) throws Exception {
        settle(() -> recyclerView.findViewHolderForAdapterPosition(position) != null);
        return recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }
}
