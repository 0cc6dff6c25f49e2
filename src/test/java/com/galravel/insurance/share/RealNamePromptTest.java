/*
 * Checks the home screen's real-name prompt for a type 2 agent. After MainActivity is set up, the
 * test waits for the mine page config request. It then advances the main looper clock in 500 ms
 * steps until a dialog shows. Confirming the prompt leads, through whatever activities start
 * first, to WebViewActivity on the signing page.
 */
package com.galravel.insurance.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Issue 6, job 7: the home page prompts a userType 2 agent to verify and leads to the signing page. */
public class RealNamePromptTest extends AppTestCase {

    @Test
    public void agentOfTypeTwoIsPromptedAndSentToSigning() throws Exception {
        // Logged in as the second stub user, the one expected to get the prompt.
        loginAs("13800000002", "abc12345");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The stub server records each request as a "METHOD path" string.
        waitFor(() -> server.requests.contains("GET /pluto/pageconfig/mine"));
        waitFor(() -> {
            // Each poll moves the looper clock on by 500 ms, so that delayed posts run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
        });
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) prompt.findViewById(R.id.tv_RealName_tips)).getText().toString().contains("未实名认证"));

        prompt.findViewById(R.id.btn_RealName_AuthenticCommit).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        // Other activities may start before the web view, so started intents are drained until the
        // WebViewActivity one; if none is found, next is null and the test fails at the next line.
        while (next != null && !WebViewActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(server.url() + "/h5/electronicsign", next.getStringExtra("url"));
    }
}
