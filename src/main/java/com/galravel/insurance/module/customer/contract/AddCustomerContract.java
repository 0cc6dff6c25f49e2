/*
 * Pairs the add-customer presenter and view. The view hands the presenter either a full
 * CustomerDataReq to upload or an ID-card string to recognise. It declares addCustomerSuccess,
 * addCustomerFail and showIdCardInfo to receive the outcomes.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;

public interface AddCustomerContract {

    interface Presenter extends IBasePresenter<View> {


        /**
         * 上传客户数据
         */
        void uploadCustomerData(CustomerDataReq customerDataReq);

        /**
         * 上传身份证照片识别相关信息
         */
        void getIdCardInfo(String cardString);

    }

    /**
     * Failure arrives as a numeric code, an id and a message rather than as an exception, leaving
     * it to the view to decide what to show.
     */
    interface View extends IBaseView {

        /**
         * 添加客户成功
         */
        void addCustomerSuccess();

        /**
         * 添加客户失败
         */
        void addCustomerFail(int code, String id, String message);

        /**
         * 显示证件解析数据
         */
        void showIdCardInfo(IdCardData idCardData);
    }
}
