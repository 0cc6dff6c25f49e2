/*
 * Checks the common questions screen that the web page reaches through the bridge. The helper
 * opens a web screen on the stub server's mine page, has the page ask for the "goCommonQuestion"
 * native page, and builds that screen from the intent the call started. One test expects the
 * server's list in the RecyclerView, numbered from Q1. The other points the app's host at a port
 * where nothing listens and expects the screen to show the HTML page bundled in the app's assets.
 */
package com.galravel.insurance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.main.ui.activity.NormalProblemActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.minofen.appbasemodule.utils.ZAConstant;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.ServerSocket;

/** Job 5: the common questions page. */
public class CommonQuestionTest extends WebTestCase {

    /**
     * Depends on WebTestCase's openWeb having set up page. The intent is taken from the
     * application's queue of started screens, so it is read right after the bridge call.
     */
    private NormalProblemActivity openQuestions() throws Exception {
        openWeb(new Intent(app, WebViewActivity.class).putExtra(ZAConstant.sUrl, server.url() + "/h5/mine"));
        page.openNativePage("goCommonQuestion", "");
        waitFor(() -> true);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(NormalProblemActivity.class, intent).setup().get();
    }

    @Test
    public void showsServerQuestionsNumbered() throws Exception {
        NormalProblemActivity questions = openQuestions();
        RecyclerView list = questions.findViewById(R.id.rv_question);
        // The list is filled from a server reply, so the test waits for an adapter instead of
        // reading the list right after setup.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(4, list.getAdapter().getItemCount());
        // The holder is created with view type 0 and bound by hand, without laying the list out.
        // Position 1 is the second question, and it reads Q2, so numbers are position + 1.
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(second, 1);
        assertEquals("Q2", ((TextView) second.itemView.findViewById(R.id.tv_QustionNumber)).getText().toString());
        assertEquals("如何添加客户?", ((TextView) second.itemView.findViewById(R.id.tv_QustionTitle)).getText().toString());
    }

    @Test
    public void withoutServerShowsBundledQuestions() throws Exception {
        // Binding port 0 takes a free port from the system. Closing the socket when the try ends
        // leaves nothing listening there, so connections to that host fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            // Set before openQuestions runs, so the screen's requests that follow are aimed at the
            // closed port.
            System.setProperty(AppBuildConfig.HOST_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
        }
        NormalProblemActivity questions = openQuestions();
        WebView page = questions.findViewById(R.id.wv_question);
        // The web view becoming visible marks the switch to the bundled page.
        waitFor(() -> page.getVisibility() == View.VISIBLE);
        String url = shadowOf(page).getLastLoadedUrl();
        assertEquals("file:///android_asset/commonquestion.html", url);
        // Reads the first byte to show the bundled file exists and is not empty. read returns -1
        // at end of stream, so > 0 fails on an empty file.
        try (InputStream asset = app.getAssets().open("commonquestion.html")) {
            assertTrue(asset.read() > 0);
        }
    }
}
