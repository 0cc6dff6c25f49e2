/*
 * Drives the contact-us and feedback screens against the stub server and checks what reaches it.
 * The contact-us tests wait for the contact data before tapping, then check the dial dialog, the
 * clipboard copy and the saved QR picture. A second contact-us test stops the server first, so
 * taps find no data. The feedback tests log a user in first, pick two real picture files through a
 * simulated picker result, and read the stored opinion back from the stub. The last test walks the
 * form's checks in order, each of which must block the submission.
 */
package com.galravel.insurance.about;

import static com.galravel.insurance.about.AboutTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.module.main.ui.activity.ContactUsActivity;
import com.galravel.insurance.module.main.ui.activity.FeedBackActivity;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.AboutEndpoints;

/** Issue 7, jobs 4 and 5: contact us and feedback (real picture decoding, as Fresco needs). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ContactFeedbackTest extends AppTestCase {

    /**
     * Polls until a fragment with that tag is registered, because the dialogs are shown after the
     * click rather than during it; the cast assumes the tagged fragment is a DialogFragment.
     */
    private DialogFragment dialog(FragmentActivity activity, String tag) throws Exception {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void contactUsDialsCopiesAndSavesTheCode() throws Exception {
        // setup() runs the activity up to resumed, but the number arrives from the stub server
        // later, so the text is awaited before it is compared.
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        TextView phone = contact.findViewById(R.id.tv_dialPhone);
        waitFor(() -> phone.getText().length() > 0);
        assertEquals("000-00000000", phone.getText().toString());

        // Tapping the number opens DialPhoneDialog, which must show the same number that the
        // screen shows.
        phone.performClick();
        DialogFragment dial = dialog(contact, "DialPhoneDialog");
        assertEquals("000-00000000", ((TextView) dial.getDialog().findViewById(R.id.tv_dial_phone)).getText().toString());

        // The service account is copied to the system clipboard and a toast confirms the copy.
        contact.findViewById(R.id.tv_Service_Wechat).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("insurance_service", clipboard.getText().toString());
        assertEquals("已复制到剪切板", toast());

        // Until the QR picture is loaded the user is asked to wait.
        waitFor(() -> {
            // The click is repeated inside the loop: a tap made before the picture has loaded only
            // yields a different toast, so the loop ends on the first tap that reports the save.
            contact.findViewById(R.id.tv_Save).performClick();
            return "已保存二维码到相册!".equals(toast());
        });
        // The saved picture is written into the external cache directory, and a non-zero length
        // shows that real image bytes were encoded.
        assertTrue(new File(contact.getExternalCacheDir(), "myQRImage.jpg").length() > 0);
    }

    @Test
    public void contactTapsBeforeTheContactDataAreLoadedDoNothing() throws Exception {
        // With the server stopped, no contact data can arrive, so the phone and account fields
        // stay unset.
        server.stop();
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        contact.findViewById(R.id.tv_dialPhone).performClick();
        contact.findViewById(R.id.tv_Service_Wechat).performClick();
        // A wait whose condition is already true is used as a settling step, so any queued
        // handling of the two taps has run before the checks.
        waitFor(() -> true);
        assertNull(contact.getSupportFragmentManager().findFragmentByTag("DialPhoneDialog"));
        assertFalse(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
    }

    /**
     * Feedback needs a logged-in user; this phone number is the one later expected as userTel in
     * the stored opinion.
     */
    private FeedBackActivity openFeedback() throws Exception {
        loginAs("13800000001", "abc12345");
        return Robolectric.buildActivity(FeedBackActivity.class).setup().get();
    }

    private void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns the latest toast right after the click, which works for the validation messages
     * because they are shown synchronously by the click.
     */
    private String submit(FeedBackActivity feedback) {
        feedback.findViewById(R.id.tv_feedback_conmmit).performClick();
        return toast();
    }

    @Test
    public void feedbackWithPicturesIsSaved() throws Exception {
        // Taps the second child of the type group; the stored opinion later carries opinionType
        // "2".
        FeedBackActivity feedback = openFeedback();
        ((ViewGroup) feedback.findViewById(R.id.fl_feedBack)).getChildAt(1).performClick();
        set(feedback, R.id.edt_feedback, "计划书打不开");
        RecyclerView pictures = feedback.findViewById(R.id.rv_feedBack);
        // Each poll advances the main looper by 50 ms until the picture list has laid out its
        // first cell, the add-picture entry that is clicked next.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return pictures.findViewHolderForAdapterPosition(0) != null;
        });
        pictures.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Choosing the album starts ImageGridActivity for a result, and the picker singleton is
        // set to allow at most 3 pictures.
        dialog(feedback, "ChoosePictureDialog").getDialog().findViewById(R.id.tv_album).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(feedback).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(3, ImagePicker.getInstance().getSelectLimit());

        ArrayList<ImageItem> items = new ArrayList<>();
        // Copies two picture files from the stub data into the app cache, so the picker result
        // holds real paths that can be decoded and uploaded; Files.copy without options throws if
        // the target already exists.
        for (String name : new String[]{"secret_avatar1.png", "secret_avatar2.png"}) {
            File picture = new File(app.getCacheDir(), name);
            Files.copy(Paths.get("stubs/server/data/files", name), picture.toPath());
            items.add(new ImageItem(picture.getAbsolutePath()));
        }
        // Delivers the result as the picker would: its result code plus the chosen items under the
        // picker's result extra.
        shadowOf(feedback).receiveResult(picker.intent, ImagePicker.RESULT_CODE_ITEMS,
                new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        // The tip counts the room left: a limit of 3 minus 2 chosen pictures gives 1.
        assertEquals("可添加1张\n问题图", ((TextView) feedback.findViewById(R.id.tv_PictureTips)).getText().toString());

        feedback.findViewById(R.id.tv_feedback_conmmit).performClick();
        // The stub's stored feedback is read only after the success toast has shown.
        List<JsonObject> saved = server.part(AboutEndpoints.class).feedback;
        waitFor(() -> "反馈成功,感谢您的支持!".equals(toast()));
        JsonObject opinion = saved.get(0);
        assertEquals("计划书打不开", opinion.get("opinionContent").getAsString());
        assertEquals("2", opinion.get("opinionType").getAsString());
        assertEquals("13800000001", opinion.get("userTel").getAsString());
        // The uploaded picture URLs are joined by commas; each of the two must resolve to a file
        // held by the stub server.
        String[] urls = opinion.get("opinionImg").getAsString().split(",");
        assertEquals(2, urls.length);
        for (String url : urls) {
            assertNotNull(server.file(url));
        }
        // After success the screen closes itself after a delay, so the looper is advanced 200 ms
        // per poll until the activity is finishing.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return feedback.isFinishing();
        });
    }

    @Test
    public void feedbackChecksShowTheirMessages() throws Exception {
        FeedBackActivity feedback = openFeedback();
        // An empty description is the first check and blocks everything else.
        assertEquals("请描述您的问题或建议！", submit(feedback));
        StringBuilder tooLong = new StringBuilder();
        // 1001 characters are typed, but the counter stops at 1000/1000, so the field holds at
        // most 1000.
        for (int i = 0; i < 1001; i++) {
            tooLong.append('字');
        }
        set(feedback, R.id.edt_feedback, tooLong.toString());
        assertEquals("1000/1000", ((TextView) feedback.findViewById(R.id.tv_feedback_tips)).getText().toString());
        set(feedback, R.id.edt_FeedBack_Phone, "");
        assertEquals("手机、邮箱请至少输入一项", submit(feedback));
        set(feedback, R.id.edt_FeedBack_Phone, "1380000");
        assertEquals("请输入正确的手机号!", submit(feedback));
        set(feedback, R.id.edt_FeedBack_Phone, "");
        set(feedback, R.id.edt_FeedBack_Email, "me@");
        assertEquals("请输入正确的邮箱!", submit(feedback));
        waitFor(() -> true);
        // None of the rejected submissions may have reached the stub server.
        assertTrue(server.part(AboutEndpoints.class).feedback.isEmpty());
    }
}
