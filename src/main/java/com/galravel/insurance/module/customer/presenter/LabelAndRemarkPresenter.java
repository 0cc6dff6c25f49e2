/*
 * Sends one UpdateLabelAndRemarkReq through the shared CustomerApi and tells the view when the
 * server accepts it; a failure only shows the server message.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;
import com.galravel.insurance.module.customer.contract.LabelAndRemarkContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class LabelAndRemarkPresenter extends BasePresenter_<LabelAndRemarkContract.View> implements LabelAndRemarkContract.Presenter {

    private final CustomerApi customerApi;

    public LabelAndRemarkPresenter() {
        customerApi = BaoaApi.getInstance().getCustomerApi();
    }

    @Override
    public void updateLabelAndRemark(UpdateLabelAndRemarkReq body) {
        // The body is passed on unchanged and the reply string is dropped. Success carries no data
        // back, so the view must keep its own copy of what it sent.
        customerApi.updateLabelAndRemark(body, new HttpResponseListener<String>(mContext) {
            @Override
            public void onResponse(String s) {
                getView().updateLabelAndRemarkSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }
}
