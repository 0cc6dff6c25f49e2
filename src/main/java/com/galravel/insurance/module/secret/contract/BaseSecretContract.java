/*
 * Declares the actions that secret list screens share on top of the list paging presenter: opening
 * the comment box, fetching a new flower name, posting a comment, deleting a secret by position
 * and toggling a praise. praiseSecret takes the counter TextView so the implementation updates
 * that widget directly.
 */
package com.galravel.insurance.module.secret.contract;

import android.widget.TextView;

import com.galravel.insurance.module.base.BaseListPresenter;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;

public interface BaseSecretContract {
    interface Presenter extends BaseListPresenter {
        //显示添加评论对话框
        void showEditTextBody(boolean show, CommentConfig config);

        //修改生成花名
        void changeFlowerName(String topicId, String type);

        //发表评论
        void addSecretComment(String content, CommentConfig config, FlowerNameInfo flowerNameInfo);

        //删除秘密
        void deleteSecret(String topicId, int position);

        //秘密点赞
        void praiseSecret(SecretListInfo.SecretBean listInfo, TextView tvPraiseNum);
    }
}
