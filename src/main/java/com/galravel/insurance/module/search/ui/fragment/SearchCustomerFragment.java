/*
 * Shows paged customer search results, ten per request, and loads more when the user pulls up at
 * the list end. doSearch resets the paging state and asks the presenter for the first batch.
 * showSearchResult replaces the list on the first batch and appends later ones, then either
 * advances the offset or marks the end. onPullUpToRefresh reuses the saved query to request the
 * next batch; mFrom, mSize, mIsNoData and mSearchContent are the state these methods share.
 * Tapping a row opens that customer's details.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.SearchContract;
import com.galravel.insurance.module.search.presenter.SearchPresenter;
import com.galravel.insurance.module.search.ui.adapter.SearchCustomerAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchCustomerFragment extends MVPBaseFragment<SearchContract.SearchView, SearchContract.SearchPresenter>
        implements DoSearch, SearchContract.SearchView<CustomerBean>, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private static final String TAG = SearchCustomerFragment.class.getSimpleName();
    List<CustomerBean> mCustomerBeans = new ArrayList<>();

    RecyclerView mRecyclerView;
    PullToRefreshRecyclerView ptrRecyclerview;
    SearchCustomerAdapter mSearchCustomerAdapter;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * The last query passed to doSearch; onPullUpToRefresh requests nothing while it is null or
     * empty.
     */
    String mSearchContent;
    public SearchCustomerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchCustomerFragment.
     */
    public static SearchCustomerFragment newInstance(String param1, String param2) {
        SearchCustomerFragment fragment = new SearchCustomerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Offset sent as the page number: 0 for the first batch, then raised by mSize after each full
     * batch (0, 10, 20 and so on).
     */
    int mFrom = 0;
    /**
     * Batch size; a reply shorter than this marks the end of the results.
     */
    int mSize = 10;
    /**
     * Set once a short batch arrives; it blocks further pull-up requests until doSearch resets it.
     */
    boolean mIsNoData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setLayout(R.layout.fragment_search_customer);
    }

    @Override
    protected SearchContract.SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ptrRecyclerview = getActivity().findViewById(R.id.rv_SearchCustomer);
        ptrRecyclerview.setOnRefreshListener(this);
        mRecyclerView = ptrRecyclerview.getRefreshableView();
        // Only the pull-from-end gesture is enabled, so pull-down is not offered.
        ptrRecyclerview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mSearchCustomerAdapter = new SearchCustomerAdapter(mCustomerBeans);
        mRecyclerView.setAdapter(mSearchCustomerAdapter);

        View view = getLayoutInflater().
                inflate(R.layout.layout_empty_search, null);

        ImageView ivSearchEmpty = (ImageView)view .findViewById(R.id.iv_search_empty);
        ivSearchEmpty.setImageResource(R.mipmap.bg_search_empty);

        TextView tvSearchEmpty = (TextView)view .findViewById(R.id.tv_search_empty);
        tvSearchEmpty.setText("暂无相关内容");
        mSearchCustomerAdapter.setEmptyView(view);

        // 跳转至客户详情
        mSearchCustomerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CustomerDetailsActivity.show(getActivity(), mCustomerBeans.get(position).getId());
            }
        });


    }


    @Override
    public void doSearch(String searchContent) {
        // The offset and end flag are reset first, so the next showSearchResult replaces the old
        // rows instead of appending to them.
        mFrom = 0;
        mIsNoData = false;
        mSearchContent = searchContent;
        SearchParam searchParam = new SearchParam(searchContent,"Customer");
        searchParam.setPageNo(mFrom);
        searchParam.setPageSize(mSize);
        // The request is dropped silently if the presenter does not exist yet, though
        // mSearchContent is already saved.
        if (mPresenter != null)
            mPresenter.doSearch(searchParam);

    }


    /**
     * 请求出错时也要结束上拉刷新状态
     * @param hintInfo 提示信息
     */
    @Override
    public void showPromptInfo(String hintInfo) {
        super .showPromptInfo(hintInfo);
        ptrRecyclerview.onRefreshComplete();
    }

    @Override
    public void showSearchResult(List<CustomerBean> mDatas) {
        // Ends the pull-up indicator for both first and later batches.
        ptrRecyclerview.onRefreshComplete();
        // mFrom of 0 means this reply answers doSearch, so the old rows are replaced.
        if (mFrom == 0 )
            mCustomerBeans.clear();
        mCustomerBeans.addAll(mDatas);
        mSearchCustomerAdapter.notifyDataSetChanged();
        // 返回条数不足一页时表示没有更多数据
        if(mDatas.size() < mSize){
            mIsNoData = true;
        }else{
            mFrom = mSize + mFrom;
        }



    }




    @Override
    public void clearOldData() {
        // Clears the rows but not the paging state; doSearch resets that.
        mCustomerBeans.clear();
        mSearchCustomerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The indicator is ended before the request is sent, not when the reply returns.
        ptrRecyclerview.onRefreshComplete();
        if (!TextUtils.isEmpty(mSearchContent) && !mIsNoData){
            SearchParam searchParam = new SearchParam(mSearchContent,"Customer");
            searchParam.setPageSize(mSize);
            // Uses the offset advanced by the last full batch, for example 10 for the second
            // batch.
            searchParam.setPageNo(mFrom);
            mPresenter.doSearch(searchParam);
        }
    }
}
