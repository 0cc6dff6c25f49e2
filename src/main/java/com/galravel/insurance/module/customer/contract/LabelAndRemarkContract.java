/*
 * Connects the tag-and-remark editing screen with its presenter: one request object carries every
 * change, and the view declares one success callback.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;

public interface LabelAndRemarkContract {

    interface Presenter extends IBasePresenter<View> {

        /**
         * 添加标签和备注
         */
        void updateLabelAndRemark(UpdateLabelAndRemarkReq updateLabelAndRemarkReq);

    }

    interface View extends IBaseView {

        void updateLabelAndRemarkSuccess();

    }


}
