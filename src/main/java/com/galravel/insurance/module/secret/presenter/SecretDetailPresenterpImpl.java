/*
 * Presenter for one secret's detail screen, which sends delete, praise, comment-delete, follow,
 * unfollow and report-check requests through the inherited secretImpl. Results go either to mView
 * or to the ShareAction given at construction, and each failure shows its message through
 * mView.showPromptInfo. onRefreshing and onLoadMore page through the detail and its comments via
 * loadData, using the topicId stored at construction. They keep the inherited pageIndex in step
 * with the page requested; a failed load-more steps it back so the next attempt retries the same
 * page.
 */
package com.galravel.insurance.module.secret.presenter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.contract.SecretDetailContract;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;

import java.util.List;

public class SecretDetailPresenterpImpl extends BaseSecretPresenterpImpl<SecretDetailContract.View>
        implements SecretDetailContract.Presenter {

    /**
     * Receives the follow flag, the report flag and each loaded SecretDetailData, separately from
     * mView.
     */
    private SecretDetailContract.ShareAction shareAction;

    /**
     * Topic loaded by onRefreshing and onLoadMore; the action methods below take their own topic
     * id instead.
     */
    private String topicId;

    public SecretDetailPresenterpImpl(SecretDetailContract.View view,
                                      String topicId, SecretDetailContract.ShareAction shareAction) {
        super(view);
        this.shareAction = shareAction;
        this.topicId = topicId;
    }

    @Override
    public void deleteSecret(String topicId) {
        secretImpl.deleteSecret(topicId, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                // The view is only told after the server accepts; nothing is removed locally on
                // failure.
                mView.updateDeleteSecret();
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
            }
        });
    }

    @Override
    public void praiseSecret(final SecretDetailData detailData, final TextView tvPraiseNum) {
        // Disabling the view blocks repeat taps while the request is in flight; both callbacks
        // below enable it again.
        tvPraiseNum.setEnabled(false);

        secretImpl.praiseSecret(detailData.getId(), detailData.getPraiseType(), new HttpResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                // The local state flips only after a successful response, so the icon, colour and
                // count below all follow the new state.
                detailData.setPraise(!detailData.isPraise());

                if (detailData.isPraise()) {
                    Drawable drawable = ContextCompat.getDrawable(tvPraiseNum.getContext(), R.mipmap.icon_zan01);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to its natural size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
                    tvPraiseNum.setTextColor(ContextCompat.getColor(tvPraiseNum.getContext(), R.color.color_ff6100));
                } else {
                    Drawable drawable = ContextCompat.getDrawable(tvPraiseNum.getContext(), R.mipmap.icon_zan);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvPraiseNum.setCompoundDrawables(drawable, null, null, null);
                    tvPraiseNum.setTextColor(ContextCompat.getColor(tvPraiseNum.getContext(), R.color.tv_name));
                }

                // Worked example: a count of 5 that was not praised becomes praised, so num is 6
                // and is shown and stored; unpraising it gives 5 again.
                int num;
                if (detailData.isPraise()) {
                    num = detailData.getPraise() + 1;
                } else {
                    num = detailData.getPraise() - 1;
                }
                // The formatted count is displayed, and the same count is stored back into
                // detailData.
                tvPraiseNum.setText(StringUtils.formatMsgNum(num));
                detailData.setPraise(num);

                tvPraiseNum.setEnabled(true);
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
                // Re-enabled without touching the count or icon, so a failed praise leaves the
                // display as it was.
                tvPraiseNum.setEnabled(true);
            }
        });
    }

    @Override
    public void deleteComment(String topicId, String commentId, final int position) {
        secretImpl.deleteComment(topicId, commentId, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                mView.updateDelComment(position);
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
            }
        });
    }

    @Override
    public void checkAttention(String topicId) {
        secretImpl.checkAttention(topicId, new HttpResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean attention) {
                // The server's Boolean is passed through unchanged, unlike the fixed true and
                // false sent after follow and unfollow.
                shareAction.updateAttention(attention);
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
            }
        });
    }

    @Override
    public void checkReport(String topicId) {
        // The result arrives through the two-argument onResponse; the one-argument callback is
        // left empty.
        secretImpl.checkReport(topicId, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String s) {

            }

            @Override
            public void onResponse(String o, String isReport) {
                // "0" maps to updateReport(true) and "1" to updateReport(false); any other value
                // leaves the report state as it was.
                if("0".equals(isReport)){
                    shareAction.updateReport(true);
                }else if("1".equals(isReport)){
                    shareAction.updateReport(false);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
            }
        });
    }

    @Override
    public void deleteAttention(String topicId) {
        secretImpl.deleteAttention(topicId, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                shareAction.updateAttention(false);
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
            }
        });
    }

    @Override
    public void attentionSecret(String topicId) {
        secretImpl.attentionSecret(topicId, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                shareAction.updateAttention(true);
            }

            @Override
            public void onFailure(int code, String message) {
                mView.showPromptInfo(message);
            }
        });
    }

    @Override
    public void onRefreshing() {
        // Going back to page 1 makes loadData treat the response as a refresh rather than an
        // append.
        pageIndex = 1;
        loadData(pageIndex, pageCount);
    }

    @Override
    public void onLoadMore() {
        // pageIndex moves forward before the request; loadData's failure path undoes this.
        pageIndex++;
        loadData(pageIndex, pageCount);
    }

    /**
     * 获取秘密详情
     */
    private void loadData(final int pageNum, int pageCount) {
        secretImpl.getSecretDetail(topicId, pageNum, pageCount, new HttpResponseListener<SecretDetailData>() {

            @Override
            public void onResponse(SecretDetailData secretDetailData) {
                // The header and the share action receive the result on every page and before the
                // list check, even when it is null.
                mView.updateHeadView(secretDetailData);
                shareAction.updateSecretDetailData(secretDetailData);

                if (null != secretDetailData && null != secretDetailData.getPageInfo()
                        && !secretDetailData.getPageInfo().getList().isEmpty()) {
                    List<CommentListInfo> list = secretDetailData.getPageInfo().getList();
                    // Any page after the first appends comments; page 1 replaces the list.
                    if (pageNum != 1) {
                        mView.onLoadMoreSuccess(list);
                    } else {
                        mView.onRefreshSuccess(list);
                    }
                } else {
                    // An empty result on a later page means the end of the comments, while an
                    // empty first page is reported as a refresh failure.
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
                    // Example: if a load of page 3 fails, pageIndex returns to 2, so the next
                    // onLoadMore asks for page 3 again.
                    pageIndex--;
                    mView.onLoadMoreFailure();
                } else {
                    mView.onRefreshFailure();
                }
            }
        });

    }
}
