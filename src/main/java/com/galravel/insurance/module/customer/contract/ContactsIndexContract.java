/*
 * Connects the contacts index screen with its presenter. Three presenter calls load customers: by
 * tag id, in full, or the focus list. Others fetch the subordinate member list or import a list of
 * ContactsEntity. The view declares one callback each for customer lists, a finished import and
 * subordinate members.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;

import java.util.List;

public interface ContactsIndexContract {

    interface Presenter extends IBasePresenter<View> {

        /**
         * 根据标签获取联系人
         */
        void getCustomerListByTag(String tagId);

        /**
         * 根据字母索引获取联系人
         */
        void getAllCustomerList();


        /**
         * 重点关注
         */
        void getfocusListData();

        /**
         * 导入联系人
         */

        void importCustomer(List<ContactsEntity> contactsList);


        /**
         * 获取下级架构
         */
        void getSubordinateMemberList();


    }

    interface View extends IBaseView {

        /**
         * This single callback is the only customer-list method the view declares, so the by-tag,
         * full and focus loads all share it.
         */
        void showCustomerData(List<ContactsEntity> dataList);

        void importCustomerSuccess();

        /**
         * 设置获客拉新下级信息
         */
        void showSubordinateMemberList(List<SubordinateMemberData> subordinateList);


    }


}
