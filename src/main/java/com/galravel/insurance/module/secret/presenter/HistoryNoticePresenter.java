/*
 * Pages through the history notice list and clears it. onRefreshing restarts at page 1 and
 * onLoadMore advances pageIndex; both go through loadData. Its callback tells the view whether to
 * replace the list, append to it, show no more, or report a failure. deleteHistoryNotice sends one
 * request and asks the view to update on success.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.secret.api.SecretApi;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.contract.HistoryNoticeContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class HistoryNoticePresenter implements HistoryNoticeContract.Presenter {
    SecretApi secretImpl;
    HistoryNoticeContract.View mView;
    protected int pageIndex = 0;
    protected int pageCount = 10;
    public HistoryNoticePresenter(HistoryNoticeContract.View view) {
        mView = view;
        mView.setPresenter(this);
        secretImpl = BaoaApi.getInstance().getSecretApi();
    }

    @Override
    public void onRefreshing() {
        pageIndex = 1;
        loadData(pageIndex, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Pre-increments, so a load more before any refresh asks for page 1 and is handled as a
        // refresh.
        ++pageIndex;
        loadData(pageIndex, pageCount);
    }

    /**
     * The callback captures pageNum, so a late response is judged by the page it asked for, not by
     * the current pageIndex.
     */
    private void loadData(final int pageNum, int pageCount) {
        secretImpl.getHistoryNoticeData(pageNum, pageCount, new HttpResponseListener<HistoryNoticeData>() {
            @Override
            public void onResponse(HistoryNoticeData bean) {
                List<HistoryNoticeData.HistoryNoticeBean> list = bean.getHistoryNoticeBean();
                // An empty first page counts as a failed refresh; an empty later page means the
                // end was reached.
                if (list == null || list.isEmpty()) {
                    if (pageNum != 1) {
                        mView.showNoMore();
                    } else {
                        mView.onRefreshFailure();
                    }
                } else {
                    if (pageNum != 1) {
                        mView.onLoadMoreSuccess(list);
                    } else {
                        mView.onRefreshSuccess(list);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mView.showPromptInfo(msg);
                if (pageNum != 1) {
                    // Steps back so the next load more retries the same page: a failure on page 3
                    // leaves pageIndex at 2, and the retry asks for 3 again.
                    pageIndex--;
                    mView.onLoadMoreFailure();
                } else {
                    mView.onRefreshFailure();
                }
            }
        });
    }

    //清空历史记录
    @Override
    public void deleteHistoryNotice() {
        secretImpl.deleteHistoryNotice(new HttpResponseListener<String>() {
            @Override
            public void onResponse(String bean) {
                mView.updateHistoryNotice();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                mView.showPromptInfo(msg);
            }
        });
    }
}
