/*
 * Covers the share panel of a topic's detail screen, opened from the action bar once the topic has
 * loaded. For someone else's topic it offers follow and report as well as sharing; for one's own
 * topic it offers sharing only. Follow state is checked on the server as ME through
 * topic/attention/check. Reporting happens on a web page, so the test sends the report itself and
 * reopens the panel to see it marked.
 */
package com.galravel.insurance.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ShareTest extends SecretTestCase {

    /** Opens the detail and its share panel from the action bar, once the topic and its states are in. */
    private Dialog sharePanel(String topicId) throws Exception {
        SecretDetailActivity activity = open(SecretDetailActivity.class,
                new Intent().putExtra(SecretDetailActivity.KEY_TOPICID, topicId));
        // The shown content text marks the topic's detail as loaded before the panel is opened.
        waitFor(() -> activity.findViewById(R.id.fl_SecretDetail).findViewById(R.id.tv_content).isShown());
        click(activity.findViewById(R.id.base_action_bar_right).findViewById(R.id.pannel_base));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // settle lets the panel's own requests be answered before labels are read.
        settle();
        return dialog;
    }

    private boolean following(String topicId) throws Exception {
        // The server returns a bare boolean as data.
        return data(ME, "topic/attention/check", "topicId", topicId).getAsBoolean();
    }

    @Test
    public void followUnfollowAndReportFromTheSharePanel() throws Exception {
        loginAs(ME, PASSWORD);
        String topic = publish(OTHER, "求助", "");
        Dialog dialog = sharePanel(topic);
        TextView attention = (TextView) dialog.findViewById(R.id.tv_attention);
        TextView report = (TextView) dialog.findViewById(R.id.tv_report);
        assertEquals("关注此吐槽", attention.getText().toString());
        assertEquals("举报此吐槽", report.getText().toString());

        // Each tap on ll_attention flips the follow state, and the label and the server state both
        // follow.
        click(dialog.findViewById(R.id.ll_attention));
        waitFor(() -> "已关注吐槽".equals(attention.getText().toString()));
        assertTrue(following(topic));
        click(dialog.findViewById(R.id.ll_attention));
        waitFor(() -> "关注此吐槽".equals(attention.getText().toString()));
        assertFalse(following(topic));

        click(dialog.findViewById(R.id.ll_report));
        Intent page = nextStarted();
        assertEquals(AppConstant.ACTION_WEBVIEW, page.getAction());
        // The report URL is getReportUrl formatted with the topic id.
        assertEquals(String.format(AppBuildConfig.getReportUrl(), topic), page.getStringExtra("url"));
        assertFalse(dialog.isShowing());

        // The report page sends the report; the next detail shows it as made.
        data(ME, "topic/report/insert", "topicId", topic);
        Dialog again = sharePanel(topic);
        assertEquals("已举报吐槽", ((TextView) again.findViewById(R.id.tv_report)).getText().toString());
        // Once the topic is reported, the report row is disabled.
        assertFalse(again.findViewById(R.id.ll_report).isEnabled());
    }

    @Test
    public void ownTopicOffersSharingOnly() throws Exception {
        loginAs(ME, PASSWORD);
        Dialog dialog = sharePanel(publish(ME, "我的", ""));
        // On one's own topic, ll_Container is GONE, taking the follow and report rows with it.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_Container).getVisibility());
        click(dialog.findViewById(R.id.share_WX));
        // Choosing a share target closes the panel.
        assertFalse(dialog.isShowing());
    }
}
