/*
 * Connects the customer home screen with its presenter. The presenter can fetch tag data for the
 * home page or the full customer list. The view declares methods to show a LabelData list and a
 * ContactsEntity list, plus a signal that the theme was loaded.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;

import java.util.List;

public interface CustomerContract {

    interface Presenter extends IBasePresenter<View> {

        /**
         * 获取标签数据
         */
        void getCustomerHomeData();

        /**
         * 获取全量客户数据
         */
        void getAllCustomerList();


    }

    interface View extends IBaseView {

        void showCustomerData(List<ContactsEntity> dataList);

        /**
         * 获取客户列表首页
         */
        void showCustomerHome(List<LabelData> labelList);

        /**
         * 获取主题成功
         */
        void getThemeSucceed();

    }


}
