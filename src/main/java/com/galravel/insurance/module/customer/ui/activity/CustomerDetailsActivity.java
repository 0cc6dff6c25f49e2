/*
 * Shows one customer, fetched by the id from the "customerId" extra, and lets the user follow,
 * unfollow or edit it. The presenter's result arrives in showCustomerDetail, which keeps the data
 * for the edit button and sets the follow label through showAttention. A tap on that label sends
 * an unfollow or a follow request, chosen by the isFocus field that showAttention last set.
 * updateAttention applies the new state on screen and in the kept data. When the edit screen
 * returns code 10, the customer is fetched again.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.contract.CustomerDetailsContract;
import com.galravel.insurance.module.customer.presenter.CustomerDetailsPresenter;
import com.galravel.insurance.module.customer.ui.fragment.CustomerDetailFragment;
import com.minofen.appbasemodule.ui.ActionBarPanel;

/**
 * 客户详情: name, phone and follow state from the server, tabs of draft policies, policies and
 * visit records, and "编辑" to the customer form. A changed follow state or an edit is passed back
 * as RESULT_REFRESH_CUSTOMERINDEX so the list it was opened from reloads.
 */
public class CustomerDetailsActivity extends MVPBaseActivity<CustomerDetailsContract.View, CustomerDetailsContract.Presenter>
        implements CustomerDetailsContract.View, View.OnClickListener {
    /**
     * Position of the back icon in the left panel; it is the only item added there, so it sits at
     * 0.
     */
    static final int PANEL_BACK = 0;
    private static final String[] TAB_TITLES = {"投保单", "保单", "拜访记录"};
    /**
     * Value of the customer's isFocus field that means followed; any other value, null included,
     * is shown as not followed.
     */
    private static final String FOCUS = "1";

    private String customerId;
    /**
     * Null until the first detail arrives; until then the "编辑" button does nothing.
     */
    private CustomerDataReq customerData;
    /**
     * Mirrors the state on screen and decides which request the next tap on the follow label
     * sends.
     */
    private boolean isFocus;
    private TextView tvName, tvPhone, tvAttention;

    /**
     * Started with request code 0; the caller gets the result code set here in its own
     * onActivityResult.
     */
    public static void show(Activity activity, String customerId) {
        Intent intent = new Intent(activity, CustomerDetailsActivity.class);
        intent.putExtra("customerId", customerId);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_details);
        showActionBar(true);
        setActionBarTitle("客户详情");
        customerId = getIntent().getStringExtra("customerId");

        tvName = findViewById(R.id.tv_customerName);
        tvPhone = findViewById(R.id.tv_customerPhone);
        tvAttention = findViewById(R.id.tv_attention);
        tvAttention.setOnClickListener(this);

        ActionBarPanel.BasePanelAdapter leftPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable back = ContextCompat.getDrawable(this, R.mipmap.icon_login_back);
        leftPanel.addPanelItem(back, null);
        ActionBarPanel.BasePanelAdapter rightPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);
        rightPanel.addPanelItem(null, "编辑");
        setActionBarPanel(leftPanel, rightPanel, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType type, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                if (type == ActionBarPanel.PanelType.LEFT) {
                    if (position == PANEL_BACK) {
                        finish();
                    }
                } else if (customerData != null) {
                    AddCustomerActivity.show(CustomerDetailsActivity.this, AddCustomerActivity.TYPE_CUSTOMERINFO, customerData);
                }
            }
        });

        ViewPager viewPager = findViewById(R.id.vp_detail);
        // A limit of 3 is at least the two other pages, so no tab's fragment view is destroyed
        // when the user switches tabs.
        viewPager.setOffscreenPageLimit(TAB_TITLES.length);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // positions 0..2 are the fragment types DROP_INSURANCE, INSURANCE, VISIT_RECORD
                return CustomerDetailFragment.newInstance(position + 1, customerId);
            }

            @Override
            public int getCount() {
                return TAB_TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TAB_TITLES[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab_detail)).setupWithViewPager(viewPager);

        // Requested only after the views are found, because showCustomerDetail writes into tvName,
        // tvPhone and tvAttention.
        mPresenter.getCustomerDetail(customerId);
    }

    @Override
    protected CustomerDetailsContract.Presenter createPresenter() {
        return new CustomerDetailsPresenter();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_attention) {
            if (isFocus) {
                mPresenter.deleteAttentionCustomer(customerId);
            } else {
                mPresenter.attentionCustomer(customerId);
            }
        }
    }

    @Override
    public void showCustomerDetail(CustomerDataReq customerData) {
        this.customerData = customerData;
        tvName.setText(customerData.getCustomerName());
        tvPhone.setText(customerData.getCustomerPhone());
        // Calling equals on the constant handles a null isFocus from the server, which then shows
        // "+ 关注".
        showAttention(FOCUS.equals(customerData.getIsFocus()));
    }

    @Override
    public void updateAttention(boolean isFocus) {
        showAttention(isFocus);
        if (customerData != null) {
            // Keeps the kept customer in step with the screen, so the edit form opened afterwards
            // gets the current follow state.
            customerData.setIsFocus(isFocus ? FOCUS : "0");
        }
        // Only records the result; the activity stays open, and setting the same code again on a
        // later change has no further effect.
        setResult(ContactsIndexActivity.RESULT_REFRESH_CUSTOMERINDEX);
    }

    private void showAttention(boolean isFocus) {
        this.isFocus = isFocus;
        tvAttention.setText(isFocus ? "已关注" : "+ 关注");
        tvAttention.setSelected(isFocus);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AddCustomerActivity returns 10 after saving an edit
        if (resultCode == 10) {
            // Reloads the header from the server and tells the list screen to refresh as well.
            mPresenter.getCustomerDetail(customerId);
            setResult(ContactsIndexActivity.RESULT_REFRESH_CUSTOMERINDEX);
        }
    }
}
