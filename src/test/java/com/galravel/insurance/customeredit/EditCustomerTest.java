/*
 * Covers editing existing customers and the extra inputs of the customer form. Stored customers
 * are changed directly in the stub store before a screen opens, so the screen loads those values.
 * The tests check that edits keep the area parts, the member ids and the voice remarks. Other
 * tests check which family relations the wheel offers, how zero dates show, filling the form from
 * an ID card QR image, and recording, playing, deleting and uploading voice clips. Playback and
 * recording lengths are driven by advancing the main looper's clock.
 */
package com.galravel.insurance.customeredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.FamilyMemberData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.ui.activity.AddCustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelAndRemarkActivity;
import com.galravel.insurance.module.customer.ui.widget.FamilyMemberView;
import com.galravel.insurance.widget.audio.AudioRecordButton;
import com.galravel.insurance.widget.dialog.ConfirmDialog;
import com.galravel.insurance.widget.dialog.WheelPickerDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

/**
 * Native graphics makes setPixel and PNG compression produce real pixels, so the card image
 * actually holds the QR code.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditCustomerTest extends CustomerEditTestCase {

    private AddCustomerActivity newForm() throws Exception {
        logInWithTheme();
        // The "type" extra of 1 opens the blank form these tests fill in.
        return open(AddCustomerActivity.class, new Intent(app, AddCustomerActivity.class).putExtra("type", 1));
    }

    /**
     * Each member gets an id so the test can check which stored members survive the edit.
     */
    private static JsonObject member(String id, String name) {
        JsonObject member = new JsonObject();
        member.addProperty("id", id);
        member.addProperty("customerName", name);
        member.addProperty("familyRelation", "3");
        return member;
    }

    /**
     * The row's delete icon asks for confirmation through a ConfirmDialog.
     */
    private void deleteFamilyRow(AddCustomerActivity form, FamilyMemberView family, int row) throws Exception {
        click(family.getChildAt(row).findViewById(R.id.iv_delFamily));
        waitFor(() -> dialog(form, ConfirmDialog.class) != null);
        click(dialog(form, ConfirmDialog.class).getView().findViewById(R.id.tv_confirm_ok));
        // Waiting until the dialog is gone makes sure the row is removed before the caller's next
        // row index is used.
        waitFor(() -> dialog(form, ConfirmDialog.class) == null);
    }

    @Test
    public void editFromDetailsKeepsTheAreaAndEachMembersId() throws Exception {
        logInWithTheme();
        // This is the live object in the stub store, so these changes are exactly what the details
        // screen loads.
        JsonObject stored = store().customer(broker(), "3");
        // The address is a JSON string inside a string field; the form shows province, city and
        // district together, and the detail separately.
        stored.addProperty("address", "{\"province\":\"广东省\",\"city\":\"深圳市\",\"district\":\"南山区\",\"detail\":\"科技园1号\"}");
        JsonArray members = new JsonArray();
        members.add(member("f1", "大儿子"));
        members.add(member("f2", "二儿子"));
        members.add(member("f3", "小儿子"));
        stored.add("familyMemberVOList", members);
        // storeFile returns the URL of the stored bytes, so the voice remark already points at a
        // file on the server.
        String voice = server.storeFile(new byte[]{1, 2, 3}, "m4a");
        stored.add("soundRemarkList", JsonParser.parseString("[{\"soundUrl\":\"" + voice + "\",\"soundTime\":4}]"));

        CustomerDetailsActivity details = open(CustomerDetailsActivity.class,
                new Intent(app, CustomerDetailsActivity.class).putExtra("customerId", "3"));
        waitFor(() -> "王五".equals(text(details, R.id.tv_customerName)));
        clickRightPanel(details);
        AddCustomerActivity form = openStarted(details, AddCustomerActivity.class);
        assertEquals("王五", row(form, R.id.customerNameDIIG).getText());
        assertEquals("广东省深圳市南山区", row(form, R.id.addressDIIG).getText());
        assertEquals("科技园1号", row(form, R.id.detailAddressDIIG).getText());
        // No birthday is stored, so the row stays empty instead of showing a date.
        assertEquals("", row(form, R.id.birthdayDIIG).getText());
        assertTrue(((RadioButton) form.findViewById(R.id.radioMale)).isChecked());

        FamilyMemberView family = form.findViewById(R.id.FamilyMember);
        // Rows shift after each delete: [f1,f2,f3] minus row 0 gives [f2,f3], and minus row 1 then
        // leaves [f2].
        deleteFamilyRow(form, family, 0);
        deleteFamilyRow(form, family, 1);
        type(row(form, R.id.workDIIG), "新公司");
        clickRightPanel(form);
        waitFor(form::isFinishing);
        // The edit form returns result code 10 to the details screen after a successful save.
        assertEquals(10, shadowOf(form).getResultCode());

        // The area parts come back unchanged even though only the work row was edited.
        JsonObject address = JsonParser.parseString(stored.get("address").getAsString()).getAsJsonObject();
        assertEquals("广东省", address.get("province").getAsString());
        assertEquals("南山区", address.get("district").getAsString());
        assertEquals("新公司", stored.get("company").getAsString());
        JsonArray left = stored.getAsJsonArray("familyMemberVOList");
        assertEquals(1, left.size());
        assertEquals("f2", left.get(0).getAsJsonObject().get("id").getAsString());
        assertEquals("二儿子", left.get(0).getAsJsonObject().get("customerName").getAsString());
        // The existing remote clip keeps its URL, and no OSS upload request is made for it.
        assertEquals(voice, stored.getAsJsonArray("soundRemarkList").get(0).getAsJsonObject().get("soundUrl").getAsString());
        assertEquals(0, requests("/pluto/oss/oss"));
    }

    /** The relations the wheel offers for that row; the wheel is then cancelled. */
    private List<String> relationsOffered(AddCustomerActivity form, FamilyMemberView family, int row) throws Exception {
        tap(row(family.getChildAt(row), R.id.relationDIIG));
        waitFor(() -> dialog(form, WheelPickerDialog.class) != null);
        WheelPickerDialog wheel = dialog(form, WheelPickerDialog.class);
        // The wheel's "datas" argument holds the choices it was built with, so the offer can be
        // read without scrolling.
        List<String> offered = wheel.getArguments().getStringArrayList("datas");
        click(wheel.getDialog().findViewById(R.id.picker_cancel));
        // The cancel is waited out so the next call finds a fresh wheel and not this one.
        waitFor(() -> dialog(form, WheelPickerDialog.class) == null);
        return offered;
    }

    /** Logs in and opens the edit form on customer 3 with that data, as the details screen does. */
    private AddCustomerActivity editForm(CustomerDataReq customer) throws Exception {
        logInWithTheme();
        // Id "3" makes the form edit that stored customer.
        customer.setId("3");
        customer.setCustomerName("王五");
        return open(AddCustomerActivity.class, new Intent(app, AddCustomerActivity.class)
                .putExtra("type", AddCustomerActivity.TYPE_CUSTOMERINFO).putExtra("CustomerData", customer));
    }

    @Test
    public void spouseIsLeftToTheRowHoldingItAsRowsAreDeleted() throws Exception {
        CustomerDataReq customer = new CustomerDataReq();
        List<FamilyMemberData> members = new java.util.ArrayList<>();
        // Relations per row are 3, 2, 3, 3, so row 1 holds "2". After the first delete the rows
        // are [2,3,3], and row 1, a "3" row, is not offered 配偶 while row 0 holds "2". After the
        // second delete the rows are [3,3], and row 1 is offered it again.
        for (String relation : java.util.Arrays.asList("3", "2", "3", "3")) {
            FamilyMemberData member = new FamilyMemberData();
            member.setFamilyRelation(relation);
            members.add(member);
        }
        customer.setFamilyMemberVOList(members);
        AddCustomerActivity form = editForm(customer);
        FamilyMemberView family = form.findViewById(R.id.FamilyMember);

        deleteFamilyRow(form, family, 0);
        assertFalse(relationsOffered(form, family, 1).contains("配偶"));
        deleteFamilyRow(form, family, 0);
        assertTrue(relationsOffered(form, family, 1).contains("配偶"));
    }

    @Test
    public void datesSavedEmptyShowNoDateWhenEdited() throws Exception {
        CustomerDataReq customer = new CustomerDataReq();
        // what the form sends for an empty birthday and validity date
        customer.setBirthday(0L);
        // A "0" validity date is also treated as no date.
        customer.setIdperiod("0");
        AddCustomerActivity form = editForm(customer);
        assertEquals("", row(form, R.id.birthdayDIIG).getText());
        assertEquals("", row(form, R.id.cardValidDIIG).getText());
    }

    @Test
    public void idCardScanFillsNameNumberBirthdayAndSex() throws Exception {
        AddCustomerActivity form = newForm();
        // With the permissions already granted, the scan button starts the capture right away,
        // with no permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.scanCard);
        // The capture screen is the first one started for result, so the queue is read directly.
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(AppConstant.ACTION_IMAGE_GET_CAPTURE, capture.getAction());

        // The UTF-8 hint keeps the Chinese label text intact in the code.
        BitMatrix code = new QRCodeWriter().encode("姓名 李雷\n公民身份号码 110105199003071239",
                BarcodeFormat.QR_CODE, 400, 400, Collections.singletonMap(EncodeHintType.CHARACTER_SET, "UTF-8"));
        Bitmap card = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // The BitMatrix is copied pixel by pixel, black for set modules and white for the rest.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                card.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File file = new File(app.getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            card.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The capture screen is stood in for by returning RESULT_OK with the image path in the
        // "file" extra.
        returnResult(form, capture, Activity.RESULT_OK, new Intent().putExtra("file", file.getPath()));
        waitFor(() -> "李雷".equals(row(form, R.id.customerNameDIIG).getText()));
        assertEquals("110105199003071239", row(form, R.id.cardDIIG).getText());
        // The birthday comes from the number's digits 7 to 14: 19900307 gives 1990-03-07. The 17th
        // digit, 3, is odd, which gives male.
        assertEquals("1990-03-07", row(form, R.id.birthdayDIIG).getText());
        assertTrue(((RadioButton) form.findViewById(R.id.radioMale)).isChecked());
    }

    private void record(AudioRecordButton button, int seconds) {
        // A press, then the main looper advanced by that many seconds, then a release: this makes
        // one clip of that length.
        long now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        now = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
    }

    @Test
    public void labelsAndVoiceRemarksAreUploadedAndSavedWithTheCustomer() throws Exception {
        AddCustomerActivity form = newForm();
        type(row(form, R.id.customerNameDIIG), "韩梅梅");
        type(row(form, R.id.customerPhoneDIIG), "13912345678");
        click(form, R.id.rl_labelAndRemark);
        LabelAndRemarkActivity remarks = openStarted(form, LabelAndRemarkActivity.class);

        EditText label = remarks.findViewById(R.id.et_label);
        // A Done on the empty field, then the separator alone, add nothing; only the Done after
        // "高净值" adds a label, giving two items in the catalogue.
        label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        label.setText("，");
        label.setText("高净值");
        label.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ViewGroup catalogue = remarks.findViewById(R.id.fl_total_label);
        waitFor(() -> catalogue.getChildCount() == 2);
        // Clicking the first catalogue item selects the existing VIP label as well.
        click(catalogue.getChildAt(0));

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordButton button = remarks.findViewById(R.id.audioRecordButton);
        // Two clips of 3 s and 2 s; each release adds one row.
        record(button, 3);
        record(button, 2);
        RecyclerView clips = remarks.findViewById(R.id.audioPlayViewRv);
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) clips.getAdapter();
        assertEquals(2, adapter.getData().size());
        String first = ((AudioData) adapter.getData().get(0)).getUrl();
        // The clip's URL is a local file path until the customer is saved.
        assertTrue(new File(first).exists());
        // The short idle lets the list lay out its rows before they are clicked.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Deleting the second row, the 2 s clip, leaves only the 3 s one.
        click(clips.getChildAt(1).findViewById(R.id.iv_audio_del));
        assertEquals(1, adapter.getData().size());

        // ShadowMediaPlayer can prepare only sources it has info for; this gives the local file a
        // 3000 ms length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(remarks, Uri.parse(first)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        click(clips.getChildAt(0).findViewById(R.id.rl_audioPlay));
        assertTrue(((AudioData) adapter.getData().get(0)).isPlaying());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Halfway through the 3 s clip, the row shows "2’".
        assertEquals("2’", text(remarks, R.id.tv_playTime));
        // By 3.5 s the clip has run out, so it is marked as no longer playing.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(((AudioData) adapter.getData().get(0)).isPlaying());

        clickRightPanel(remarks);
        returnResult(form, remarks);
        // Labels come back joined by a comma, and a recorded clip shows the audio view on the
        // form.
        assertEquals("VIP客户,高净值", text(form, R.id.tvLabel_));
        assertEquals(View.VISIBLE, form.findViewById(R.id.audioview).getVisibility());
        clickRightPanel(form);
        waitFor(form::isFinishing);

        JsonObject saved = customerWithPhone("13912345678");
        JsonObject voice = saved.getAsJsonArray("soundRemarkList").get(0).getAsJsonObject();
        // Saving uploads the clip to the server's files path and then deletes the local file;
        // soundTime is the 3 s length recorded above.
        assertTrue(voice.get("soundUrl").getAsString().startsWith(server.url() + "/files/"));
        assertEquals(3, voice.get("soundTime").getAsInt());
        assertFalse(new File(first).exists());
        List<String> tags = new java.util.ArrayList<>();
        store().tagsOf(broker(), saved.get("id").getAsString()).forEach(t -> tags.add(t.getAsJsonObject().get("tagName").getAsString()));
        assertEquals(java.util.Arrays.asList("VIP客户", "高净值"), tags);
    }

    @Test
    public void clipsPlayAndShowProgressOnTheirRowsAfterOthersAreDeleted() throws Exception {
        AddCustomerActivity form = newForm();
        click(form, R.id.rl_labelAndRemark);
        LabelAndRemarkActivity remarks = openStarted(form, LabelAndRemarkActivity.class);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AudioRecordButton button = remarks.findViewById(R.id.audioRecordButton);
        record(button, 3);
        record(button, 4);
        record(button, 5);
        RecyclerView clips = remarks.findViewById(R.id.audioPlayViewRv);
        // The adapter's live list; it shrinks as rows are deleted below.
        List<?> data = ((BaseQuickAdapter<?, ?>) clips.getAdapter()).getData();
        for (Object clip : data) {
            // Each clip is given 9 s of media so it is still playing while the rows change.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(remarks, Uri.parse(((AudioData) clip).getUrl())),
                    new ShadowMediaPlayer.MediaInfo(9000, 0));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the last clip plays; the first one is deleted, then the playing one
        click(clips.getChildAt(2).findViewById(R.id.rl_audioPlay));
        click(clips.getChildAt(0).findViewById(R.id.iv_audio_del));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After the first row is deleted, the playing clip moves to row 1, and one second in, its
        // row reads 9 − 1 = "8’".
        assertEquals("8’", ((TextView) clips.getChildAt(1).findViewById(R.id.tv_playTime)).getText().toString());
        click(clips.getChildAt(1).findViewById(R.id.iv_audio_del));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // Only the 4 s clip is left, now at row 0, and it can still be started after the playing
        // one is deleted.
        click(clips.getChildAt(0).findViewById(R.id.rl_audioPlay));
        assertTrue(((AudioData) data.get(0)).isPlaying());
    }
}
