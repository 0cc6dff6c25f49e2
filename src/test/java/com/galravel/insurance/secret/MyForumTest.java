package com.galravel.insurance.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidkun.xtablayout.XTabLayout;
import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.secret.ui.fragment.HistoryNoticeFragment;
import com.galravel.insurance.module.secret.ui.fragment.MyPublishFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.nio.file.Files;
import java.nio.file.Paths;

public class MyForumTest extends SecretTestCase {

    private MySecretActivity openMyForum() {
        return open(MySecretActivity.class, null);
    }

    @Test
    public void myPostsAreReloadedAfterTheirDetail() throws Exception {
        loginAs(ME, PASSWORD);
        // OTHER's topic sits between my two topics, so a count of 2 on the next lines shows that
        // the list holds only ME's topics.
        String first = publish(ME, "第一条", "");
        publish(OTHER, "别人的", "");
        String second = publish(ME, "第二条", "");
        MySecretActivity activity = openMyForum();
        RecyclerView list = list(fragment(activity, MyPublishFragment.class));
        waitFor(() -> adapter(list).getData().size() == 2);

        // Row 1 holds the first topic published, which shows the list runs newest first.
        click(row(list, 1));
        // The detail is started for a result, so the shadow records it as an IntentForResult
        // rather than through nextStarted.
        ShadowActivity.IntentForResult toDetail = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SecretDetailActivity.class.getName(), toDetail.intent.getComponent().getClassName());
        assertEquals(first, toDetail.intent.getStringExtra(SecretDetailActivity.KEY_TOPICID));

        // Deleted there; back here the list is loaded again.
        data(ME, "topic/delete", "id", first);
        // Result code 0 (RESULT_CANCELED) with null data still brings the reload, so the list is
        // refreshed on any return from the detail.
        shadowOf(activity).receiveResult(toDetail.intent, 0, null);
        waitFor(() -> adapter(list).getData().size() == 1);
        // With the first topic deleted, the second is the only one left, at position 0.
        assertEquals(second, ((SecretListInfo.SecretBean) adapter(list).getItem(0)).getId());
    }

    @Test
    public void noticesShowTheirStateOpenTheTopicAndClear() throws Exception {
        loginAs(ME, PASSWORD);
        String kept = publish(ME, "还在的", "");
        String gone = publish(ME, "删掉的", "");
        // The topic that gets the comment is deleted afterwards, so its notice must show the
        // deleted state.
        comment(OTHER, gone, "好");
        // The praise comes after the comment, so it is the newer notice and lands at row 0; the
        // deleted topic's notice lands at row 1.
        data(OTHER, "topic/praise", "topicId", kept, "type", "1");
        data(ME, "topic/delete", "id", gone);
        MySecretActivity activity = openMyForum();
        ((XTabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = list(fragment(activity, HistoryNoticeFragment.class));
        waitFor(() -> adapter(list).getData().size() == 2);

        View praise = row(list, 0);
        assertEquals(View.VISIBLE, praise.findViewById(R.id.iv_praise).getVisibility());
        // A praise notice's row has a plain ColorDrawable background in the tv_time colour.
        assertEquals(ContextCompat.getColor(app, R.color.tv_time), ((ColorDrawable) praise.getBackground()).getColor());
        View deleted = row(list, 1);
        assertEquals(View.VISIBLE, deleted.findViewById(R.id.tv_deteleContent).getVisibility());
        click(deleted);
        // Clicking a notice of a deleted topic starts no activity.
        assertNull(nextStarted());
        click(row(list, 0));
        assertEquals(kept, nextStarted().getStringExtra(SecretDetailActivity.KEY_TOPICID));

        // Clearing goes through the action bar's right panel and then a confirmation dialog.
        click(activity.findViewById(R.id.base_action_bar_right).findViewById(R.id.pannel_base));
        confirm();
        waitFor(() -> adapter(list).getData().isEmpty());
        // The server's own message list is read back, to show the clearing reached the server and
        // not only the adapter.
        assertTrue(data(ME, "topic/message/list", "pageNum", 1, "pageSize", 10).getAsJsonObject()
                .getAsJsonArray("historyNoticeBean").size() == 0);
    }

    @Test
    public void aNoticeWithoutThumbnailShowsNoneOfTheRowsEarlierNotice() throws Exception {
        loginAs(ME, PASSWORD);
        // The picture is stored on the stub server, and the name it returns becomes the topic's
        // img.
        String picture = server.storeFile(Files.readAllBytes(Paths.get("stubs/server/data/files/secret_avatar1.png")), "png");
        comment(OTHER, publish(ME, "有图", picture), "好图");
        MySecretActivity activity = openMyForum();
        ((XTabLayout) activity.findViewById(R.id.tablayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        HistoryNoticeFragment notices = fragment(activity, HistoryNoticeFragment.class);
        RecyclerView list = list(notices);
        waitFor(() -> adapter(list).getData().size() == 1);
        assertTrue(row(list, 0).findViewById(R.id.sdv_pic).isShown());

        // The new topic has no picture; its notice is newer, so it takes row 0.
        comment(OTHER, publish(ME, "没图", ""), "沙发");
        // Any load in flight is waited out, so the manual refresh below is what brings the new
        // notice in.
        waitFor(() -> !adapter(list).isLoading());
        // The refresh callback is invoked directly, with null in place of the pulled view.
        notices.onRefresh(null);
        waitFor(() -> adapter(list).getData().size() == 2);
        // The row at position 0 may reuse a view that showed the earlier notice's picture, so the
        // thumbnail must now be hidden.
        assertFalse(row(list, 0).findViewById(R.id.sdv_pic).isShown());
    }

    @Test
    public void backClosesTheEmojiPanelOfMyPostsBeforeLeaving() throws Exception {
        loginAs(ME, PASSWORD);
        publish(ME, "我的", "");
        MySecretActivity activity = openMyForum();
        RecyclerView list = list(fragment(activity, MyPublishFragment.class));
        waitFor(() -> adapter(list).getData().size() == 1);
        // Tapping the comment count opens the comment input, where the emotion button lives.
        click(row(list, 0).findViewById(R.id.tv_CommentNum));
        click(activity, R.id.emotion_button);
        assertTrue(activity.findViewById(R.id.fl_emoji).isShown());

        // The first back only closes the emoji panel; the second back finishes the activity.
        activity.onBackPressed();
        assertFalse(activity.findViewById(R.id.fl_emoji).isShown());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
