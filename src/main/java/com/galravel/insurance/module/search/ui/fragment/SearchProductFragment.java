/*
 * Shows product search results as a paged pull-to-refresh list and opens a tapped result in a web
 * view. doSearch resets paging and asks the presenter for the first page, and the presenter
 * answers through showSearchResult or showPromptInfo. Pulling up from the end asks for the next
 * page with the saved query until a short page marks the results as used up.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.SearchContract;
import com.galravel.insurance.module.search.presenter.SearchPresenter;
import com.galravel.insurance.module.search.ui.adapter.SearchProductAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchProductFragment extends MVPBaseFragment<SearchContract.SearchView,SearchContract.SearchPresenter>
implements DoSearch,SearchContract.SearchView<ProductBean>,
        PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    PullToRefreshRecyclerView ptrRecyclerview;
    private String mParam1;
    private String mParam2;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * This is the list the adapter was built with, and each change to it is followed by
     * notifyDataSetChanged.
     */
    List<ProductBean> mProductBeans = new ArrayList<>();
    RecyclerView mRecyclerView;
    SearchProductAdapter mSearchProductAdapter;
    String mSearchContent;

    /**
     * Paging cursor that starts at 0 and grows by mSize after each full page (0, 10, 20) before it
     * is sent through setPageNo. A value of 0 also tells showSearchResult to replace the rows
     * instead of appending.
     */
    int mFrom = 0;
    int mSize = 10;
    /**
     * Set when a page comes back shorter than mSize, which blocks pull-up loads until doSearch
     * clears it.
     */
    boolean mIsNoData = false;

    public SearchProductFragment() {
        // Required empty public constructor
    }

    public static SearchProductFragment newInstance(String param1, String param2) {
        SearchProductFragment fragment = new SearchProductFragment();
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
        setLayout(R.layout.fragment_search_product);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is looked up through the activity, so the fragment's layout must already be in
        // the activity's view tree here.
        ptrRecyclerview =   getActivity().findViewById(R.id.rv_SearchProduct);
        mRecyclerView = ptrRecyclerview.getRefreshableView();

        // Only pulling from the end is enabled, so the list can load more but has no pull-down
        // refresh.
        ptrRecyclerview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        ptrRecyclerview.setOnRefreshListener(this);
        mSearchProductAdapter = new SearchProductAdapter(mProductBeans);
        // The adapter shows this empty-state view whenever the list has no rows.
        View view = getLayoutInflater().inflate(R.layout.layout_empty_search,null);
        ImageView imageView = view.findViewById(R.id.iv_search_empty);
        imageView.setImageResource(R.mipmap.bg_search_empty);
        TextView textView = view.findViewById(R.id.tv_search_empty);
        textView.setText("暂无相关内容");
        mSearchProductAdapter.setEmptyView(view);


        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mSearchProductAdapter);
        mSearchProductAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(getActivity(),WebViewActivity.class);
                i.putExtra("from","search");
                // position indexes mProductBeans, and the product's link is passed under the key
                // WebViewActivity reads for the page to open.
                i.putExtra(HomeFragment.OpenInnerUrl,mProductBeans.get(position).getLink());
                startActivity(i);
            }
        });
    }

    @Override
    protected SearchContract.SearchPresenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void doSearch(String searchContent) {
        // A new query starts again at the first page and clears the used-up flag.
        mFrom = 0;
        mIsNoData = false;
        mSearchContent = searchContent;
        SearchParam searchParam = new SearchParam(searchContent, "product");
        searchParam.setPageSize(mSize);
        searchParam.setPageNo(mFrom);
        // No request is sent while the presenter is absent, but the query is still saved for later
        // pull-ups.
        if(mPresenter!=null)
        mPresenter.doSearch(searchParam);
    }

    @Override
    public void clearOldData() {
        mProductBeans.clear();
        mSearchProductAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSearchResult(List<ProductBean> mDatas) {
        ptrRecyclerview.onRefreshComplete();

        if(mFrom==0)
        mProductBeans.clear();

        mProductBeans.addAll(mDatas);
        mSearchProductAdapter.notifyDataSetChanged();

        // With mSize 10, a page of 10 items moves mFrom from 0 to 10. A page of 7 items leaves
        // mFrom unchanged and sets mIsNoData.
        if(mDatas.size()<mSize)mIsNoData = true;
        else
            mFrom +=mSize;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void showPromptInfo(String hintInfo) {
        super.showPromptInfo(hintInfo);
        // Errors or hints must also end the spinner, or the list stays in its loading state.
        ptrRecyclerview.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        ptrRecyclerview.onRefreshComplete();
        // Nothing is requested if no query has been made yet or if the last page was short.
        if(TextUtils.isEmpty(mSearchContent)||mIsNoData)return;
        SearchParam searchParam = new SearchParam(mSearchContent, "product");
        searchParam.setPageSize(mSize);
        searchParam.setPageNo(mFrom);
        mPresenter.doSearch(searchParam);
    }
}
