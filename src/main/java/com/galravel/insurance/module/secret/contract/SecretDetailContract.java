/*
 * Extends the shared secret presenter with detail-page actions: deleting the open secret and its
 * comments, following and unfollowing, the follow and report checks, and a praise that works on
 * the detail data. View receives the header data and removal results. ShareAction is a separate
 * callback set for the follow and report states.
 */
package com.galravel.insurance.module.secret.contract;

import android.widget.TextView;

import com.galravel.insurance.module.secret.BaseSecretView;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretDetailData;

public interface SecretDetailContract {
    interface Presenter extends BaseSecretContract.Presenter {
        //删除秘密
        void deleteSecret(String topicId);

        //删除评论
        void deleteComment(String topicId, String commentId, int position);

        //建议投诉
        void checkReport(String topicId);

        //取消关注
        void deleteAttention(String topicId);

        //关注
        void attentionSecret(String topicId);

        //检查关注
        void checkAttention(String topicId);

        //秘密点赞
        void praiseSecret(SecretDetailData secretDetailData, TextView tvPraiseNum);
    }


    /**
     * Presenter返回数据给view
     */
    interface View extends BaseSecretView<Presenter, CommentListInfo> {
        void updateHeadView(SecretDetailData detailData);

        void updateDeleteSecret();

        void updateDelComment(int position);

        @Override
        void updateComment(int position, CommentListInfo data);
    }

    /**
     * Kept apart from View, so an object other than the view can receive the detail data and the
     * follow and report results.
     */
    interface ShareAction {
        void updateSecretDetailData(SecretDetailData detailData);

        void updateAttention(boolean attention);

        void updateReport(boolean check);
    }

}
