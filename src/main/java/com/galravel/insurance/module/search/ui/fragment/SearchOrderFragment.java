/*
 * Shows paged order search results, ten per request, and loads more when the user pulls up at the
 * list end. A tapped order's detail page opens in the web view. Paging follows the same steps as
 * the customer tab: doSearch resets mFrom and mIsNoData and saves the query; showSearchResult
 * replaces or appends, then advances or stops; onPullUpToRefresh asks for the next batch. Order
 * numbers may carry highlight markup, so filterTag strips tags before the number goes into the
 * detail URL.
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
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.SearchContract;
import com.galravel.insurance.module.search.presenter.SearchPresenter;
import com.galravel.insurance.module.search.ui.adapter.SearchOrderAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.ArrayList;
import java.util.List;

public class SearchOrderFragment extends MVPBaseFragment<SearchContract.SearchView, SearchPresenter>
        implements DoSearch, SearchContract.SearchView<OrderBean>, PullToRefreshBase.OnRefreshListener2<RecyclerView> {

    private static final String TAG = SearchOrderFragment.class.getSimpleName();
    List<OrderBean> mOrderBeans = new ArrayList<>();

    RecyclerView mRecyclerView;
    SearchOrderAdapter mSearchOrderAdapter;
    PullToRefreshRecyclerView ptrRecyclerview;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    /**
     * The last query; onPullUpToRefresh requests nothing while it is null or empty.
     */
    String mSearchContent;
    public SearchOrderFragment() {
        // Required empty public constructor
    }
    /**
     * Offset passed as the page number: 0 on a new search, and raised by mSize after every full
     * batch.
     */
    int mFrom = 0;
    int mSize = 10;

    /**
     * True after a batch shorter than mSize; it stops pull-up requests until the next doSearch.
     */
    boolean mIsNoData = false;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchOrderFragment.
     */
    public static SearchOrderFragment newInstance(String param1, String param2) {
        SearchOrderFragment fragment = new SearchOrderFragment();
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
        setLayout(R.layout.fragment_search_order);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ptrRecyclerview = getActivity().findViewById(R.id.rv_SearchOrder);
        // Only pulling from the end is enabled, which is why onPullDownToRefresh is empty.
        ptrRecyclerview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mRecyclerView = ptrRecyclerview.getRefreshableView();
        ptrRecyclerview.setOnRefreshListener(this);
        mSearchOrderAdapter = new SearchOrderAdapter(mOrderBeans);
        mRecyclerView.setAdapter(mSearchOrderAdapter);

        View view = getLayoutInflater().
                inflate(R.layout.layout_empty_search, null);

        ImageView ivSearchEmpty = (ImageView)view .findViewById(R.id.iv_search_empty);
        ivSearchEmpty.setImageResource(R.mipmap.bg_search_empty);

        TextView tvSearchEmpty = (TextView)view .findViewById(R.id.tv_search_empty);
        tvSearchEmpty.setText("暂无相关内容");
        mSearchOrderAdapter.setEmptyView(view);

        // 跳转到订单详情
        mSearchOrderAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent i = new Intent(getActivity(), WebViewActivity.class);
                i.putExtra(SearchAllFragment.sFrom, SearchAllFragment.sSearch);
                // The detail page gets a relative path whose proposalCode is the order number with
                // its markup removed, for example "/orderdetail?proposalCode=123".
                i.putExtra(HomeFragment.OpenInnerUrl, "/orderdetail?proposalCode=" + filterTag(mOrderBeans.get(position).getPolicyOrderNo()));
                startActivity(i);
            }
        });

    }

    /**
     * Strips the highlight font tags wherever they sit in the order number, whatever their
     * attributes.
     */
    private String filterTag(String dirtyOrderNo) {
        // The highlight is detected by the "<font" substring.
        if (dirtyOrderNo.contains("<font")){
            // 去掉包裹订单号的高亮font标签
            ZALog.d(TAG, "filterTag: " + dirtyOrderNo.replaceAll("<[^>]*>", ""));

            // Example: "<font color='#00bd96'>123</font>" and "1<font color='#00bd96'>2</font>3"
            // become "123".
            return dirtyOrderNo.replaceAll("<[^>]*>", "");
        }else{
            // Without "<font" nothing is stripped, so other tags such as "<b>1</b>" pass through
            // unchanged. When "<font" is present, the pattern removes every tag, not only font
            // tags.
            ZALog.d(TAG, "filterTag: " + dirtyOrderNo);
            return dirtyOrderNo;
        }
    }

    @Override
    public void doSearch(String searchContent) {
        ZALog.d(TAG, "doSearch: ");
        // Resetting first makes the next result replace the list rather than append to it.
        mFrom = 0;
        mIsNoData = false;
        mSearchContent = searchContent;
        // The category string is "order" for this tab, and onPullUpToRefresh builds the same one.
        SearchParam searchParam = new SearchParam(searchContent,"order");
        searchParam.setPageSize(mSize);
        searchParam.setPageNo(mFrom);
        // The request is dropped silently if the presenter is not ready; the query text is still
        // saved.
        if (mPresenter!= null)
            mPresenter.doSearch(searchParam);

    }


    @Override
    public void clearOldData() {
        // Clears the rows only; doSearch resets the paging state.
        mOrderBeans.clear();
        mSearchOrderAdapter.notifyDataSetChanged();
    }

    @Override
    protected SearchPresenter createPresenter() {
        return new SearchPresenter();
    }


    @Override
    public void showSearchResult(List<OrderBean> mDatas) {
        // Ends the pull-up indicator for every batch.
        ptrRecyclerview.onRefreshComplete();
        // An offset of 0 means this reply answers a new search, so the previous orders are
        // replaced.
        if (mFrom == 0 )
            mOrderBeans.clear();
        mOrderBeans.addAll(mDatas);
        mSearchOrderAdapter.notifyDataSetChanged();
        // 返回条数不足一页时表示没有更多数据
        if(mDatas.size() < mSize){
            mIsNoData = true;
        }else {
            mFrom = mSize + mFrom;
        }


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
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // The indicator ends at once, not when the reply comes back.
        ptrRecyclerview.onRefreshComplete();
        // No request is sent before the first search or after the last short batch.
        if (!TextUtils.isEmpty(mSearchContent) && !mIsNoData){
            SearchParam searchParam = new SearchParam(mSearchContent,"order");
            searchParam.setPageSize(mSize);
            searchParam.setPageNo(mFrom);
            mPresenter.doSearch(searchParam);
        }
    }
}
