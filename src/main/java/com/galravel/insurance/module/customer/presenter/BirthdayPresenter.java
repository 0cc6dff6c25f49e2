/*
 * Fetches birthday data through the shared CustomerApi and hands the server's map of lists to the
 * view unchanged; a failure only shows its message.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.contract.BirthdayContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;
import java.util.Map;

public class BirthdayPresenter extends BasePresenter_<BirthdayContract.View> implements BirthdayContract.Presenter {


    /**
     * Set at field declaration, so it is ready before any request method runs.
     */
    private final CustomerApi customerApi = BaoaApi.getInstance().getCustomerApi();


    @Override
    public void getBirthdayData() {
        // Grouping of the lists under their string keys is whatever the server returned; nothing
        // here sorts or filters it.
        customerApi.getBirthdayData(new HttpResponseListener<Map<String, List<BirthdayData>>>(mContext) {
            @Override
            public void onResponse(Map<String, List<BirthdayData>> stringBirthdayDataMap) {
                getView().showbirthdayData(stringBirthdayDataMap);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }
}
