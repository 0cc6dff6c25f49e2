/*
 * Walks a broker through adding an on-site visit with date, time, reminder, a picked customer,
 * address, remarks and one photo. It then checks that the stub store holds the visit with its
 * photo uploaded, and that the list shows it under its day. A second test delivers and opens a
 * push notification whose extras carry a visit id. It then checks that the form it opens loads
 * that visit's fields.
 */
package com.galravel.insurance.worklog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.WorkLogActivity;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;

import cn.jpush.android.api.JPushInterface;

public class VisitTest extends WorkLogTestCase {

    @Test
    public void newOnSiteVisitIsUploadedSavedAndShownOnItsDay() throws Exception {
        loginAs(BROKER, "abc12345");
        WorkLogActivity activity = open(WorkLogActivity.class, null);
        // False selects the broker's own log fragment rather than the subordinates' one.
        WorkLogFragment page = page(activity, false);
        // Waiting for at least two weeks of rows makes sure the first list load has arrived before
        // the add button is used.
        waitFor(() -> rows(page).size() >= 14);
        click(page.getView().findViewById(R.id.addWorkLog));
        Intent add = started(activity, AddWorkLogActivity.class);
        // The add button sends type 10 to the form, which the test then starts by hand from that
        // same intent.
        assertEquals(10, add.getIntExtra("type", 0));
        AddWorkLogActivity form = open(AddWorkLogActivity.class, add);

        // The first right-panel tap comes before any field is set; the second one, after the photo
        // is picked, saves.
        clickRightPanel(form);
        // Choosing the on-site visit kind makes the address row visible.
        click(form, R.id.rb_visit);
        assertEquals(View.VISIBLE, form.findViewById(R.id.visitAddressDIIG).getVisibility());
        Calendar day = Calendar.getInstance();
        // Thirty days ahead keeps the visit in the future, and the same offset is rebuilt by
        // at(30, 14, 5) when checking the saved time.
        day.add(Calendar.DATE, 30);
        tap(row(form, R.id.dateDIIG));
        // Calendar months count from 0, so one is added to give the picker a month from 1 to 12.
        pickDate(form, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
        click(form, R.id.tv_time);
        pickTime(form, 14, 5);
        assertEquals("14:05", text(form, R.id.tv_time));
        tap(row(form, R.id.remindDIIG));
        pickFirst(form);
        // The first reminder choice reads as zero minutes ahead and is saved as 0M.
        assertEquals("提前0分钟", row(form, R.id.remindDIIG).getText());

        click(form, R.id.iv_addCustomer);
        Intent pick = started(form, ContactsIndexActivity.class);
        // The contacts picker is opened with type -400; the chosen contact comes back under the
        // contacts extra and fills the phone row.
        assertEquals(-400, pick.getIntExtra("type", 0));
        ContactsEntity customer = new ContactsEntity();
        customer.setId("2");
        customer.setName("李四");
        customer.setPhone("13900000002");
        ArrayList<ContactsEntity> picked = new ArrayList<>();
        picked.add(customer);
        returnResult(form, pick, Activity.RESULT_OK, new Intent().putExtra("contacts", picked));
        assertEquals("13900000002", row(form, R.id.customerPhoneDIIG).getText());
        type(row(form, R.id.visitAddressDIIG), "文三路1号");
        ((EditText) form.findViewById(R.id.et_addRemarks)).setText("谈了重疾险");

        // Camera and storage permissions are granted up front so that tapping the photo hint
        // starts the image grid.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(form, R.id.tv_visitPictureHint);
        Intent gallery = started(form, ImageGridActivity.class);
        // An 8 by 8 PNG in the cache dir becomes the picked gallery image, returned under the
        // picker's own result code and extra.
        File photo = new File(app.getCacheDir(), "visit.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<ImageItem> images = new ArrayList<>();
        images.add(new ImageItem(photo.getPath()));
        returnResult(form, gallery, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, images));
        // The hint text changes once a photo is picked, and no save request has reached the server
        // yet.
        assertEquals("可上传3张照片", text(form, R.id.tv_visitPictureHint));
        assertEquals(0, requests("/pluto/workDairy/saveVisitDiary"));

        clickRightPanel(form);
        // Saving runs asynchronously, so the test polls the stub store until this broker has
        // exactly one visit.
        waitFor(() -> store().visitsOf(broker()).size() == 1);
        JsonObject saved = store().visitsOf(broker()).get(0);
        // The stored record carries type 2, the picked customer's id, the 0M reminder and the
        // remarks as visitPoints.
        assertEquals("2", saved.get("type").getAsString());
        assertEquals("2", saved.get("customerId").getAsString());
        assertEquals("0M", saved.get("noticeTime").getAsString());
        assertEquals("谈了重疾险", saved.get("visitPoints").getAsString());
        // visitTime is the picked day at 14:05 with seconds and milliseconds zero, which is
        // exactly what at(30, 14, 5) rebuilds.
        assertEquals(at(30, 14, 5), saved.get("visitTime").getAsLong());
        // Exactly one image upload happened, and the stored image link points back at the stub
        // server.
        assertEquals(1, requests("/pluto/topic/upload/image"));
        assertEquals(true, saved.get("visitImg").getAsString().startsWith(server.url()));
        waitFor(() -> form.findViewById(R.id.transparentView).getVisibility() == View.VISIBLE);

        // The left panel closes the form, and its result goes back to the list activity, which
        // then lists the customer under that day's rows.
        clickLeftPanel(form);
        returnResult(activity, form);
        waitFor(() -> position(page, at(30, 0, 0), "李四") >= 0);
    }

    @Test
    public void visitNotificationOpensTheVisitLoadedById() throws Exception {
        logInWithTheme();
        // The visit is stored first so that the notification can carry its stored id as the key.
        JsonObject visit = visit(broker(), "2", "王五", "13900000003", "西溪路8号", at(1, 9, 0));
        int id = JPushInterface.deliverNotification(app, "拜访提醒", "明天拜访王五",
                "{\"key\":\"" + visit.get("id").getAsString() + "\",\"type\":\"0\"}");
        // The main looper is idled after delivering and again after opening, so the posted
        // receiver work runs before the next step.
        shadowOf(Looper.getMainLooper()).idle();
        JPushInterface.openNotification(app, id);
        shadowOf(Looper.getMainLooper()).idle();
        // The form is started from the intent the notification opened, and the wait lets the
        // lookup by id fill in the customer name.
        AddWorkLogActivity form = open(AddWorkLogActivity.class, shadowOf(app).getNextStartedActivity());
        waitFor(() -> "王五".equals(row(form, R.id.customerNameDIIG).getText()));
        assertEquals("13900000003", row(form, R.id.customerPhoneDIIG).getText());
        assertEquals("西溪路8号", row(form, R.id.visitAddressDIIG).getText());
        // 09:00 matches at(1, 9, 0), and, as for a new on-site visit, the address row is visible.
        assertEquals("09:00", text(form, R.id.tv_time));
        assertEquals(View.VISIBLE, form.findViewById(R.id.visitAddressDIIG).getVisibility());
    }
}
