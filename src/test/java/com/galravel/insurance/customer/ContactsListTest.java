/*
 * Tests the customer list screen in its browsing, picking and importing modes, driven through the
 * helpers of CustomerTestCase. Browsing checks the pinyin ordering and index letter, the search
 * panel, the key-attention and label lists, and which customer id each row opens. Picking checks
 * that single-choice pickers return only the last pick, with the page's callback name when started
 * for a page. Importing registers a fake address book provider and grants the contacts permission,
 * then checks that numbers already stored are marked and that only new people are added.
 */
package com.galravel.insurance.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.customer.ui.activity.LabelGroupActivity;
import com.galravel.insurance.module.customer.ui.fragment.SearchFragment;
import com.galravel.insurance.module.customer.ui.widget.AddCustomerDialog;
import com.galravel.insurance.module.main.bean.ActionBarDataForSelectCustomer;
import com.google.gson.JsonObject;
import com.minofen.appbasemodule.utils.GsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;

/**
 * Each test logs the broker in through openHome and reads screens through their adapters and
 * laid-out rows.
 */
public class ContactsListTest extends CustomerTestCase {

    /** The phone's address book: display name and number of each phone row. */
    public static class AddressBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Builds the cursor over whatever projection the app asks for; each row holds two
            // values, so the app's projection is assumed to list the name first and then the
            // number.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The number is written with a dash and spaces; it matches a customer stored as
            // 13900000001 only once the separators are ignored.
            cursor.addRow(new Object[]{"张三", "139-0000 0001"});
            cursor.addRow(new Object[]{"新朋友", "139 1111 2222"});
            // A contact without a number, which the import list must leave out.
            cursor.addRow(new Object[]{"没号码", null});
            return cursor;
        }

        /**
         * The remaining provider operations return null or zero.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Clicks the home tile, opens the list that the click started, and waits until its adapter
     * holds at least one contact, since the list is filled asynchronously.
     */
    private ContactsIndexActivity openList(CustomerActivity home, int tile) throws Exception {
        click(home, tile);
        ContactsIndexActivity list = openStarted(home, ContactsIndexActivity.class);
        waitFor(() -> !names(list.findViewById(R.id.recy)).isEmpty());
        return list;
    }

    /**
     * Selection is toggled by the row's marker view, not by the row itself, which opens details
     * instead.
     */
    private void pick(ContactsIndexActivity list, String name) throws Exception {
        click(row(list.findViewById(R.id.recy), R.id.tv_name, name).findViewById(R.id.iv_hint));
    }

    @SuppressWarnings("unchecked")
    private List<ContactsEntity> returned(Activity list, String extra) {
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        return (List<ContactsEntity>) shadowOf(list).getResultIntent().getSerializableExtra(extra);
    }

    /**
     * Also asserts that exactly one contact came back, which is how the single-choice pickers are
     * checked.
     */
    private String nameOf(List<ContactsEntity> contacts) {
        assertEquals(1, contacts.size());
        return contacts.get(0).getName();
    }

    @Test
    public void listsAreIndexedByPinyinSearchedAndOpenDetails() throws Exception {
        // names that start with no letter share "#" at the end, in the order stored
        for (String name : Arrays.asList("1号", "2号")) {
            // Adds two customers whose names begin with digits, so they fall outside the letter
            // groups.
            JsonObject customer = new JsonObject();
            customer.addProperty("customerName", name);
            store().addCustomer(broker(), customer);
        }
        CustomerActivity home = openHome();
        ContactsIndexActivity all = openList(home, R.id.rl_totalCustomer);
        RecyclerView recy = all.findViewById(R.id.recy);
        // Letters sort first by pinyin initial: Alice under A, 李四 under L, 王五 under W and 张三 under
        // Z; the digit names follow in insertion order, and the index tip shows the first group,
        // A.
        assertEquals(Arrays.asList("Alice", "李四", "王五", "张三", "1号", "2号"), names(recy));
        assertEquals("A", text(all, R.id.tv_tipView));
        click(row(recy, R.id.tv_name, "李四"));
        assertEquals("2", started(all, CustomerDetailsActivity.class).getStringExtra("customerId"));

        click(all, R.id.searchcustomer);
        // Search runs in a fragment placed in fl_search and matches pinyin, so "zhang" finds 张三,
        // whose details open with id "1".
        SearchFragment search = (SearchFragment) all.getSupportFragmentManager().findFragmentById(R.id.fl_search);
        ((EditText) search.getView().findViewById(R.id.search_edit)).setText("zhang");
        click(row(search.getView().findViewById(R.id.recy), R.id.tv_customerName, "张三"));
        assertEquals("1", started(all, CustomerDetailsActivity.class).getStringExtra("customerId"));

        assertEquals(Arrays.asList("张三"), names(openList(home, R.id.ll_KeyAttention).findViewById(R.id.recy)));

        // A label row on the home screen opens the label's members; the VIP label holds two
        // customers.
        click(row(home.findViewById(R.id.rv_customer), R.id.tv_labelName, "VIP客户"));
        ContactsIndexActivity vip = openStarted(home, ContactsIndexActivity.class);
        waitFor(() -> names(vip.findViewById(R.id.recy)).size() == 2);
        assertEquals(Arrays.asList("李四", "张三"), names(vip.findViewById(R.id.recy)));
        // The right-hand action hands both members to the label editor.
        clickRightPanel(vip);
        assertEquals(2, ((List<?>) started(vip, LabelGroupActivity.class).getSerializableExtra("contacts")).size());
    }

    @Test
    public void pickersReturnTheChosenCustomers() throws Exception {
        CustomerActivity home = openHome();

        // a visit's customer: one only
        ContactsIndexActivity.show(home, ContactsIndexActivity.TYPE_SELECT_CUSTOMER, true);
        ContactsIndexActivity one = openStarted(home, ContactsIndexActivity.class);
        waitFor(() -> names(one.findViewById(R.id.recy)).size() == 4);
        // With nothing picked, the right-hand action does not finish the picker.
        clickRightPanel(one);
        assertFalse(one.isFinishing());
        // Picking a second customer replaces the first, so only 李四 is returned.
        pick(one, "张三");
        pick(one, "李四");
        clickRightPanel(one);
        assertEquals("李四", nameOf(returned(one, "contacts")));

        // a page's customer, handed back with the page's callback name
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment page = new Fragment();
        host.getSupportFragmentManager().beginTransaction().add(page, "page").commitNow();
        // Started from a fragment with request code 7; the action bar JSON gives the title and a
        // right button whose cbname must come back with the result.
        ContactsIndexActivity.showByH5(page, ContactsIndexActivity.TYPE_SELECT_CUSTOMER_FOR_H5, 7, GsonUtil.gson.fromJson(
                "{\"title\":\"选择投保人\",\"rbtn\":{\"text\":\"完成\",\"color\":\"#00BD96\",\"cbname\":\"onPicked\"}}",
                ActionBarDataForSelectCustomer.class));
        // The start is recorded on the fragment's host activity, so the intent is taken from the
        // host's shadow.
        ContactsIndexActivity forPage = open(ContactsIndexActivity.class, shadowOf(host).getNextStartedActivity());
        waitFor(() -> names(forPage.findViewById(R.id.recy)).size() == 4);
        pick(forPage, "Alice");
        clickRightPanel(forPage);
        assertEquals("Alice", nameOf(returned(forPage, "contacts")));
        assertEquals("onPicked", shadowOf(forPage).getResultIntent().getStringExtra("cbName"));

        // subordinates: all of them until one is picked
        ContactsIndexActivity.show(home, ContactsIndexActivity.TYPE_SELECT_SUBORDINATE, (List<ContactsEntity>) null);
        ContactsIndexActivity subordinates = openStarted(home, ContactsIndexActivity.class);
        waitFor(() -> names(subordinates.findViewById(R.id.recy)).size() == 1);
        pick(subordinates, "王小明");
        clickRightPanel(subordinates);
        // The subordinate list is keyed by user id, and the returned id must be that of the second
        // stub user.
        assertEquals(server.users.find("13800000002").id, returned(subordinates, "subordinateIdList").get(0).getId());
    }

    @Test
    public void importMarksKnownNumbersAndAddsTheChosen() throws Exception {
        // Registers the fake provider under the contacts authority so the app's address book query
        // reaches it, and grants the read permission that the import needs.
        Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        CustomerActivity home = openHome();
        ContactsIndexActivity all = openList(home, R.id.rl_totalCustomer);
        // The list's right-hand action opens AddCustomerDialog, whose import entry starts a second
        // list over the address book.
        clickRightPanel(all);
        AddCustomerDialog dialog = (AddCustomerDialog) all.getSupportFragmentManager().findFragmentByTag("AddCustomerDialog");
        click(dialog.getView().findViewById(R.id.tv_importContacts));
        ContactsIndexActivity book = openStarted(all, ContactsIndexActivity.class);

        RecyclerView recy = book.findViewById(R.id.recy);
        // 没号码 is absent because it has no number; 新朋友 (X) sorts before 张三 (Z).
        assertEquals(Arrays.asList("新朋友", "张三"), names(recy));
        View known = row(recy, R.id.tv_name, "张三");
        // 张三's number matches a stored customer, so the row is marked as already imported and its
        // hint is shown.
        assertEquals("已导入", text(known, R.id.tv_hint));
        assertEquals(View.VISIBLE, known.findViewById(R.id.tv_hint).getVisibility());

        // Select-all includes the known contact, yet the toast counts one import, so known numbers
        // are skipped.
        click(book, R.id.tv_allSelect);
        clickRightPanel(book);
        waitFor(book::isFinishing);
        assertEquals("成功导入1个客户", toast());
        // The result code asks the caller to refresh, and the new customer is stored under its
        // number with the separators removed.
        assertEquals(ContactsIndexActivity.RESULT_REFRESH_ALLCUSTOMER, shadowOf(book).getResultCode());
        assertTrue(store().customerByPhone(broker(), "13911112222") != null);

        // Passing the import result back to the list refreshes it with the new customer.
        returnResult(all, book);
        waitFor(() -> names(all.findViewById(R.id.recy)).contains("新朋友"));
    }
}
