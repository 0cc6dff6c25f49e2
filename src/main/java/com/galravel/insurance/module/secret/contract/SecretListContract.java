/*
 * Adds an unread message query to the shared secret presenter, and a view method that shows the
 * resulting count. Deletion and praise restate the base signatures for the list bean.
 */
package com.galravel.insurance.module.secret.contract;

import android.widget.TextView;

import com.galravel.insurance.module.secret.BaseSecretView;
import com.galravel.insurance.module.secret.bean.SecretListInfo;

public interface SecretListContract {
    interface Presenter extends BaseSecretContract.Presenter {

        //删除秘密
        @Override
        void deleteSecret(String topicId, int position);

        //获取未读秘密消息
        void getUnreadSecretMsg();

        //秘密点赞
        @Override
        void praiseSecret(SecretListInfo.SecretBean listInfo, TextView tvPraiseNum);
    }


    /**
     * Presenter返回数据给view
     */
    interface View extends BaseSecretView<Presenter, SecretListInfo.SecretBean> {
        //更新未读消息
        void updateUnreadSecretMsg(int count);
    }



}
