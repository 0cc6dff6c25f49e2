/*
 * Lets a view request birthday data and receive it grouped: showbirthdayData is given a map from a
 * String key to the list of BirthdayData under that key.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.BirthdayData;

import java.util.List;
import java.util.Map;

public interface BirthdayContract {

    interface Presenter extends IBasePresenter<View> {

        void getBirthdayData();

    }

    interface View extends IBaseView {

        void showbirthdayData(Map<String, List<BirthdayData>> birthdayDataList);

    }


}
