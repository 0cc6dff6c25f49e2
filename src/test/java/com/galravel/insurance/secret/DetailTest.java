/*
 * Covers the topic detail screen, with data prepared through SecretTestCase helpers that act on
 * the server as either the signed-in user or another account. The detail shows comments in pages
 * of 10 under a header that holds the topic, its counts and a delete icon. Tests load a second
 * page by scrolling, delete an own comment, reply to another's, praise the topic, recreate the
 * activity and delete an own topic. After each step in the UI, the server state is read back
 * through detail() or a raw request.
 */
package com.galravel.insurance.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class DetailTest extends SecretTestCase {

    private SecretDetailActivity openDetail(String topicId) {
        return open(SecretDetailActivity.class, new Intent().putExtra(SecretDetailActivity.KEY_TOPICID, topicId));
    }

    private TextView header(SecretDetailActivity activity, int id) {
        // Header views are looked up under the list container, where the header sits.
        return (TextView) activity.findViewById(R.id.fl_SecretDetail).findViewById(id);
    }

    @Test
    public void detailPagesCommentsPraisesRepliesAndDeletesOwnComment() throws Exception {
        loginAs(ME, PASSWORD);
        String topic = publish(OTHER, "求助", "");
        comment(ME, topic, "我先说");
        String author = null;
        // One own comment plus 11 by the other account makes 12, so page 1 holds 10 and page 2
        // holds 2; author ends as the last commenter's returned name.
        for (int i = 0; i < 11; i++) {
            author = comment(OTHER, topic, "第" + i + "楼");
        }
        SecretDetailActivity activity = openDetail(topic);
        RecyclerView list = list(activity, R.id.fl_SecretDetail);
        waitFor(() -> adapter(list).getData().size() == 10);
        assertEquals("求助", header(activity, R.id.tv_content).getText().toString());
        TextView comments = header(activity, R.id.tv_CommentNum);
        TextView praise = header(activity, R.id.tv_praiseNum);
        assertEquals("12", comments.getText().toString());
        // The topic belongs to the other account, so its header delete icon stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.fl_SecretDetail).findViewById(R.id.iv_del).getVisibility());
        // Scrolling to the last item reaches the load-more row, which fetches page 2.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> adapter(list).getData().size() == 12);

        // Row 0 is the own comment; tapping it offers deletion, which the dialog confirms.
        click(row(list, 0).findViewById(R.id.tv_content));
        confirm();
        waitFor(() -> adapter(list).getData().size() == 11);
        // The header count and the server's total both fall from 12 to 11.
        assertEquals("11", comments.getText().toString());
        assertEquals(11, detail(topic).getAsJsonObject("pageInfo").get("total").getAsInt());

        // Row 10 is now the last comment, by the other account; tapping it turns the input bar
        // into a reply to that name.
        click(row(list, 10).findViewById(R.id.tv_content));
        EditText bar = (EditText) activity.findViewById(R.id.bar_edit_text);
        assertEquals("回复: " + author, bar.getHint().toString());
        settle();
        bar.setText("同意");
        click(activity, R.id.tv_send);
        waitFor(() -> adapter(list).getData().size() == 12);
        // The reply is appended as item 11 with the replied-to name, and the server stores the
        // replied-to user's id in commentUserId.
        assertEquals(author, ((CommentListInfo) adapter(list).getItem(11)).getCommentFlowerName());
        JsonObject reply = detail(topic).getAsJsonObject("pageInfo").getAsJsonArray("list").get(11).getAsJsonObject();
        assertEquals(OTHER_ID, reply.get("commentUserId").getAsString());

        list.scrollToPosition(0);
        // The header's praise count is visible again only once the list is back at the top.
        waitFor(praise::isShown);
        click(praise);
        waitFor(() -> "1".equals(praise.getText().toString()));
        assertTrue(detail(topic).get("isPraise").getAsBoolean());
    }

    @Test
    public void aRotatedDetailShowsOneTopicLoaded() throws Exception {
        loginAs(ME, PASSWORD);
        String topic = publish(OTHER, "求助", "");
        ActivityController<SecretDetailActivity> controller = Robolectric.buildActivity(SecretDetailActivity.class,
                new Intent().putExtra(SecretDetailActivity.KEY_TOPICID, topic)).setup();
        settle();
        // recreate() tears the activity down and rebuilds it as on rotation; the container must
        // then hold exactly one child.
        SecretDetailActivity activity = controller.recreate().get();
        settle();
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_SecretDetail)).getChildCount());
        waitFor(() -> "求助".equals(header(activity, R.id.tv_content).getText().toString()));
    }

    @Test
    public void deletingOwnTopicClosesTheDetail() throws Exception {
        loginAs(ME, PASSWORD);
        String topic = publish(ME, "我的", "");
        SecretDetailActivity activity = openDetail(topic);
        waitFor(() -> header(activity, R.id.tv_content).isShown());
        click(activity.findViewById(R.id.fl_SecretDetail).findViewById(R.id.iv_del));
        confirm();
        // Deleting the topic finishes the activity, and afterwards the server answers 404 for it
        // even to the other account.
        waitFor(activity::isFinishing);
        assertEquals(404, as(OTHER, "topic/detail", "topicId", topic, "pageNum", 1, "pageSize", 10)
                .getAsJsonObject().get("code").getAsInt());
    }
}
