/*
 * Checks the customer home screen's counts, the list each entry opens, the search panel and the
 * reload after a child screen returns. Birthdays are set relative to today, so the counts and the
 * grouping do not depend on the date the tests run. The second test opens the birthday screen and
 * reads its adapter sections, headers holding days left, then checks a row's date and age and its
 * dial action. The stub store is changed between screens to show that the home screen reloads on
 * any returned result.
 */
package com.galravel.insurance.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.BirthdaySection;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.ui.activity.BirthdayActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelGroupActivity;
import com.galravel.insurance.module.customer.ui.adapter.BirthdayAdapter;
import com.galravel.insurance.module.customer.ui.fragment.SearchFragment;
import com.galravel.insurance.util.UIHelper;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

public class CustomerHomeTest extends CustomerTestCase {

    /** Gives the stored customer a birthday that many days from today, turning that age. */
    private void birthdayIn(String customerId, int days, int age) {
        // For example, 3 days and age 30 give today plus 3 days, minus 30 years; the date is
        // stored as epoch milliseconds at local midnight.
        LocalDate born = LocalDate.now().plusDays(days).minusYears(age);
        store().customer(broker(), customerId).addProperty("birthday",
                born.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli());
    }

    @Test
    public void homeShowsTheCountsAndOpensEachList() throws Exception {
        // Customer 1's birthday is 3 days away and is counted; customer 2's, 200 days away, is
        // not, so the birthday count is 1.
        birthdayIn("1", 3, 30);
        birthdayIn("2", 200, 30);
        CustomerActivity home = openHome();
        assertEquals("1", text(home, R.id.tv_AttentionNum));
        assertEquals("1", text(home, R.id.tv_birthdayNum));
        assertEquals("4", text(home, R.id.tv_customerNumber));

        // The VIP label row shows 2 members and passes the label with id "1" to the member list.
        View vip = row(home.findViewById(R.id.rv_customer), R.id.tv_labelName, "VIP客户");
        assertEquals("2", text(vip, R.id.tv_labelNum));
        click(vip);
        Intent members = started(home, ContactsIndexActivity.class);
        assertEquals(ContactsIndexActivity.TYPE_LABEL_MEMBER, members.getIntExtra("type", 0));
        assertEquals("1", ((LabelData) members.getSerializableExtra("LabelData")).getId());

        click(home, R.id.ll_KeyAttention);
        assertEquals(ContactsIndexActivity.TYPE_ATTENTION, started(home, ContactsIndexActivity.class).getIntExtra("type", 0));
        click(home, R.id.rl_totalCustomer);
        Intent all = started(home, ContactsIndexActivity.class);
        assertEquals(ContactsIndexActivity.TYPE_ALL_CUSTOMER, all.getIntExtra("type", 0));
        // The all-customers entry passes the 4 loaded contacts along with the list type.
        assertEquals(4, ((List<?>) all.getSerializableExtra("contacts")).size());
        click(home, R.id.ll_birthday);
        started(home, BirthdayActivity.class);
        click(home, R.id.rl_addLabel);
        // Adding a label opens the label editor without any LabelData, the case for a new label.
        assertNull(started(home, LabelGroupActivity.class).getSerializableExtra("LabelData"));

        click(home, R.id.searchcustomer);
        SearchFragment search = (SearchFragment) home.getSupportFragmentManager().findFragmentById(R.id.fl_search);
        ((EditText) search.getView().findViewById(R.id.search_edit)).setText("lisi");
        click(row(search.getView().findViewById(R.id.recy), R.id.tv_customerName, "李四"));
        assertEquals("2", started(home, CustomerDetailsActivity.class).getStringExtra("customerId"));

        // whatever a child screen changed shows when it returns
        JsonObject customer = new JsonObject();
        // A fifth customer is added only in the store, so the new count can come only from a
        // reload.
        customer.addProperty("customerName", "孙八");
        customer.addProperty("customerPhone", "13900000008");
        store().addCustomer(broker(), customer);
        // Even a cancelled result with no data triggers the reload.
        shadowOf(home).receiveResult(all, Activity.RESULT_CANCELED, null);
        waitFor(() -> "5".equals(text(home, R.id.tv_customerNumber)));

        // the home menu and the page's "clientmanage" open this screen
        UIHelper.openActivity(home, "customer");
        UIHelper.openNativePage(home, "clientmanage", null);
        // The two starts are read back in the order they were made.
        assertEquals(CustomerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(CustomerActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void birthdaysAreGroupedByDaysLeftAndDialled() throws Exception {
        // Days and ages: customers 1 and 3 both turn a year older in 3 days, 2 in 12 days and 4 in
        // 45 days.
        birthdayIn("1", 3, 30);
        birthdayIn("2", 12, 25);
        birthdayIn("3", 3, 41);
        birthdayIn("4", 45, 20);
        CustomerActivity home = openHome();
        click(home, R.id.ll_birthday);
        BirthdayActivity birthdays = openStarted(home, BirthdayActivity.class);
        RecyclerView list = birthdays.findViewById(R.id.recyclerView);

        List<String> shown = new ArrayList<>();
        // Headers hold the days left; the rows beneath them are the customers due that day, so
        // customer 4, 45 days away, is not listed.
        for (BirthdaySection section : ((BirthdayAdapter) list.getAdapter()).getData()) {
            shown.add(section.isHeader ? section.header : section.t.getCustomerName());
        }
        assertEquals(java.util.Arrays.asList("3", "张三", "王五", "12", "李四"), shown);
        assertEquals("距离生日还有12天", text(row(list, R.id.tv_remindDay, "距离生日还有12天"), R.id.tv_remindDay));
        View li = row(list, R.id.tv_customerName, "李四");
        // The birth date is shown in ISO form followed by the age turned, for example 25 for
        // customer 2.
        assertEquals(LocalDate.now().plusDays(12).minusYears(25) + " 25岁", text(li, R.id.tv_birthday));

        // The phone icon starts the dialer with the customer's number as a tel: URI.
        click(li.findViewById(R.id.tv_phone));
        Intent dial = shadowOf(birthdays).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000002", dial.getDataString());
    }
}
