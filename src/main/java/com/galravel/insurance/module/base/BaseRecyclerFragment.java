/*
 * Base for pull-to-refresh list screens. On view creation it wires a pull-to-refresh RecyclerView
 * to the subclass's adapter, then posts a first refresh. Refresh and load-more requests go to the
 * presenter. The presenter answers through the success, failure and no-more callbacks, which
 * replace or append adapter data and end the indicators. mIsRefreshing is set on refresh and
 * cleared on refresh success, refresh failure or load-more success; while it is set, touches on
 * the list are blocked. Item taps are resolved to their model before they reach the subclass's
 * abstract handlers.
 */
package com.galravel.insurance.module.base;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.util.WrapContentLinearLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.minofen.appbasemodule.ui.FragmentBase;

import java.util.List;

/**
 * list 列表界面
 */
public abstract class BaseRecyclerFragment<Presenter extends BaseListPresenter, Model>
        extends FragmentBase
        implements BaseListView<Presenter, Model>,
        PullToRefreshBase.OnRefreshListener<RecyclerView>,
        BaseQuickAdapter.OnItemChildClickListener,
        BaseQuickAdapter.OnItemClickListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    protected RecyclerView mRecyclerView;
    protected PullToRefreshRecyclerView mPullToRefreshRecyclerView;
    protected BaseQuickAdapter<Model, BaseViewHolder> mAdapter;
    protected LinearLayoutManager layoutManager;

    protected Presenter mPresenter;
    /**
     * True from onRefresh until a refresh result or a load-more success arrives; the touch
     * listener reads it.
     */
    private boolean mIsRefreshing = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is chosen before the view is created; both layouts must hold the
        // ptr_RecyclerView id used in initView.
        if (AppBuildConfig.isBaoaApp()) {
            setLayout(R.layout.fragment_base_recycler_baoa);
        } else {
            setLayout(R.layout.fragment_base_recycler);
        }

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because initData posts onRefresh, which uses mAdapter and the
        // refresh view.
        initView(view);
        initData();
    }

    /**
     * A refresh is ignored while load-more is running or before a presenter is set; the first
     * case ends the pull indicator, the second leaves it as it is.
     */
    @Override
    public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        if (mAdapter.isLoading()) {
            mPullToRefreshRecyclerView.onRefreshComplete();
            return;
        }
        if (mPresenter == null) return;
        // Blocks list touches until onRefreshSuccess or onRefreshFailure clears it.
        mIsRefreshing = true;
        mPresenter.onRefreshing();
    }

    protected void initView(View mRoot) {

        mPullToRefreshRecyclerView = mRoot.findViewById(R.id.ptr_RecyclerView);
        mPullToRefreshRecyclerView.setOnRefreshListener(this);

        String mLoadingColor = MainActivity.mLoadingColor;
        mRecyclerView = mPullToRefreshRecyclerView.getRefreshableView();
        layoutManager = getLayoutManager();
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        mAdapter = getAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // The custom footer hides itself when there is no more data, since its isLoadEndGone
        // returns true.
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        mAdapter.setOnItemChildClickListener(this);
        mAdapter.setOnItemClickListener(this);
        // The adapter's load-more requests come back to onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);

        // 阻止列表界面刷新未完成继续刷新时的异常问题
        mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes the event, so the list cannot be scrolled or tapped
                // during a refresh.
                if (mIsRefreshing) {
                    return true;
                }
                return false;
            }
        });
    }

    protected void initData() {
        // Posting delays the first refresh until after onViewCreated returns, so a presenter the
        // subclass sets after calling super is already in place.
        mPullToRefreshRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                onRefresh(mPullToRefreshRecyclerView);
            }
        });
    }

    @Override
    public void onRefreshSuccess(List<Model> data) {
        // Replaces all rows; with mIsRefreshing cleared, the list accepts touches again.
        mAdapter.setNewData(data);
        mPullToRefreshRecyclerView.onRefreshComplete();
        mIsRefreshing = false;
    }

    @Override
    public void onLoadMoreSuccess(List<Model> data) {
        // Appends the new page and ends the footer's loading state.
        mAdapter.addData(data);
        mAdapter.loadMoreComplete();
        mIsRefreshing = false;
    }

    @Override
    public void showNoMore() {
        // Because isLoadEndGone is true, the footer disappears instead of showing an end view.
        mAdapter.loadMoreEnd();
    }

    @Override
    public void onRefreshFailure() {
        mPullToRefreshRecyclerView.onRefreshComplete();
        mIsRefreshing = false;
    }

    @Override
    public void onLoadMoreFailure() {
        // Only the footer changes; mIsRefreshing is left as it is.
        mAdapter.loadMoreFail();
    }

    @Override
    public void setPresenter(Presenter presenter) {
        mPresenter = presenter;
    }

    protected LinearLayoutManager getLayoutManager() {
        // Wrap-content manager by default; subclasses may override this to use another layout
        // manager.
        return new WrapContentLinearLayoutManager(getContext());
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Null results are skipped, so subclass handlers always receive a model.
        Model model = mAdapter.getItem(position);
        if (model != null) {
            onItemChildClick(view, model, position);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Model model = mAdapter.getItem(position);
        if (model != null) {
            onItemClick(view, model, position);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // A pull refresh in progress takes priority, so load-more does nothing until that refresh
        // ends.
        if (mPullToRefreshRecyclerView.isRefreshing()) {
            return;
        }

        if (mPresenter == null) {
            return;
        }

        mPresenter.onLoadMore();
    }

    /**
     * mAdapter 初始化
     */
    protected abstract BaseQuickAdapter<Model, BaseViewHolder> getAdapter();

    /**
     * ChildView 的点击事件
     */
    protected abstract void onItemChildClick(View view, Model model, int position);

    /**
     * 列表的点击事件
     */
    protected abstract void onItemClick(View view, Model model, int position);

    /**
     * Footer whose layout follows the app flavor; both layouts must hold the loading and fail view
     * ids.
     */
    public class CustomLoadMoreView extends LoadMoreView {

        @Override
        public int getLayoutId() {
            if (AppBuildConfig.isBaoaApp()) {
                return R.layout.view_load_more_baoa;
            }
            return R.layout.view_load_more;
        }

        @Override
        public boolean isLoadEndGone() {
            return true;
        }

        @Override
        protected int getLoadingViewId() {
            return R.id.load_more_loading_view;

        }

        @Override
        protected int getLoadFailViewId() {
            return R.id.load_more_load_fail_view;
        }

        @Override
        protected int getLoadEndViewId() {

            // No end view id is given; the end state is hidden through isLoadEndGone.
            return 0;
        }
    }
}
