/*
 * Connects the tag group screen with its presenter. editLabelGroup takes a whole
 * LabelGroupDataReq, while deleteLabel takes a single id string. Each has its own success callback
 * on the view.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;

public interface LabelGroupContract {

    interface Presenter extends IBasePresenter<View> {

        /**
         * 编辑标签分组
         */
        void editLabelGroup(LabelGroupDataReq labelGroupDataReq);

        /**
         * 删除标签分组
         */
        void deleteLabel(String id);

    }

    interface View extends IBaseView {

        void editLabelGroupSuccess();

        void deleteLabelSuccess();

    }


}
