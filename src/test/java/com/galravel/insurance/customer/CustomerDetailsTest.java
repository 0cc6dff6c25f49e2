/*
 * Follows one customer from the key-attention list into the details screen, then checks the follow
 * toggle, the tabs and the edit round trip. A visit saved in the stub store before the screens
 * open must appear in the visit tab. Unfollowing is checked by passing the details result back to
 * the list and reopening the details. Each tab's rows are found by the fragment's type argument
 * and checked for the intent that tapping them starts. Editing is simulated by changing the store
 * and delivering the edit screen's result, after which the name must reload.
 */
package com.galravel.insurance.customer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.ui.activity.AddCustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerActivity;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.customer.ui.fragment.CustomerDetailFragment;
import com.google.gson.JsonObject;

import org.junit.Test;

public class CustomerDetailsTest extends CustomerTestCase {

    /**
     * Starts the details screen for that id from home and waits until the name is filled, since
     * the data load asynchronously.
     */
    private CustomerDetailsActivity openDetails(CustomerActivity home, String customerId) throws Exception {
        CustomerDetailsActivity.show(home, customerId);
        CustomerDetailsActivity details = openStarted(home, CustomerDetailsActivity.class);
        waitFor(() -> !text(details, R.id.tv_customerName).isEmpty());
        return details;
    }

    /**
     * Finds the CustomerDetailFragment whose "type" argument matches and returns its list; the
     * AssertionError fails the test when no tab has that type.
     */
    private RecyclerView tab(CustomerDetailsActivity details, int type) {
        for (Fragment fragment : details.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomerDetailFragment && fragment.getArguments().getInt("type") == type) {
                return fragment.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void detailsFollowTabsAndEdit() throws Exception {
        // A visit to customer 1, with its time as epoch milliseconds in a string, so that the
        // visit tab has one record.
        JsonObject visit = new JsonObject();
        visit.addProperty("customerId", "1");
        visit.addProperty("customerName", "张三");
        visit.addProperty("customerPhone", "13900000001");
        visit.addProperty("type", "2");
        visit.addProperty("visitPlace", "西湖边茶馆");
        visit.addProperty("visitTime", String.valueOf(System.currentTimeMillis()));
        store().saveVisit(broker(), visit);
        CustomerActivity home = openHome();
        click(home, R.id.ll_KeyAttention);
        ContactsIndexActivity followed = openStarted(home, ContactsIndexActivity.class);
        waitFor(() -> names(followed.findViewById(R.id.recy)).size() == 1);
        click(row(followed.findViewById(R.id.recy), R.id.tv_name, "张三"));
        CustomerDetailsActivity details = openStarted(followed, CustomerDetailsActivity.class);
        waitFor(() -> !text(details, R.id.tv_customerName).isEmpty());
        assertEquals("张三", text(details, R.id.tv_customerName));
        assertEquals("13900000001", text(details, R.id.tv_customerPhone));
        assertEquals("已关注", text(details, R.id.tv_attention));

        // Tapping the follow state unfollows, and the label changes only after the server answers.
        click(details, R.id.tv_attention);
        waitFor(() -> "+ 关注".equals(text(details, R.id.tv_attention)));
        // The list refreshes only when given the details screen's result; after unfollowing it is
        // empty and shows the empty hint.
        returnResult(followed, details);
        waitFor(() -> names(followed.findViewById(R.id.recy)).isEmpty());
        assertEquals("暂无重点关注", text(followed, R.id.tv_hintText));
        // A fresh details screen confirms the stored state before following again, leaving the
        // customer followed as before.
        CustomerDetailsActivity again = openDetails(home, "1");
        assertEquals("+ 关注", text(again, R.id.tv_attention));
        click(again, R.id.tv_attention);
        waitFor(() -> "已关注".equals(text(again, R.id.tv_attention)));

        // The first details screen is still used; its visit tab must hold exactly the saved visit.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) tab(details, CustomerDetailFragment.VISIT_RECORD).getAdapter()).getData().size() == 1);
        assertEquals("待支付", text(row(tab(details, CustomerDetailFragment.DROP_INSURANCE), R.id.tv_productName, "安心意外险"), R.id.tv_insurance_status));
        // An insurance row opens the web view action with the policy URL built by filling the
        // insurance URL template with the policy number.
        click(row(tab(details, CustomerDetailFragment.INSURANCE), R.id.tv_productName, "康健重疾险"));
        Intent policy = shadowOf(details).getNextStartedActivity();
        assertEquals(AppConstant.ACTION_WEBVIEW, policy.getAction());
        assertEquals(String.format(AppBuildConfig.getInsuranceUrl(), "P1002"), policy.getStringExtra("url"));
        // A visit row opens the work-log editor with type 20 and the visit itself as VisitData.
        click(row(tab(details, CustomerDetailFragment.VISIT_RECORD), R.id.tv_address, "西湖边茶馆"));
        Intent visitLog = started(details, AddWorkLogActivity.class);
        assertEquals(20, visitLog.getIntExtra("type", 0));
        assertEquals("西湖边茶馆", ((VisitData) visitLog.getSerializableExtra("VisitData")).getVisitPlace());

        // The right-hand action edits the customer, passing its data with id "1".
        clickRightPanel(details);
        Intent edit = started(details, AddCustomerActivity.class);
        assertEquals(AddCustomerActivity.TYPE_CUSTOMERINFO, edit.getIntExtra("type", 0));
        assertEquals("1", ((CustomerDataReq) edit.getSerializableExtra("CustomerData")).getId());
        // The name is changed directly in the stub store, and result code 10 from the editor makes
        // the details screen reload it.
        store().customer(broker(), "1").addProperty("customerName", "张三丰");
        shadowOf(details).receiveResult(edit, 10, new Intent());
        waitFor(() -> "张三丰".equals(text(details, R.id.tv_customerName)));
    }
}
