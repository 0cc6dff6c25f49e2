/*
 * Loads the customer home through two requests started by loadData. getCustomerHomeData answers in
 * showCustomerHome with the tile counts and the label list. getAllCustomerList answers in
 * showCustomerData with every customer, and pinyin is then filled in for each. allContacts is the
 * state those answers share with the clicks: the search fragment and the all-customers screen both
 * receive the list held at the moment of the tap. A theme load answers in getThemeSucceed, which
 * paints the add-label icon and text. Any returning activity runs loadData again.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.databinding.ActivityCustomerBinding;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.contract.CustomerContract;
import com.galravel.insurance.module.customer.presenter.CustomerPresenter;
import com.galravel.insurance.module.customer.ui.adapter.CustomerLabelAdapter;
import com.galravel.insurance.module.customer.ui.fragment.SearchFragment;
import com.galravel.insurance.util.PinyinUtil;
import com.galravel.insurance.util.ThemeSingleton;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户管理 (customer home): search over all customers, the tiles of followed customers, birthdays
 * and all customers with their counts, the labels with their member counts, and "新建标签". Every
 * screen opened from here may change those counts, so the home reloads when one returns.
 */
public class CustomerActivity extends MVPBaseActivity<CustomerContract.View, CustomerContract.Presenter>
        implements CustomerContract.View, SearchFragment.OnClickCallback, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Index of the back item in the left panel.
     */
    static final int PANEL_BACK = 0;
    /**
     * Request code passed to LabelGroupActivity. onActivityResult does not check it and reloads
     * for every code.
     */
    static final int REQUEST_NEW_LABEL = 300;

    /**
     * Generated from activity_customer. Its iconAddUrl variable is the one whose BR id
     * DataBinderMapper names.
     */
    private ActivityCustomerBinding binding;
    private CustomerLabelAdapter labelAdapter;
    /** Every customer of the broker, for the search and for marking numbers already imported. */
    private ArrayList<ContactsEntity> allContacts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCustomerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        showActionBar(true);
        setActionBarTitle("客户管理");
        ActionBarPanel.BasePanelAdapter leftPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        leftPanel.addPanelItem(ContextCompat.getDrawable(this, R.mipmap.icon_login_back), null);
        setActionBarPanel(leftPanel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType type, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                if (type == ActionBarPanel.PanelType.LEFT && position == PANEL_BACK) {
                    finish();
                }
            }
        });

        binding.searchcustomer.setOnClickListener(this);
        binding.llKeyAttention.setOnClickListener(this);
        binding.llBirthday.setOnClickListener(this);
        binding.rlTotalCustomer.setOnClickListener(this);
        binding.rlAddLabel.setOnClickListener(this);

        binding.rvCustomer.setLayoutManager(new LinearLayoutManager(this));
        binding.rvCustomer.setNestedScrollingEnabled(false);
        labelAdapter = new CustomerLabelAdapter(new ArrayList<LabelData>());
        binding.rvCustomer.setAdapter(labelAdapter);
        labelAdapter.setOnItemClickListener(this);

        // Until showCustomerData runs, allContacts is the empty list from its initializer, so a
        // search opened that early has no customers to match.
        loadData();
    }

    /**
     * Each answer updates its own part of the screen, so neither depends on the other having
     * arrived first.
     */
    private void loadData() {
        mPresenter.getCustomerHomeData();
        mPresenter.getAllCustomerList();
    }

    @Override
    protected CustomerContract.Presenter createPresenter() {
        return new CustomerPresenter();
    }

    @Override
    public void showCustomerData(List<ContactsEntity> dataList) {
        // The list is copied, so later changes to the caller's list do not reach the search, and
        // null becomes an empty list. The copy is shallow, though: setPinyin below writes into the
        // same entities the caller passed.
        allContacts = dataList == null ? new ArrayList<ContactsEntity>() : new ArrayList<>(dataList);
        // the search also matches the pinyin of the names
        for (ContactsEntity contact : allContacts) {
            contact.setPinyin(PinyinUtil.getInstance().getPinyin(contact.getName()));
        }
    }

    @Override
    public void showCustomerHome(List<LabelData> labelList) {
        if (labelList == null) {
            return;
        }
        // Each tile expects LabelData.getDataByType to return an entry for its type (GZKH, SRTX or
        // QBKH), because count reads that entry directly.
        binding.tvAttentionNum.setText(count(LabelData.getDataByType(labelList, LabelData.GZKH)));
        binding.tvBirthdayNum.setText(count(LabelData.getDataByType(labelList, LabelData.SRTX)));
        binding.tvCustomerNumber.setText(count(LabelData.getDataByType(labelList, LabelData.QBKH)));
        // the tiles have no id; what is left are the labels
        labelAdapter.setNewData(LabelData.handleCustomerHomeData(labelList));
    }

    private static String count(LabelData labelData) {
        // A count that Utils.isEmpty reports as empty shows as "0"; any other string, for example
        // "12", shows as given.
        return Utils.isEmpty(labelData.getTagCount()) ? "0" : labelData.getTagCount();
    }

    @Override
    public void getThemeSucceed() {
        // The callback itself carries no data; the theme is read from the singleton that the load
        // filled.
        Theme theme = ThemeSingleton.getInstance().getTheme();
        if (theme == null) {
            return;
        }
        binding.setIconAddUrl(theme.getWorklogStone().getIcon_label_add());
        // The URL is read back from the binding for Glide, which fits the image to ivAdd and
        // cross-fades it in.
        Glide.with(this).load(binding.getIconAddUrl()).crossFade().fitCenter().into(binding.ivAdd);
        // The colour must be a form Color.parseColor accepts, such as "#rrggbb", or the call
        // throws.
        binding.tvAddLabel.setTextColor(Color.parseColor(theme.getBackgroundColor().getTextColor()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The search fragment is added over fl_search with the current allContacts. Because it
        // uses add rather than replace, each tap adds another instance.
        if (id == R.id.searchcustomer) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_search, SearchFragment.newInstance(allContacts));
            transaction.commit();
        } else if (id == R.id.ll_KeyAttention) {
            // The followed-customers screen gets only its type and loads its own members. The
            // all-customers screen below also gets the list already loaded here.
            ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_ATTENTION);
        } else if (id == R.id.ll_birthday) {
            BirthdayActivity.show(this);
        } else if (id == R.id.rl_totalCustomer) {
            ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_ALL_CUSTOMER, allContacts);
        } else if (id == R.id.rl_addLabel) {
            // No label is passed, so LabelGroupActivity starts a new label. Its return comes back
            // through onActivityResult.
            LabelGroupActivity.show(this, REQUEST_NEW_LABEL, null, null);
        }
    }

    /**
     * A label row opens its members.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // One listener serves both the label list and the search results; comparing the adapter
        // object tells the two apart.
        if (adapter == labelAdapter) {
            LabelData labelData = labelAdapter.getItem(position);
            // Passes the label's tag name along with the whole label, so the members screen has
            // the label it belongs to.
            ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_LABEL_MEMBER, labelData.getTagName(), labelData);
        } else {
            // a search result
            ContactsEntity item = (ContactsEntity) adapter.getItem(position);
            CustomerDetailsActivity.show(this, item.getId());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // search results on this screen are not picked
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request code started here, including BirthdayActivity's 0 and
        // REQUEST_NEW_LABEL, and also when the user simply backed out.
        loadData();
    }
}
