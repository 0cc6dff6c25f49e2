/*
 * Covers creating customers with the form. One test does a full save started from the customer
 * list, with the area picker, the wheels and family properties, and then checks every stored
 * field. The other tests check the tag each area picker gets, the validation toasts that stop a
 * save, a validity date picked after long-term is ticked, family rows with no name being dropped,
 * and a duplicate phone replacing the stored customer once the user confirms.
 */
package com.galravel.insurance.customeredit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.AddCustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.widget.AddCustomerDialog;
import com.galravel.insurance.module.customer.ui.widget.FamilyMemberView;
import com.galravel.insurance.util.ThemeSingleton;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.minofen.appbasemodule.ui.fragment.ChooseAreaAddressFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

public class NewCustomerTest extends CustomerEditTestCase {

    private AddCustomerActivity newForm() throws Exception {
        logInWithTheme();
        return open(AddCustomerActivity.class, new Intent(app, AddCustomerActivity.class).putExtra("type", 1));
    }

    private void pickInList(ListView list, int position) {
        // The item view comes from the list's own adapter, and the position also serves as the
        // item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void newCustomerFromTheListIsSavedAndListed() throws Exception {
        // Only the login is done here; the home screen loads the theme itself, which the wait
        // below covers.
        loginAs(BROKER, "abc12345");
        CustomerActivity home = open(CustomerActivity.class, null);
        waitFor(() -> ThemeSingleton.getInstance().getTheme() != null);
        click(home, R.id.rl_totalCustomer);
        ContactsIndexActivity list = openStarted(home, ContactsIndexActivity.class);
        clickRightPanel(list);
        waitFor(() -> dialog(list, AddCustomerDialog.class) != null);
        // The add dialog's tv_addCustomer view is what starts the blank form.
        click(dialog(list, AddCustomerDialog.class).getView().findViewById(R.id.tv_addCustomer));
        AddCustomerActivity form = openStarted(list, AddCustomerActivity.class);

        type(row(form, R.id.customerNameDIIG), "韩梅梅");
        type(row(form, R.id.customerPhoneDIIG), "13912345678");
        type(row(form, R.id.cardDIIG), "110105199003071220");
        // Moving focus from the card row to the email row triggers the card check. Digits 7 to 14
        // give 1990-03-07, and the 17th digit, 2, is even, which gives female.
        row(form, R.id.cardDIIG).getContentEdt().requestFocus();
        row(form, R.id.emailDIIG).getContentEdt().requestFocus();
        assertEquals("1990-03-07", row(form, R.id.birthdayDIIG).getText());
        assertTrue(((RadioButton) form.findViewById(R.id.radioFemale)).isChecked());
        // Ticking long-term makes the validity stored as "长期有效".
        click(form, R.id.cb_longTerm);

        tap(row(form, R.id.addressDIIG));
        waitFor(() -> true);
        ChooseAreaAddressFragment area = null;
        // The area picker is added as a fragment, so it is found by type among all fragments; the
        // last match wins.
        for (android.support.v4.app.Fragment fragment : form.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChooseAreaAddressFragment) {
                area = (ChooseAreaAddressFragment) fragment;
            }
        }
        // List positions 3, 0 and 1 give the province, city and district named in the assertion
        // below.
        pickInList(area.getView().findViewById(R.id.province_list), 3);
        pickInList(area.getView().findViewById(R.id.city_list), 0);
        pickInList(area.getView().findViewById(R.id.district_list), 1);
        waitFor(() -> true);
        assertEquals("浙江省杭州市西湖区", row(form, R.id.addressDIIG).getText());
        type(row(form, R.id.detailAddressDIIG), "文三路1号");
        type(row(form, R.id.workDIIG), "示例公司");
        type(row(form, R.id.yearlySalaryDIIG), "30万");
        tap(row(form, R.id.customerSourceDIIG));
        // With no scroll the wheel confirms its first item, which is stored as the source "转介绍".
        pickFirst(form);

        FamilyMemberView family = form.findViewById(R.id.FamilyMember);
        tap(row(family.getChildAt(0), R.id.relationDIIG));
        // The first relation on the wheel is stored as "1".
        pickFirst(form);
        type(row(family.getChildAt(0), R.id.FamilyMemberNameDIIG), "韩父");
        View properties = form.findViewById(R.id.fl_familyProperty);
        // Choices 0 and 2 are stored joined by a comma, and the free text goes to
        // otherPropertySituation.
        click(((android.view.ViewGroup) properties).getChildAt(0));
        click(((android.view.ViewGroup) properties).getChildAt(2));
        ((android.widget.EditText) form.findViewById(R.id.et_property)).setText("字画");

        clickRightPanel(form);
        waitFor(form::isFinishing);
        returnResult(list, form);
        RecyclerView rows = list.findViewById(R.id.recy);
        // The list reloads after getting the form's result; the wait ends once the new phone shows
        // up in its data.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) rows.getAdapter()).getData().stream()
                .anyMatch(c -> "13912345678".equals(((ContactsEntity) c).getPhone())));

        JsonObject saved = customerWithPhone("13912345678");
        assertEquals("韩梅梅", saved.get("customerName").getAsString());
        assertEquals("0", saved.get("gender").getAsString());
        // The birthday is stored as epoch milliseconds of local midnight, which is why the
        // expected value uses SimpleDateFormat in the default zone.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("1990-03-07").getTime(), saved.get("birthday").getAsLong());
        assertEquals("长期有效", saved.get("idperiod").getAsString());
        JsonObject address = JsonParser.parseString(saved.get("address").getAsString()).getAsJsonObject();
        assertEquals("浙江省", address.get("province").getAsString());
        assertEquals("西湖区", address.get("district").getAsString());
        assertEquals("文三路1号", address.get("detail").getAsString());
        assertEquals("转介绍", saved.get("source").getAsString());
        assertEquals("房产,存款", saved.get("propertySituation").getAsString());
        assertEquals("字画", saved.get("otherPropertySituation").getAsString());
        JsonObject member = saved.getAsJsonArray("familyMemberVOList").get(0).getAsJsonObject();
        assertEquals("1", member.get("familyRelation").getAsString());
        assertEquals("韩父", member.get("customerName").getAsString());
    }

    /** A double tap on the area row opens two pickers, each found again by its own tag. */
    @Test
    public void eachAreaPickerIsFoundByItsOwnTag() throws Exception {
        AddCustomerActivity form = newForm();
        tap(row(form, R.id.addressDIIG));
        tap(row(form, R.id.addressDIIG));
        waitFor(() -> true);
        int pickers = 0;
        for (android.support.v4.app.Fragment fragment : form.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ChooseAreaAddressFragment) {
                pickers++;
                String tag = ((ChooseAreaAddressFragment) fragment).getFragmentTag();
                // Each picker's own tag finds that same fragment, so the two pickers cannot have
                // the same tag.
                assertSame(fragment, form.getSupportFragmentManager().findFragmentByTag(tag));
            }
        }
        assertEquals(2, pickers);
    }

    @Test
    public void formChecksShowTheirMessagesAndSendNothing() throws Exception {
        AddCustomerActivity form = newForm();
        // A save on the empty form is stopped before any request is sent.
        clickRightPanel(form);
        type(row(form, R.id.customerNameDIIG), "韩梅梅");
        type(row(form, R.id.customerPhoneDIIG), "13912345678");
        // Eighteen digits with a wrong final check digit (…1221 where …1220 passes) fail the card
        // rule.
        type(row(form, R.id.cardDIIG), "110105199003071221");
        clickRightPanel(form);
        assertEquals(form.getString(R.string.idCardRule), toast());

        type(row(form, R.id.cardDIIG), "110105199003071220");
        // Without an "@" the email fails its rule.
        type(row(form, R.id.emailDIIG), "han.example.com");
        clickRightPanel(form);
        assertEquals(form.getString(R.string.emailRule), toast());

        type(row(form, R.id.emailDIIG), "");
        FamilyMemberView family = form.findViewById(R.id.FamilyMember);
        // A bad card number on a family row is named by the row's 1-based number in the toast.
        type(row(family.getChildAt(0), R.id.FamilyMemberCardDIIG), "1234");
        clickRightPanel(form);
        assertEquals("家庭成员-1 身份证号码不正确", toast());
        waitFor(() -> true);
        assertFalse(form.isFinishing());
        // None of the failed saves reached the add endpoint.
        assertEquals(0, requests("/pluto/cust/manage/new/add/customer"));
    }

    @Test
    public void validityDatePickedAfterLongTermAndMembersAfterAClearedRowAreKept() throws Exception {
        AddCustomerActivity form = newForm();
        type(row(form, R.id.customerNameDIIG), "韩梅梅");
        type(row(form, R.id.customerPhoneDIIG), "13912345678");
        click(form, R.id.cb_longTerm);
        tap(row(form, R.id.cardValidDIIG));
        pickDate(form, 2040, 5, 6);
        // pickDate takes a 1-based month, and the row shows the date without zero padding.
        assertEquals("2040-5-6", row(form, R.id.cardValidDIIG).getText());

        FamilyMemberView family = form.findViewById(R.id.FamilyMember);
        type(row(family.getChildAt(0), R.id.FamilyMemberNameDIIG), "韩父");
        // Clicking the view after the first member row gives a second row to fill in.
        click(family.getChildAt(1));
        type(row(family.getChildAt(1), R.id.FamilyMemberNameDIIG), "韩母");
        // With its name cleared, the first row is dropped on save while the second is kept.
        type(row(family.getChildAt(0), R.id.FamilyMemberNameDIIG), "");
        clickRightPanel(form);
        waitFor(form::isFinishing);
        JsonArray members = customerWithPhone("13912345678").getAsJsonArray("familyMemberVOList");
        assertEquals(1, members.size());
        assertEquals("韩母", members.get(0).getAsJsonObject().get("customerName").getAsString());
    }

    @Test
    public void duplicatePhoneReplacesTheOldCustomerOnRequest() throws Exception {
        AddCustomerActivity form = newForm();
        type(row(form, R.id.customerNameDIIG), "张三丰");
        type(row(form, R.id.customerPhoneDIIG), "13900000001");
        clickRightPanel(form);
        // The save stops at a dialog, and the stored customer keeps its old name until the dialog
        // is answered.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("张三", customerWithPhone("13900000001").get("customerName").getAsString());

        // Clicking the dialog's tv_commom_negative view is the step that goes on to replace the
        // stored customer, as the checks below show.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_commom_negative));
        waitFor(form::isFinishing);
        JsonObject replaced = customerWithPhone("13900000001");
        // The stored id stays "1" and the customer count stays at 4, so the old record was
        // overwritten rather than a new one added.
        assertEquals("1", replaced.get("id").getAsString());
        assertEquals("张三丰", replaced.get("customerName").getAsString());
        assertEquals(4, store().customersOf(broker()).size());
    }
}
