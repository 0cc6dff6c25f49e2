/*
 * Covers publishing on the forum: SecretPublishActivity opened from the feed, the 140-character
 * counter, pictures chosen through the image picker, the emoji panel, and what reaches the server.
 * Tests type into et_value and press home_right_txt. They then read the saved topic back as ME
 * through topic/listComment with type 2. Content is stored in UnicodeUtils.stringToUnicode form,
 * so assertions compare against that form.
 */
package com.galravel.insurance.secret;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretPublishActivity;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.preview.ImagePreviewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

public class PublishTest extends SecretTestCase {
    /**
     * Twenty characters long, more than the 15 that the summary keeps, so the summary test sees it
     * cut.
     */
    private static final String TEXT = "今天加班到十点，老板说明天继续，还有谁？";

    @Test
    public void publishTextAndPictureThenTheFeedShowsIt() throws Exception {
        loginAs(ME, PASSWORD);
        SecretActivity feed = open(SecretActivity.class, null);
        click(feed, R.id.rl_gotoSecretPublish);
        ShadowActivity.IntentForResult toPublish = shadowOf(feed).getNextStartedActivityForResult();
        assertEquals(SecretActivity.REQUEST_RESULT_CODE, toPublish.requestCode);
        // Robolectric does not start the activity itself, so the publish screen is built from the
        // recorded intent.
        SecretPublishActivity publish = open(SecretPublishActivity.class, toPublish.intent);
        waitFor(() -> ((SimpleDraweeView) publish.findViewById(R.id.iv_headImg)).getController() != null);

        ((EditText) publish.findViewById(R.id.et_value)).setText(TEXT);
        // The counter shows typed length over the limit, here "20/140".
        assertEquals(TEXT.length() + "/140", ((TextView) publish.findViewById(R.id.tv_wordCount)).getText().toString());

        // Camera and storage permissions are granted up front, so the picture button goes straight
        // to the picker.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(publish, R.id.iv_pic);
        ShadowActivity.IntentForResult toPicker = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), toPicker.intent.getComponent().getClassName());
        // The picker is configured to allow up to 9 pictures.
        assertEquals(9, ImagePicker.getInstance().getSelectLimit());
        // The picker's answer is faked: a real PNG is copied into the cache directory and handed
        // back as one ImageItem under RESULT_CODE_ITEMS.
        File picture = new File(app.getCacheDir(), "photo.png");
        Files.copy(Paths.get("stubs/server/data/files/secret_avatar2.png"), picture.toPath());
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(new ImageItem(picture.getAbsolutePath()));
        shadowOf(publish).receiveResult(toPicker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        GridView grid = (GridView) publish.findViewById(R.id.gridView);
        // The grid gets one cell for each picked picture.
        waitFor(() -> grid.getChildCount() == 1);
        click(grid.getChildAt(0));
        Intent preview = nextStarted();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());

        click(publish, R.id.home_right_txt);
        waitFor(publish::isFinishing);
        // The toast reads 发布成功, "published successfully".
        assertEquals("发布成功", toast());
        JsonObject topic = data(ME, "topic/listComment", "type", "2", "topicPageNum", 1, "topicPageSize", 10,
                "commentPageNum", 1, "commentPageSize", 10).getAsJsonObject().getAsJsonArray("secretList").get(0).getAsJsonObject();
        assertEquals(UnicodeUtils.stringToUnicode(TEXT), topic.get("content").getAsString());
        // A non-null server.file for the img name shows the picture was uploaded and not only
        // named.
        assertNotNull(server.file(topic.get("img").getAsString()));

        // The feed is given RESULT_CANCELED with no data, yet its list still ends up showing the
        // new topic.
        shadowOf(feed).receiveResult(toPublish.intent, Activity.RESULT_CANCELED, null);
        RecyclerView list = list(feed, R.id.fl_Secret);
        waitFor(() -> adapter(list).getData().size() == 1);
    }

    /** The summary is the first 15 characters with "...", and is what a notice shows of the topic. */
    @Test
    public void aTextOnlyPostIsSentWithItsSummary() throws Exception {
        loginAs(ME, PASSWORD);
        SecretPublishActivity publish = open(SecretPublishActivity.class, null);
        waitFor(() -> ((SimpleDraweeView) publish.findViewById(R.id.iv_headImg)).getController() != null);
        ((EditText) publish.findViewById(R.id.et_value)).setText(TEXT);
        click(publish, R.id.home_right_txt);
        waitFor(publish::isFinishing);
        JsonObject topic = data(ME, "topic/listComment", "type", "2", "topicPageNum", 1, "topicPageSize", 10,
                "commentPageNum", 1, "commentPageSize", 10).getAsJsonObject().getAsJsonArray("secretList").get(0).getAsJsonObject();
        // A post without a picture is saved with an empty img.
        assertEquals("", topic.get("img").getAsString());
        // OTHER's comment creates a notice for ME; its thumbnails field carries the topic's
        // summary.
        comment(OTHER, topic.get("id").getAsString(), "加一");
        JsonObject notice = data(ME, "topic/message/list", "pageNum", 1, "pageSize", 10).getAsJsonObject()
                .getAsJsonArray("historyNoticeBean").get(0).getAsJsonObject();
        // The summary is the first 15 characters plus "...", escaped the same way as the content.
        assertEquals(UnicodeUtils.stringToUnicode(TEXT.substring(0, 15) + "..."), notice.get("thumbnails").getAsString());
    }

    @Test
    public void publishingWhileNoNicknameCameShowsTheFailure() throws Exception {
        loginAs(ME, PASSWORD);
        // With the server stopped before the screen opens, its startup requests fail.
        server.stop();
        SecretPublishActivity publish = open(SecretPublishActivity.class, null);
        // settle drains the failed calls and the main looper before typing.
        settle();
        ((EditText) publish.findViewById(R.id.et_value)).setText(TEXT);
        click(publish, R.id.home_right_txt);
        // The publish button becoming enabled again marks the failed attempt as handled, and the
        // screen stays open.
        waitFor(() -> publish.findViewById(R.id.home_right_txt).isEnabled());
        assertFalse(publish.isFinishing());
    }

    @Test
    public void aRotatedPublishScreenHasOneEmojiPanelThatTypes() throws Exception {
        loginAs(ME, PASSWORD);
        // recreate() rebuilds the activity as a configuration change such as rotation would.
        SecretPublishActivity publish = Robolectric.buildActivity(SecretPublishActivity.class).setup().recreate().get();
        click(publish, R.id.iv_emoji);
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the emoji container must hold exactly one panel, not one per creation.
        assertEquals(1, ((ViewGroup) publish.findViewById(R.id.fl_emoji)).getChildCount());
        shadowOf((GridView) publish.findViewById(R.id.gv_emotion)).performItemClick(0);
        // Item 0 of the emotion grid types the first emoji; trim removes any surrounding spaces.
        assertEquals("😀", ((EditText) publish.findViewById(R.id.et_value)).getText().toString().trim());
    }

    @Test
    public void emojiPanelTypesAndBackClosesItThenAsksBeforeLeaving() throws Exception {
        loginAs(ME, PASSWORD);
        SecretPublishActivity publish = open(SecretPublishActivity.class, null);
        TextView publishButton = (TextView) publish.findViewById(R.id.home_right_txt);
        EditText text = (EditText) publish.findViewById(R.id.et_value);
        // Text that is only spaces keeps the publish button disabled.
        text.setText("   ");
        assertFalse(publishButton.isEnabled());

        click(publish, R.id.iv_emoji);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(publish.findViewById(R.id.fl_emoji).isShown());
        shadowOf((GridView) publish.findViewById(R.id.gv_emotion)).performItemClick(0);
        assertEquals("😀", text.getText().toString().trim());
        // A typed emoji counts as content and enables publishing.
        assertTrue(publishButton.isEnabled());

        publish.onBackPressed();
        assertFalse(publish.findViewById(R.id.fl_emoji).isShown());
        assertFalse(publish.isFinishing());
        // With the panel closed, back asks for confirmation, and the screen finishes only after
        // confirm().
        publish.onBackPressed();
        assertFalse(publish.isFinishing());
        confirm();
        assertTrue(publish.isFinishing());
    }
}
