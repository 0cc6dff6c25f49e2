/*
 * Shows the combined search tab: a grid of past queries when idle and a mixed result list after a
 * query, with only one of the two visible at a time. The host activity calls doSearch and
 * clearOldData. The presenter answers through showSearchResult, showSearchHistoryResult,
 * showClearSearchHistoryResult and showPromptInfo, and each of these switches the visible panel
 * through setHistoryVisible. History is requested when the activity is created, and tapping a past
 * query copies it into the activity's search box and runs it again. Tapping a result either opens
 * its link in the web view, opens a customer's details, or switches the activity to another tab.
 */
package com.galravel.insurance.module.search.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.customer.ui.activity.CustomerDetailsActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.main.ui.fragment.HomeFragment;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.contract.SearchAllContract;
import com.galravel.insurance.module.search.presenter.SearchAllPresenter;
import com.galravel.insurance.module.search.ui.SearchActivity;
import com.galravel.insurance.module.search.ui.adapter.AllSearchAdapter;
import com.galravel.insurance.module.search.ui.adapter.SearchHistoryAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.ArrayList;
import java.util.List;

public class SearchAllFragment extends MVPBaseFragment<SearchAllContract.SearchAllView, SearchAllContract.SearchAllPresenter>
        implements DoSearch, SearchAllContract.SearchAllView {


    /**
     * When showPromptInfo receives exactly this text, it hides the history panel instead of
     * showing the text as a message.
     */
    public static final String sSearchHistoryError = "searchhistoryerror";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
   /**
    * Intent extra key and value, also used by SearchOrderFragment when it opens WebViewActivity
    * from a search result.
    */
   public static final String sFrom = "from";
    public static final String sSearch = "search";
    private static final String TAG = "SearchAllFragment";
    RecyclerView mRecyclerView;
    /**
     * Result rows. The list is handed to the adapter at creation and later only cleared and
     * refilled, never reassigned, so the click handlers' positions index the same rows.
     */
    List<AllAdapterBean> mAllBeanList = new ArrayList<>();
    AllSearchAdapter mAllSearchAdapter;
    RecyclerView mRvSearchHistory;
    SearchHistoryAdapter mSearchHistoryAdapter;
    /**
     * Past queries behind the history grid. It follows the same in-place refill rule as the result
     * list, and history click positions index into it.
     */
    List<String> mSearchHistory = new ArrayList<>();
    private String mParam1;
    private String mParam2;

    public SearchAllFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SearchAllFragment.
     */
    public static SearchAllFragment newInstance(String param1, String param2) {
        SearchAllFragment fragment = new SearchAllFragment();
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
        // The layout id is set in onCreate, before onActivityCreated looks up the views in it.
        setLayout(R.layout.fragment_search_all);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through the activity, so these ids must be in the activity's view
        // tree once this fragment's view is attached.
        mRecyclerView = getActivity().findViewById(R.id.rv_SearchAll);
        mAllSearchAdapter = new AllSearchAdapter(mAllBeanList);
        mRecyclerView.setAdapter(mAllSearchAdapter);
        mRvSearchHistory = getActivity().findViewById(R.id.rv_SearchAll_History);
        mSearchHistoryAdapter = new SearchHistoryAdapter(mSearchHistory);
        // Inflated once and given to the result adapter as its empty view, shown when the result
        // list has no rows.
        View view = getLayoutInflater().
                inflate(R.layout.layout_empty_search, null);

        ImageView ivSearchEmpty = (ImageView)view .findViewById(R.id.iv_search_empty);
        ivSearchEmpty.setImageResource(R.mipmap.bg_search_empty);

        TextView tvSearchEmpty = (TextView)view .findViewById(R.id.tv_search_empty);
        tvSearchEmpty.setText("暂无相关内容");


        mAllSearchAdapter.setEmptyView(view);
        // History entries are laid out four per row.
        mRvSearchHistory.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        mSearchHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ((SearchActivity) getActivity()).mEdtSearch.setText(mSearchHistory.get(position));
                // The query is put into the activity's search box first, so the box matches what
                // doSearch sends; the cast requires the host to be SearchActivity.
                doSearch(mSearchHistory.get(position));
            }
        });
        mRvSearchHistory.setAdapter(mSearchHistoryAdapter);
        // Requests history once per activity creation; the grid stays empty until
        // showSearchHistoryResult is called with entries.
        mPresenter.getSearchHistory();

        getActivity().findViewById(R.id.iv_SearchHistory_Delete)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // This only asks the presenter; the panel is hidden later in
                        // showClearSearchHistoryResult, not here.
                        mPresenter.clearSearchHistoryResult();
                    }
                });

        // 只对文字或者右箭头设置点击事件
        mAllSearchAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A header tap maps the row's title to a tab index: the four titles checked give
                // 1, 2, 3 and 4 in order, so a header titled 客户 calls setFragmentIndex(2). Any
                // other title does nothing.
                if (view.getId() == R.id.iv_search_header_All || view.getId() == R.id.tv_search_header_All) {
                    if (mAllBeanList.get(position).getTitle().equals("产品")){
                        ((SearchActivity) getActivity()).setFragmentIndex(1);
                    }
                    if (mAllBeanList.get(position).getTitle().equals("客户")){
                        ((SearchActivity) getActivity()).setFragmentIndex(2);
                    }
                    if (mAllBeanList.get(position).getTitle().equals("订单")){
                        ((SearchActivity) getActivity()).setFragmentIndex(3);
                    }
                    if (mAllBeanList.get(position).getTitle().equals("学啊")){
                        ((SearchActivity) getActivity()).setFragmentIndex(4);
                    }
                }
            }
        });

        // 整个item设置点击事件
        mAllSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ZALog.d(TAG, "onItemClick: " + mAllBeanList.get(position).toString());

                // 规则是如果有链接就跳到H5
                if (!TextUtils.isEmpty(mAllBeanList.get(position).getLink())){
                    // The web view gets the from=search marker plus the row's link under
                    // HomeFragment.OpenInnerUrl.
                    Intent i = new Intent(getActivity(), WebViewActivity.class);
                    i.putExtra(sFrom, sSearch);
                    i.putExtra(HomeFragment.OpenInnerUrl, mAllBeanList.get(position).getLink());
                    startActivity(i);
                }else {
                    // 如果类型是客户（1），就跳转到客户详情
                    if (mAllBeanList.get(position).getType() == AllAdapterBean.TYPE_CUSTOMER)
                        CustomerDetailsActivity.show(getActivity(), mAllBeanList.get(position).getId());
                }

            }
        });


    }

    @Override
    public void doSearch(String searchContent) {
        // The query is dropped silently if the presenter does not exist yet. The values "all", 4
        // and 0 are the same on every call; only the text changes.
        if (mPresenter != null) {
            mPresenter.doSearch(new SearchParam("all", searchContent, 4, 0));
        }
    }

    @Override
    public void clearOldData() {
        // Empties the results without touching the history or which panel is visible.
        mAllBeanList.clear();
        mAllSearchAdapter.notifyDataSetChanged();
    }

    // 显示或者隐藏历史或者搜索结果
    public void setHistoryVisible(boolean visible) {
        // The history panel and the result list are always opposite: true shows history and
        // removes the list from layout (GONE), and false does the reverse.
        getActivity().findViewById(R.id.ll_SearchHistory).setVisibility(visible ? View.VISIBLE : View.GONE);
        mRecyclerView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    @Override
    protected SearchAllContract.SearchAllPresenter createPresenter() {
        return new SearchAllPresenter();
    }


    // 通过接口展示数据
    @Override
    public void showSearchResult(List<AllAdapterBean> mDatas) {
        // Replaces the rows rather than appending, then switches to the result list even when
        // mDatas is empty, so the adapter's empty view shows.
        mAllBeanList.clear();
        mAllBeanList.addAll(mDatas);
        mAllSearchAdapter.notifyDataSetChanged();
        setHistoryVisible(false);
    }

    @Override
    public void showSearchHistoryResult(List<String> mDatas) {
        // Switches to history before filling it, so an empty history still shows the panel, with
        // no entries.
        setHistoryVisible(true);
        mSearchHistory.clear();
        mSearchHistory.addAll(mDatas);
        mSearchHistoryAdapter.notifyDataSetChanged();
    }


    /**
     * 显示搜索的时候的上下文信息，获取搜索历史失败时隐藏历史
     * @param hintInfo 提示信息
     */
    @Override
    public void showPromptInfo(String hintInfo) {

        // hintInfo must not be null, since equals is called on it; any text other than the
        // sentinel goes to the base class prompt.
        if (hintInfo.equals(sSearchHistoryError)){
            setHistoryVisible(false);
        }else{
            super .showPromptInfo(hintInfo);
        }
    }

    @Override
    public void showClearSearchHistoryResult() {
        // After clearing, the history panel is hidden and the result list is shown, whatever it
        // holds.
        setHistoryVisible(false);
    }
}
