/*
 * Edits a label group and deletes single labels through the shared CustomerApi. Each success
 * reaches the view through its own callback, and any failure shows the server message. The two
 * calls are independent; nothing here orders them or keeps state between them.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;
import com.galravel.insurance.module.customer.contract.LabelGroupContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

public class LabelGroupPresenter extends BasePresenter_<LabelGroupContract.View> implements LabelGroupContract.Presenter {

    private final CustomerApi customerApi;

    public LabelGroupPresenter() {
        customerApi = BaoaApi.getInstance().getCustomerApi();
    }

    @Override
    public void editLabelGroup(LabelGroupDataReq body) {
        // Only the acknowledgement matters: the reply string is ignored, so the view gets no
        // updated group back.
        customerApi.editLabelGroup(body, new HttpResponseListener<String>(mContext) {
            @Override
            public void onResponse(String s) {
                getView().editLabelGroupSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void deleteLabel(String labelId) {
        // labelId goes to the server unchanged; this presenter does no check on it.
        customerApi.deleteLabel(labelId, new HttpResponseListener<String>(mContext) {
            @Override
            public void onResponse(String s) {
                getView().deleteLabelSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }
}
