/*
 * Covers actions taken in SecretActivity's topic feed: praising and un-praising, deleting an own
 * topic, commenting and replying through the bottom input bar, and the messages shown when the
 * network is down or the topic is gone. Topics and comments are created beforehand through
 * SecretTestCase helpers. After each step in the UI, the test waits on the list and then reads the
 * server state back.
 */
package com.galravel.insurance.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.widget.CommentListView;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.google.gson.JsonObject;

import org.junit.Test;

public class FeedActionsTest extends SecretTestCase {

    @Test
    public void praiseAndDeleteOwnTopicInTheFeed() throws Exception {
        loginAs(ME, PASSWORD);
        String theirs = publish(OTHER, "求助", "");
        String mine = publish(ME, "我的", "");
        SecretActivity activity = open(SecretActivity.class, null);
        RecyclerView list = list(activity, R.id.fl_Secret);
        // Row 0 is the own topic, published last, and row 1 is the other account's.
        waitFor(() -> adapter(list).getData().size() == 2);

        TextView praise = (TextView) row(list, 1).findViewById(R.id.tv_praiseNum);
        click(praise);
        // Being enabled again marks the praise request as done; the count goes from 0 to 1 and
        // later back to 0.
        waitFor(() -> "1".equals(praise.getText().toString()) && praise.isEnabled());
        assertTrue(detail(theirs).get("isPraise").getAsBoolean());
        click(praise);
        waitFor(() -> "0".equals(praise.getText().toString()) && praise.isEnabled());
        assertEquals(0, detail(theirs).get("praise").getAsInt());

        // The delete icon on the own topic, once confirmed, drops the list to one row and makes
        // the server answer 404.
        click(row(list, 0).findViewById(R.id.iv_del));
        confirm();
        waitFor(() -> adapter(list).getData().size() == 1);
        assertEquals(404, as(ME, "topic/detail", "topicId", mine, "pageNum", 1, "pageSize", 10)
                .getAsJsonObject().get("code").getAsInt());
    }

    /** The comments of the first row as now laid out (a changed row may get a new view). */
    private CommentListView comments(RecyclerView list) throws Exception {
        return (CommentListView) row(list, 0).findViewById(R.id.commentList);
    }

    @Test
    public void commentAndReplyInTheFeed() throws Exception {
        loginAs(ME, PASSWORD);
        String topic = publish(OTHER, "求助", "");
        // comment returns the commenter's shown name, which later replies address.
        String author = comment(OTHER, topic, "楼主自己顶");
        SecretActivity activity = open(SecretActivity.class, null);
        RecyclerView list = list(activity, R.id.fl_Secret);
        waitFor(() -> adapter(list).getData().size() == 1);
        EditText bar = (EditText) activity.findViewById(R.id.bar_edit_text);

        // Tapping the comment count opens the input bar and hides the publish button.
        click(row(list, 0).findViewById(R.id.tv_CommentNum));
        assertTrue(bar.isShown());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_gotoSecretPublish).getVisibility());
        assertEquals("有话说", bar.getHint().toString());
        settle();
        // The text includes an emoji; the server must receive it escaped into Unicode sequences.
        bar.setText("支持😀");
        click(activity, R.id.tv_send);
        // After sending, a second line appears under the topic.
        waitFor(() -> comments(list).getChildCount() == 2);
        CommentListView comments = comments(list);
        assertEquals("评论成功", toast());
        assertTrue(((TextView) comments.getChildAt(1)).getText().toString().endsWith(": 支持😀"));
        JsonObject sent = detail(topic).getAsJsonObject("pageInfo").getAsJsonArray("list").get(1).getAsJsonObject();
        assertEquals(UnicodeUtils.stringToUnicode("支持😀"), sent.get("content").getAsString());
        assertTrue(sent.get("content").getAsString().startsWith("\\u652f"));
        // The publish button comes back once the comment is sent.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_gotoSecretPublish).getVisibility());

        // Tapping the first comment line starts a reply to its author.
        click(comments.getChildAt(0));
        assertEquals("回复: " + author, bar.getHint().toString());
        settle();
        bar.setText("谢谢");
        click(activity, R.id.tv_send);
        waitFor(() -> comments(list).getChildCount() == 3);
        JsonObject reply = detail(topic).getAsJsonObject("pageInfo").getAsJsonArray("list").get(2).getAsJsonObject();
        assertEquals(OTHER_ID, reply.get("commentUserId").getAsString());
        assertEquals(author, reply.get("commentFlowerName").getAsString());
        // The topic's author was told of both, the second as a reply.
        assertEquals(2, data(OTHER, "topic/message/count", "isRead", "0").getAsJsonObject().get("countMessage").getAsInt());
    }

    @Test
    public void commentingWhileNoFlowerNameCameShowsTheFailure() throws Exception {
        loginAs(ME, PASSWORD);
        publish(OTHER, "求助", "");
        SecretActivity activity = open(SecretActivity.class, null);
        RecyclerView list = list(activity, R.id.fl_Secret);
        waitFor(() -> adapter(list).getData().size() == 1);
        // The server is stopped after the feed has loaded, so the requests made when sending fail.
        server.stop();
        click(row(list, 0).findViewById(R.id.tv_CommentNum));
        settle();
        EditText bar = (EditText) activity.findViewById(R.id.bar_edit_text);
        bar.setText("支持");
        click(activity, R.id.tv_send);
        settle();
        assertEquals("网络访问错误，请稍后再试", toast());
        // After the failure the bar stays shown.
        assertTrue(bar.isShown());
    }

    @Test
    public void praisingATopicDeletedMeanwhileKeepsItsCount() throws Exception {
        loginAs(ME, PASSWORD);
        String topic = publish(OTHER, "求助", "");
        SecretActivity activity = open(SecretActivity.class, null);
        RecyclerView list = list(activity, R.id.fl_Secret);
        waitFor(() -> adapter(list).getData().size() == 1);
        // The topic is deleted on the server while the feed still shows it.
        data(OTHER, "topic/delete", "id", topic);

        TextView praise = (TextView) row(list, 0).findViewById(R.id.tv_praiseNum);
        click(praise);
        settle();
        assertEquals("该吐槽已删除", toast());
        // The praise count stays at 0 and the button is enabled again after the failed praise.
        assertEquals("0", praise.getText().toString());
        assertTrue(praise.isEnabled());
    }
}
