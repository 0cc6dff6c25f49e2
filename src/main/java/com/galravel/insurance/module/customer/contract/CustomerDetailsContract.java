/*
 * Connects the customer detail screen with its presenter; each presenter call takes only the
 * customer id as a String. The view receives the full record as a CustomerDataReq. It also
 * declares a callback that takes the follow state as a boolean.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;

public interface CustomerDetailsContract {

    interface Presenter extends IBasePresenter<View> {

        /**
         * 获取客户详情
         */
        void getCustomerDetail(String customerId);

        /**
         * 关注客户
         */
        void attentionCustomer(String customerId);

        /**
         * 取消关注客户
         */
        void deleteAttentionCustomer(String customerId);
    }

    /**
     * updateAttention takes a boolean while CustomerDataReq keeps its focus flag as a String, so
     * converting between them is the caller's job.
     */
    interface View extends IBaseView {

        /**
         * 显示客户详情
         */
        void showCustomerDetail(CustomerDataReq customerData);

        /**
         * 刷新客户关注状态
         */
        void updateAttention(boolean isFocus);
    }


}
