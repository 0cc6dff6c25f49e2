/*
 * List view contract for secret posts that adds callbacks the presenter uses to refresh comments,
 * the comment input, deletions and flower names.
 */
package com.galravel.insurance.module.secret;

import com.galravel.insurance.module.base.BaseListView;
import com.galravel.insurance.module.secret.bean.CommentConfig;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.contract.BaseSecretContract;

public interface BaseSecretView<Presenter extends BaseSecretContract.Presenter,M> extends BaseListView<Presenter,M> {

    /**
     * groupPosition names the post whose comment list is replaced by commentListInfo.
     */
    void updateComment(int groupPosition, CommentListInfo commentListInfo);

    void updateEditTextBodyVisible(boolean isShow, CommentConfig commentConfig);

    void updateDeleteSecret(int position);

    void updateFlowerName(FlowerNameInfo flowerNameInfo);

}
