/*
 * Shows one paged list for a single customer, either visit records or insurance entries, chosen by
 * the type argument. newInstance stores the type and customer id in the fragment arguments,
 * onCreate reads them back, and onViewCreated builds the one adapter that type needs. onResume
 * reloads page 1, and each load-more request advances pageIndex and fetches the next page, which
 * the response handler appends or uses to replace the list. Item taps open either a web page for
 * the insurance entry or AddWorkLogActivity for the visit.
 */
package com.galravel.insurance.module.customer.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.CustomerDetailData;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.adapter.InsuranceAdapter;
import com.galravel.insurance.module.customer.ui.adapter.VisitRecordAdapter;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailFragment extends FragmentBase implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * These type values are also sent to the server as strings; VISIT_RECORD selects the visit
     * list and every other value selects the insurance list.
     */
    public static final int DROP_INSURANCE = 1;
    public static final int INSURANCE = 2;
    public static final int VISIT_RECORD = 3;
    private Activity mActivity;
    /**
     * Only the adapter matching the type is created, so the other one stays null for this
     * fragment's lifetime.
     */
    private VisitRecordAdapter visitRecordAdapter;
    private InsuranceAdapter insuranceAdapter;

    private int type;
    private String customerId;

    /**
     * Values go through the arguments bundle so they are restored when the system re-creates the
     * fragment.
     */
    public static CustomerDetailFragment newInstance(int type, String customerId) {
        CustomerDetailFragment customerDetailFragment = new CustomerDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("customerId", customerId);
        customerDetailFragment.setArguments(bundle);
        return customerDetailFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.fragment_recy);
        // getArguments is only populated when the fragment was built through newInstance.
        type = getArguments().getInt("type");
        customerId = getArguments().getString("customerId");
    }

    /**
     * pageIndex is the 1-based page last requested; pageCount is the page size sent with every
     * request.
     */
    protected int pageIndex = 1;
    protected int pageCount = 10;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The empty view is inflated without a parent and then given a type-specific image and
        // text before being attached to the adapter.
        View emptyView = LayoutInflater.from(mActivity).inflate(R.layout.layout_empty_insurance, null);
        ImageView tvHint = emptyView.findViewById(R.id.iv_noinform);
        TextView tvHintText = emptyView.findViewById(R.id.tv_hintText);
        if (VISIT_RECORD == type) {//拜访记录
            tvHint.setImageResource(R.mipmap.img_novisit);
            visitRecordAdapter = new VisitRecordAdapter(new ArrayList<>());
            recyclerView.setAdapter(visitRecordAdapter);
            tvHintText.setText("暂无拜访记录~");
            visitRecordAdapter.setOnItemClickListener(this);
            visitRecordAdapter.setEmptyView(emptyView);
            // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user
            // scrolls to the end.
            visitRecordAdapter.setOnLoadMoreListener(this, recyclerView);
        } else {//投保单&保单
            tvHint.setImageResource(R.mipmap.img_noinsurance);
            insuranceAdapter = new InsuranceAdapter(new ArrayList<CustomerDetailData.InsuredListBean.DatasBean>());
            recyclerView.setAdapter(insuranceAdapter);
            insuranceAdapter.setOnItemClickListener(this);
            // DROP_INSURANCE shows "暂无投保单~"; any other non-visit type shows "暂无保单~".
            tvHintText.setText(DROP_INSURANCE == type ? "暂无投保单~" : "暂无保单~");
            insuranceAdapter.setEmptyView(emptyView);
            insuranceAdapter.setOnLoadMoreListener(this, recyclerView);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting to page 1 on every resume re-fetches the list after returning from the detail
        // or work-log screens, replacing what was loaded before.
        pageIndex = 1;
        loadData(pageIndex, pageCount);
    }

    /**
     * pageNum is final because the anonymous listener captures it; comparing it to 1 decides
     * between replacing and appending.
     */
    private void loadData(final int pageNum, int pageSize) {
        BaoaApi.getInstance().getCustomerApi().getDetailDataByType(pageNum, pageSize, String.valueOf(type), customerId, new HttpResponseListener<CustomerDetailData>() {

            @Override
            public void onResponse(CustomerDetailData response) {
                if (VISIT_RECORD == type) {
                    // A non-empty page 1 replaces the list; a later page is appended and ends the
                    // load-more spinner. An empty or missing later page marks the end of loading,
                    // while an empty page 1 leaves the adapter's current data untouched.
                    if (response.getVisitList() != null && response.getVisitList().getDatas() != null && !response.getVisitList().getDatas().isEmpty()) {
                        if (pageNum != 1) {
                            visitRecordAdapter.addData(response.getVisitList().getDatas());
                            visitRecordAdapter.loadMoreComplete();
                        } else {
                            visitRecordAdapter.setNewData(response.getVisitList().getDatas());
                        }
                    } else {
                        if (pageNum != 1) {
                            visitRecordAdapter.loadMoreEnd();
                        }
                    }
                } else {
                    // Same replace-or-append rule as the visit branch, applied to the insurance
                    // list.
                    if (response.getInsuredList() != null && response.getInsuredList().getDatas() != null && !response.getInsuredList().getDatas().isEmpty()) {
                        List<CustomerDetailData.InsuredListBean.DatasBean> datas = response.getInsuredList().getDatas();
                        if (pageNum != 1) {
                            insuranceAdapter.addData(datas);
                            insuranceAdapter.loadMoreComplete();
                        } else {
                            insuranceAdapter.setNewData(datas);
                        }
                    } else {
                        if (pageNum != 1) {
                            insuranceAdapter.loadMoreEnd();
                        }
                    }
                }

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failed later page undoes the increment from onLoadMoreRequested so a retry
                // asks for the same page, e.g. page 3 fails, pageIndex returns to 2, and the retry
                // requests 3 again. A failed page 1 only shows the message.
                if (pageNum != 1) {
                    pageIndex = pageIndex - 1;
                    if (VISIT_RECORD == type) {
                        visitRecordAdapter.loadMoreFail();
                    } else {
                        insuranceAdapter.loadMoreFail();
                    }
                }
                showResultInfo(msg);
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter's class tells which list was tapped. Insurance taps fill the item id into
        // the URL template from AppBuildConfig and start the web view through the ACTION_WEBVIEW
        // intent action.
        if (adapter instanceof InsuranceAdapter) {
            CustomerDetailData.InsuredListBean.DatasBean item = (CustomerDetailData.InsuredListBean.DatasBean) adapter.getItem(position);
            Intent intent = new Intent(AppConstant.ACTION_WEBVIEW);
            intent.putExtra("url", String.format(AppBuildConfig.getInsuranceUrl(), item.getId()));
            intent.putExtra("insurance", true);
            startActivity(intent);
        } else {
            //拜访记录
            VisitData item = (VisitData) adapter.getItem(position);
            // Visit taps open AddWorkLogActivity in its info mode with the tapped position and
            // record.
            AddWorkLogActivity.show(this, AddWorkLogActivity.TYPE_WORKLOGINFO, position, item);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // pageIndex is advanced before the request; onFailure rolls it back if that page fails.
        pageIndex++;
        loadData(pageIndex, pageCount);
    }
}
