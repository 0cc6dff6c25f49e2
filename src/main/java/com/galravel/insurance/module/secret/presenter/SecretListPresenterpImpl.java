/*
 * Presenter for the paged secret list screen, which also fetches the unread message count.
 * onRefreshing resets to page 1, asks for the unread count and loads the first page. onLoadMore
 * advances the inherited pageIndex, and a failed load-more steps it back. Every response goes to
 * mView, and every failure also shows its message there.
 */
package com.galravel.insurance.module.secret.presenter;

import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.bean.SecretMsgInfo;
import com.galravel.insurance.module.secret.contract.SecretListContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class SecretListPresenterpImpl extends BaseSecretPresenterpImpl<SecretListContract.View>
        implements SecretListContract.Presenter {

    /**
     * Sent unchanged with every getSecretList request; no shown code changes it.
     */
    private String type = "1";

    public SecretListPresenterpImpl(SecretListContract.View view) {
        super(view);
    }

    @Override
    public void getUnreadSecretMsg() {
        secretImpl.getUnreadSecretMsg(new HttpResponseListener<SecretMsgInfo>() {
            @Override
            public void onResponse(SecretMsgInfo secretMsgInfo) {
                // Only the count from SecretMsgInfo reaches the view.
                mView.updateUnreadSecretMsg(secretMsgInfo.getCountMessage());
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
            }
        });
    }

    @Override
    public void onRefreshing() {
        pageIndex = 1;

        // The unread count is refreshed together with page 1; the two requests complete
        // independently.
        getUnreadSecretMsg();

        loadData(pageIndex, pageCount);
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request so loadData receives the new page number; the failure path
        // undoes this.
        pageIndex++;
        loadData(pageIndex, pageCount);
    }

    /**
     * 获取秘密列表
     */
    private void loadData(final int pageNum, int pageCount) {

        secretImpl.getSecretList(pageNum, pageCount, type, new HttpResponseListener<SecretListInfo>() {
            @Override
            public void onResponse(SecretListInfo secretListInfo) {
                List<SecretListInfo.SecretBean> list = secretListInfo.getSecretList();

                // A null or empty list is handled like the detail screen: the end of data on later
                // pages, a refresh failure on page 1.
                if (null != list && !list.isEmpty()) {
                    if (pageNum != 1) {
                        mView.onLoadMoreSuccess(list);
                    } else {
                        mView.onRefreshSuccess(list);
                    }
                } else {
                    if (pageNum != 1) {
                        mView.showNoMore();
                    } else {
                        mView.onRefreshFailure();
                    }
                }
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);

                if (pageNum != 1) {
                    // Undoes the increment from onLoadMore, so a retry requests the same page
                    // again.
                    pageIndex--;
                    mView.onLoadMoreFailure();
                } else {
                    mView.onRefreshFailure();
                }

            }
        });
    }

}
