/*
 * Drives the label screens through their views against the stub server, then checks what the
 * server stored. The first test runs through a label group's whole life: it creates a label, opens
 * an existing label's member list, removes a member and adds one through the contact picker,
 * renames the label and saves it, and finally deletes it. The second test shows two cases for the
 * label-and-remark screen. For a customer with an id, the screen hands its data back to the form
 * and also saves it. For a customer with no id yet, it only hands the data back. labelsOf reads
 * the stored tags after each save.
 */
package com.galravel.insurance.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.ui.activity.AddCustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelAndRemarkActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelGroupActivity;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LabelTest extends CustomerTestCase {

    /** The names of the labels the stored customer has. */
    private List<String> labelsOf(String customerId) {
        // Tag names come back in the store's order; a customer with no tags gives an empty list,
        // which the deletion check relies on.
        List<String> names = new ArrayList<>();
        for (JsonElement tag : store().tagsOf(broker(), customerId)) {
            names.add(tag.getAsJsonObject().get("tagName").getAsString());
        }
        return names;
    }

    @Test
    public void labelGroupIsCreatedRenamedRefilledAndDeleted() throws Exception {
        CustomerActivity home = openHome();
        // The add-label row opens the group editor with an empty name.
        click(home, R.id.rl_addLabel);
        LabelGroupActivity created = openStarted(home, LabelGroupActivity.class);
        ((EditText) created.findViewById(R.id.et_labelName)).setText("新标签");
        clickRightPanel(created);
        // The save goes through the stub server, so the editor finishes only after the reply;
        // handing back its result before then would carry no result.
        waitFor(created::isFinishing);
        returnResult(home, created);
        // A label just created has no members, so its row's count reads "0" once home reloads.
        waitFor(() -> text(row(home.findViewById(R.id.rv_customer), R.id.tv_labelName, "新标签"), R.id.tv_labelNum).equals("0"));

        click(row(home.findViewById(R.id.rv_customer), R.id.tv_labelName, "VIP客户"));
        ContactsIndexActivity vip = openStarted(home, ContactsIndexActivity.class);
        // The stored VIP label starts with two members.
        waitFor(() -> names(vip.findViewById(R.id.recy)).size() == 2);
        clickRightPanel(vip);
        LabelGroupActivity group = openStarted(vip, LabelGroupActivity.class);
        // Opening an existing label pre-fills its name in the editor.
        assertEquals("VIP客户", text(group, R.id.et_labelName));
        RecyclerView members = group.findViewById(R.id.rv_member);
        // Removing a member only changes the editor's list; the server is not touched until the
        // save, yet the count drops at once.
        click(row(members, R.id.tv_memberName, "李四").findViewById(R.id.iv_delMember));
        assertEquals("标签成员(1)", text(group, R.id.tv_memberCount));

        click(group, R.id.rl_addMember);
        ContactsIndexActivity picker = openStarted(group, ContactsIndexActivity.class);
        // The picker lists all four stored customers, and the ones already in the label carry the
        // "已添加" hint.
        waitFor(() -> names(picker.findViewById(R.id.recy)).size() == 4);
        assertEquals("已添加", text(row(picker.findViewById(R.id.recy), R.id.tv_name, "张三"), R.id.tv_hint));
        // Tapping the hint icon on a row that is not in the label selects that customer for
        // adding.
        click(row(picker.findViewById(R.id.recy), R.id.tv_name, "王五").findViewById(R.id.iv_hint));
        clickRightPanel(picker);
        returnResult(group, picker);
        // The picked customer joins the list, so the count goes from 1 back to 2.
        assertEquals("标签成员(2)", text(group, R.id.tv_memberCount));

        ((EditText) group.findViewById(R.id.et_labelName)).setText("重要客户");
        clickRightPanel(group);
        waitFor(group::isFinishing);
        // The save applies both the rename and the member changes: customer "3" now carries the
        // new name, and customer "2", removed above, does not.
        assertTrue(labelsOf("3").contains("重要客户"));
        assertFalse(labelsOf("2").contains("重要客户"));
        returnResult(vip, group);
        // The member list reloads with the new members in this order.
        waitFor(() -> names(vip.findViewById(R.id.recy)).equals(Arrays.asList("王五", "张三")));

        clickRightPanel(vip);
        LabelGroupActivity again = openStarted(vip, LabelGroupActivity.class);
        // Deleting asks first; clicking the dialog's tv_commom_negative view is the step that goes
        // on to delete, as the finish and the empty tag list show.
        click(again, R.id.tv_deleteLabel);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(R.id.tv_commom_negative));
        waitFor(again::isFinishing);
        assertTrue(labelsOf("1").isEmpty());
        returnResult(vip, again);
        // Once its label is gone, the member list screen closes itself when it gets the editor's
        // result.
        assertTrue(vip.isFinishing());
    }

    @Test
    public void labelsAndRemarksGoBackToTheFormAndAreStoredForAKnownCustomer() throws Exception {
        CustomerActivity home = openHome();
        // The request has an id, so the label screen treats it as a stored customer and saves to
        // the server as well as handing the data back.
        CustomerDataReq known = new CustomerDataReq();
        known.setId("4");
        known.setCustomerName("Alice");
        known.setCustomerPhone("13900000004");
        AddCustomerActivity.show(home, AddCustomerActivity.TYPE_CUSTOMERINFO, known);
        AddCustomerActivity form = openStarted(home, AddCustomerActivity.class);
        click(form, R.id.rl_labelAndRemark);
        LabelAndRemarkActivity labels = openStarted(form, LabelAndRemarkActivity.class);
        // The wait on tv_allLabel showing lets the label catalogue finish loading before the new
        // label is typed.
        waitFor(() -> labels.findViewById(R.id.tv_allLabel).isShown());
        ((EditText) labels.findViewById(R.id.et_label)).setText("朋友");
        ((EditText) labels.findViewById(R.id.et_addRemarks)).setText("喜欢喝茶");
        clickRightPanel(labels);
        waitFor(labels::isFinishing);
        // The result code and the "CustomerData" extra are how the form gets the edited labels and
        // remarks.
        assertEquals(AddCustomerActivity.RESULT_REFRESH_LABELANDREMARK, shadowOf(labels).getResultCode());
        CustomerDataReq back = (CustomerDataReq) shadowOf(labels).getResultIntent().getSerializableExtra("CustomerData");
        assertEquals("4", back.getId());
        assertEquals("喜欢喝茶", back.getWordRemarks());
        assertEquals(Arrays.asList("朋友"), labelsOf("4"));
        // The remark is also written onto the stored customer record, not only onto its tags.
        assertEquals("喜欢喝茶", store().customer(broker(), "4").get("wordRemarks").getAsString());

        // a customer not stored yet only hands them back to the form
        AddCustomerActivity.show(home, AddCustomerActivity.TYPE_ADDCUSTOMER);
        AddCustomerActivity newForm = openStarted(home, AddCustomerActivity.class);
        click(newForm, R.id.rl_labelAndRemark);
        LabelAndRemarkActivity newLabels = openStarted(newForm, LabelAndRemarkActivity.class);
        ((EditText) newLabels.findViewById(R.id.et_label)).setText("同事");
        // The update/remark requests are counted before the save so the count can be compared
        // after it.
        long saves = server.requests.stream().filter(r -> r.endsWith("update/remark")).count();
        clickRightPanel(newLabels);
        // No wait is needed: without an id the screen finishes at once, with no server round trip.
        assertTrue(newLabels.isFinishing());
        CustomerDataReq fresh = (CustomerDataReq) shadowOf(newLabels).getResultIntent().getSerializableExtra("CustomerData");
        assertEquals("同事", fresh.getTags().get(0).getTagName());
        // The count is unchanged, so nothing was sent for the unsaved customer.
        assertEquals(saves, server.requests.stream().filter(r -> r.endsWith("update/remark")).count());
    }
}
