/*
 * Loads one customer's details and sets whether that customer is followed, each through the shared
 * CustomerApi and keyed by customerId. The detail reply is parsed into the same CustomerDataReq
 * type used when adding a customer. Follow and unfollow report the new state to the view only
 * after the server confirms it, and any failure just shows the message.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.contract.CustomerDetailsContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class CustomerDetailsPresenter extends BasePresenter_<CustomerDetailsContract.View> implements CustomerDetailsContract.Presenter {

    private final CustomerApi customerApi;

    public CustomerDetailsPresenter() {
        customerApi = BaoaApi.getInstance().getCustomerApi();
    }

    @Override
    public void getCustomerDetail(String customerId) {
        // The reply deserializes into CustomerDataReq, the request type of the add flow, so the
        // detail and add paths share one data shape.
        customerApi.getCustomerDetail(customerId, new HttpResponseListener<CustomerDataReq>(mContext) {
            @Override
            public void onResponse(CustomerDataReq customerDataReq) {
                getView().showCustomerDetail(customerDataReq);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void attentionCustomer(String customerId) {
        customerApi.attentionCustomer(customerId, new HttpResponseListener<String>(mContext) {
            @Override
            public void onResponse(String s) {
                // The view's flag changes only on a successful reply; on failure it stays as it
                // was and only the message is shown.
                getView().updateAttention(true);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void deleteAttentionCustomer(String customerId) {
        customerApi.deleteAttentionCustomer(customerId, new HttpResponseListener<String>(mContext) {
            @Override
            public void onResponse(String s) {
                getView().updateAttention(false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }
}
