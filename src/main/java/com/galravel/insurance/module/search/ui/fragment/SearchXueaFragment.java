/*
 * Shows paged search results for the "xuea" type in a pull-to-refresh list and opens a tapped
 * entry's URL in a web view. A host calls doSearch, which saves the query, resets paging and asks
 * the presenter for the first page. The presenter replies through showSearchResult, which fills
 * the list, or through showPromptInfo. Pull-up gestures then ask for later pages using the shared
 * state in mFrom, mSize, mIsNoData and mSearchContent.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.module.search.contract.SearchContract;
import com.galravel.insurance.module.search.presenter.SearchPresenter;
import com.galravel.insurance.module.search.ui.adapter.SearchXueaAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchXueaFragment extends MVPBaseFragment<SearchContract.SearchView,SearchContract.SearchPresenter> implements DoSearch,SearchContract.SearchView<XueaBean>,
        PullToRefreshBase.OnRefreshListener2<RecyclerView>{


    private String mParam1;
    private String mParam2;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 ="param2";
    PullToRefreshRecyclerView ptrRecyclerview;
    /**
     * Rows shown by mSearchXueaAdapter, which is created over this list. It is cleared on a new
     * first page and extended on later pages.
     */
    List<XueaBean> mXueaBeans = new ArrayList<>();
    RecyclerView mRecyclerView;
    SearchXueaAdapter mSearchXueaAdapter;
    String mSearchContent;

    /**
     * Offset-style cursor that advances by mSize per full page and is sent through setPageNo.
     * While it is 0, incoming results replace the old rows.
     */
    int mFrom = 0;
    int mSize = 10;
    /**
     * Once true, onPullUpToRefresh returns without a request until the next doSearch.
     */
    boolean mIsNoData = false;
    public SearchXueaFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the arguments bundle so they survive the fragment being recreated and
     * are read back in onCreate.
     */
    public static SearchXueaFragment newInstance(String param1, String param2) {
        SearchXueaFragment fragment = new SearchXueaFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
        setLayout(R.layout.fragment_search_xuea);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is found through the activity's view tree, which needs the fragment layout
        // attached before this callback.
        ptrRecyclerview =   getActivity().findViewById(R.id.rv_SearchXuea);
        ptrRecyclerview.setOnRefreshListener(this);
        mRecyclerView = ptrRecyclerview.getRefreshableView();
        mSearchXueaAdapter = new SearchXueaAdapter(mXueaBeans);
        // The adapter displays this placeholder while mXueaBeans is empty, for example before the
        // first search or after an empty result.
        View view = getLayoutInflater().inflate(R.layout.layout_empty_search,null);
        ImageView imageView = view.findViewById(R.id.iv_search_empty);
        imageView.setImageResource(R.mipmap.bg_search_empty);
        TextView textView = view.findViewById(R.id.tv_search_empty);
        textView.setText("暂无相关内容");
        mSearchXueaAdapter.setEmptyView(view);
        // Pull-from-end only, so pulling is used for loading the next page, and
        // onPullDownToRefresh stays empty.
        ptrRecyclerview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView.setAdapter(mSearchXueaAdapter);
        mSearchXueaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(getActivity(),WebViewActivity.class);
                i.putExtra("from","search");
                // The tapped entry's URL is taken from mXueaBeans at the adapter position and
                // handed to WebViewActivity together with a "search" origin marker.
                i.putExtra(HomeFragment.OpenInnerUrl,mXueaBeans.get(position).getURL());
                startActivity(i);
            }
        });
    }
    @Override
    public void doSearch(String searchContent) {
        // Each new query restarts paging and clears the used-up flag, so it can page again after
        // an earlier query ran out.
        mFrom = 0;
        mIsNoData = false;
        mSearchContent = searchContent;
        SearchParam searchParam = new SearchParam(searchContent, "xuea");
        searchParam.setPageSize(mSize);
        searchParam.setPageNo(mFrom);
        if(mPresenter!=null)
            mPresenter.doSearch(searchParam);
    }

    @Override
    public void clearOldData() {
        mXueaBeans.clear();
        mSearchXueaAdapter.notifyDataSetChanged();
    }

    @Override
    protected SearchContract.SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showSearchResult(List<XueaBean> mDatas) {
        ptrRecyclerview.onRefreshComplete();

        // The first page replaces any rows left over from the previous query.
        if(mFrom==0)
            mXueaBeans.clear();
        mXueaBeans.addAll(mDatas);
        mSearchXueaAdapter.notifyDataSetChanged();

        // With mSize 10, a full page of 10 moves mFrom to 10. A page of 4 means no more data, so
        // mIsNoData is set and mFrom stays put.
        if(mDatas.size()<mSize)mIsNoData = true;
        else
        mFrom +=mSize;
    }

    @Override
    public void showPromptInfo(String hintInfo) {
        super.showPromptInfo(hintInfo);
        // Ends the loading spinner when the presenter reports a message instead of results.
        ptrRecyclerview.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The spinner is closed straight away, and any new rows arrive later through
        // showSearchResult.
        ptrRecyclerview.onRefreshComplete();
        if(TextUtils.isEmpty(mSearchContent)||mIsNoData)return;
        SearchParam searchParam = new SearchParam(mSearchContent, "xuea");
        searchParam.setPageSize(mSize);
        searchParam.setPageNo(mFrom);
        mPresenter.doSearch(searchParam);
    }
}
