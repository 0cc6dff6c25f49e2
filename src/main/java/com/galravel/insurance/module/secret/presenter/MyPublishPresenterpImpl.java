/*
 * Lists the user's own published secrets, using the shared base presenter for the other actions.
 * Refresh and load more page through getSecretList with a fixed type. The callback routes results
 * to the view by page number, the same way the history notice presenter does.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.secret.BaseSecretView;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class MyPublishPresenterpImpl extends BaseSecretPresenterpImpl {
    /**
     * Sent unchanged on every list request; SecretListReq documents "2" as the topics the user
     * published.
     */
    private String type = "2";
    public MyPublishPresenterpImpl(BaseSecretView view) {
        super(view);
    }

    @Override
    public void onRefreshing() {
        pageIndex = 1;
        loadData(pageIndex, pageCount);
    }

    @Override
    public void onLoadMore() {
        ++pageIndex;
        loadData(pageIndex, pageCount);
    }

    /**
     * An empty first page reports a refresh failure, and an empty later page shows no more. If a
     * request for a later page fails, pageIndex rolls back by one, so the next load more asks for
     * that page again.
     */
    private void loadData(final int pageNum, int pageCount) {
        secretImpl.getSecretList(pageNum, pageCount, type, new HttpResponseListener<SecretListInfo>() {
            @Override
            public void onResponse(SecretListInfo bean) {
                List<SecretListInfo.SecretBean> list = bean.getSecretList();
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
                    pageIndex--;
                    mView.onLoadMoreFailure();
                } else {
                    mView.onRefreshFailure();
                }
            }
        });
    }
}
