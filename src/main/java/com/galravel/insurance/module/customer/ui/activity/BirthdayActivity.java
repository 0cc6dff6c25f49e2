/*
 * Shows upcoming birthdays as a sectioned list. onCreate sets up the back button and an empty
 * adapter, then asks the presenter for the data. The presenter answers through showbirthdayData
 * with a map from days-left strings to customers. That map is re-sorted by number and becomes one
 * header for each non-empty day, followed by a row for each of that day's customers. All sections
 * go to the adapter in one setNewData call. Tapping a row's phone view hands the number to
 * UIHelper.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.bean.BirthdaySection;
import com.galravel.insurance.module.customer.contract.BirthdayContract;
import com.galravel.insurance.module.customer.presenter.BirthdayPresenter;
import com.galravel.insurance.module.customer.ui.adapter.BirthdayAdapter;
import com.galravel.insurance.util.UIHelper;
import com.minofen.appbasemodule.ui.ActionBarPanel;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 生日提醒: the customers whose birthday is near, one section per number of days left, nearest
 * first; tapping a phone number dials it.
 */
public class BirthdayActivity extends MVPBaseActivity<BirthdayContract.View, BirthdayContract.Presenter>
        implements BirthdayContract.View, BaseQuickAdapter.OnItemChildClickListener {
    /**
     * Index of the back item, the only item added to the left panel.
     */
    static final int PANEL_BACK = 0;

    private BirthdayAdapter adapter;

    public static void show(Activity activity) {
        // Started for a result with request code 0. This screen never sets a result, but
        // CustomerActivity reloads on any return anyway.
        activity.startActivityForResult(new Intent(activity, BirthdayActivity.class), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the generic recycler layout; recyclerView is the only view read from it.
        setContentView(R.layout.fragment_recy);
        showActionBar(true);
        setActionBarTitle("生日提醒");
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

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts empty, so the list exists before the answer arrives.
        adapter = new BirthdayAdapter(new ArrayList<BirthdaySection>());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        // Requested only after the adapter exists, because the answer arrives in showbirthdayData
        // and writes to that adapter.
        mPresenter.getBirthdayData();
    }

    @Override
    protected BirthdayContract.Presenter createPresenter() {
        return new BirthdayPresenter();
    }

    @Override
    public void showbirthdayData(Map<String, List<BirthdayData>> birthdayDataList) {
        // A null map leaves whatever the list already shows.
        if (birthdayDataList == null) {
            return;
        }
        // the keys are days left; "10" must come after "2"
        Map<String, List<BirthdayData>> byDays = new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String lhs, String rhs) {
                // Every key must parse as an integer, or Integer.valueOf throws. Keys such as "3"
                // and "03" compare equal, so putAll keeps only the customers of the later one.
                return Integer.valueOf(lhs).compareTo(Integer.valueOf(rhs));
            }
        });
        byDays.putAll(birthdayDataList);
        List<BirthdaySection> sections = new ArrayList<>();
        for (Map.Entry<String, List<BirthdayData>> entry : byDays.entrySet()) {
            // A day with no customers gets no header, so no empty section is shown.
            if (entry.getValue() == null || entry.getValue().isEmpty()) {
                continue;
            }
            // The header carries the raw key, for example "3", and the adapter decides how to show
            // it.
            sections.add(new BirthdaySection(true, entry.getKey()));
            for (BirthdayData birthdayData : entry.getValue()) {
                sections.add(new BirthdaySection(birthdayData));
            }
        }
        // Replaces every row at once, so a repeated answer does not duplicate sections.
        adapter.setNewData(sections);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        BirthdaySection item = (BirthdaySection) adapter.getItem(position);
        // Header rows are skipped, so only customer rows dial.
        if (view.getId() == R.id.tv_phone && item != null && !item.isHeader) {
            UIHelper.showCallPhone(this, item.t.getCustomerPhone());
        }
    }
}
