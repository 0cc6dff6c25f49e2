/*
 * Checks how SecretActivity's feed renders and pages. The first test seeds 12 topics, one of them
 * own with a comment and one with two pictures. It then checks the title icon, the unread-message
 * banner, the 10-topic first page and the loading of page 2. It also checks the own delete icon,
 * the comment lines and the picture grid, which opens a preview at the tapped index. The second
 * test recreates the activity and checks that each container holds one list and one emoji panel.
 */
package com.galravel.insurance.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.widget.CommentListView;
import com.galravel.insurance.module.secret.ui.widget.ExpandTextView;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;
import java.nio.file.Paths;

public class FeedTest extends SecretTestCase {

    @Test
    public void feedPagesTopicsWithCommentsPicturesAndTheUnreadCount() throws Exception {
        loginAs(ME, PASSWORD);
        String mine = publish(ME, "我的吐槽", "");
        String flowerName = comment(OTHER, mine, "说得对");
        // The picture file's bytes are stored on the server; the returned reference is used twice
        // to make a two-picture topic.
        String picture = server.storeFile(Files.readAllBytes(Paths.get("stubs/server/data/files/secret_avatar1.png")), "png");
        publish(OTHER, "有图有真相", picture + "," + picture);
        // Ten more topics make 12: page 1 holds the newest 10, page 2 the picture topic and then
        // the own one.
        for (int i = 0; i < 10; i++) {
            publish(OTHER, "吐槽" + i, "");
        }

        SecretActivity activity = open(SecretActivity.class, null);
        TextView title = (TextView) activity.findViewById(R.id.base_action_bar_title);
        // The title has no text; it shows a left drawable instead.
        assertEquals("", title.getText().toString());
        assertTrue(title.getCompoundDrawables()[0] != null);
        RecyclerView list = list(activity, R.id.fl_Secret);
        waitFor(() -> adapter(list).getData().size() == 10
                && activity.findViewById(R.id.tv_unreadMsg).getVisibility() == View.VISIBLE);
        // The other account's comment on the own topic counts as one unread message.
        assertEquals("1条新消息", ((TextView) activity.findViewById(R.id.tv_unreadMsg)).getText().toString());
        assertEquals("吐槽9", ((ExpandTextView) row(list, 0).findViewById(R.id.tv_content)).getText().toString());

        // The load-more row asks for page 2 once it is shown; a pull while it loads ends at once.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Runs looper tasks one at a time until the load-more starts, so the pull below happens
        // while page 2 is loading.
        while (!adapter(list).isLoading()) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        PullToRefreshRecyclerView pull = (PullToRefreshRecyclerView) list.getParent();
        pull.setRefreshing(true);
        assertFalse(pull.isRefreshing());
        waitFor(() -> adapter(list).getData().size() == 12);
        // Item 11 is the own topic, the oldest.
        assertEquals(mine, ((SecretListInfo.SecretBean) adapter(list).getItem(11)).getId());

        View own = row(list, 11);
        assertEquals(View.VISIBLE, own.findViewById(R.id.iv_del).getVisibility());
        CommentListView comments = (CommentListView) own.findViewById(R.id.commentList);
        assertEquals(flowerName + ": 说得对", ((TextView) comments.getChildAt(0)).getText().toString());

        View withPictures = row(list, 10);
        assertTrue(withPictures.findViewById(R.id.iv_del).getVisibility() != View.VISIBLE);
        // A topic with no comments keeps its comment list hidden.
        assertFalse(withPictures.findViewById(R.id.commentList).isShown());
        NineGridView grid = (NineGridView) withPictures.findViewById(R.id.nineGrid);
        assertEquals(2, grid.getChildCount());
        click(grid.getChildAt(1));
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the second picture opens the preview at index 1.
        assertEquals(1, preview.getIntExtra("CURRENT_ITEM", -1));
    }

    @Test
    public void aRotatedFeedShowsOneListAndOneEmojiPanel() throws Exception {
        loginAs(ME, PASSWORD);
        publish(OTHER, "求助", "");
        ActivityController<SecretActivity> controller = Robolectric.buildActivity(SecretActivity.class).setup();
        settle();
        // After recreate, each container must hold a single child, not one per creation.
        SecretActivity activity = controller.recreate().get();
        RecyclerView list = list(activity, R.id.fl_Secret);
        waitFor(() -> adapter(list).getData().size() == 1);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_Secret)).getChildCount());
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fl_emoji)).getChildCount());
    }
}
