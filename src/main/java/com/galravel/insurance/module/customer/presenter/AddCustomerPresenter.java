/*
 * Sends add-customer requests through the shared CustomerApi and turns each reply into a call on
 * the attached view. uploadCustomerData posts a CustomerDataReq and reports either success or a
 * coded failure. getIdCardInfo sends a card string and hands the parsed IdCardData to the view, or
 * shows the failure message.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.contract.AddCustomerContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class AddCustomerPresenter extends BasePresenter_<AddCustomerContract.View> implements AddCustomerContract.Presenter {

    /**
     * Taken from the BaoaApi singleton once per presenter, so every request of this instance goes
     * through the same CustomerApi.
     */
    private final CustomerApi customerApi;

    public AddCustomerPresenter() {
        customerApi = BaoaApi.getInstance().getCustomerApi();
    }

    @Override
    public void uploadCustomerData(CustomerDataReq customerDataReq) {
        customerApi.addCustomer(customerDataReq, new HttpResponseListener<String>(mContext) {
            @Override
            public void onResponse(String s) {
                getView().addCustomerSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }

            // Runs the listener's default three-argument handling first, then passes the code, id
            // and message to the view so it can react to the specific error.
            @Override
            public void onFailure(int errorCode, String id, String message) {
                super.onFailure(errorCode, id, message);
                getView().addCustomerFail(errorCode, id, message);
            }
        });
    }

    @Override
    public void getIdCardInfo(String cardString) {
        customerApi.getIdCardInfo(cardString, new HttpResponseListener<IdCardData>(mContext) {
            @Override
            public void onResponse(IdCardData idCardData) {
                getView().showIdCardInfo(idCardData);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });

    }
}
