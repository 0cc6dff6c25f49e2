/*
 * Drives the customer home screen. It loads the label list for the home page, and
 * getAllCustomerList fetches the full customer list and the theme together. The theme is stored in
 * the process-wide ThemeSingleton before the view is told, so anything reading that singleton sees
 * the same value. The two requests run independently, so their replies may arrive in either order.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.contract.CustomerContract;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ThemeSingleton;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.List;

public class CustomerPresenter extends BasePresenter_<CustomerContract.View> implements CustomerContract.Presenter {

    private static final String TAG = CustomerPresenter.class.getSimpleName();

    private final CustomerApi customerApi;

    public CustomerPresenter() {
        customerApi = BaoaApi.getInstance().getCustomerApi();
    }

    @Override
    public void getCustomerHomeData() {
        customerApi.getCustomerHomeData(new HttpResponseListener<List<LabelData>>(mContext) {
            @Override
            public void onResponse(List<LabelData> labelData) {
                getView().showCustomerHome(labelData);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void getAllCustomerList() {
        // On failure of this list request only the message is shown; the view keeps whatever it
        // showed before.
        customerApi.getAllCustomerList(new HttpResponseListener<List<ContactsEntity>>(mContext) {
            @Override
            public void onResponse(List<ContactsEntity> contactsEntities) {
                getView().showCustomerData(contactsEntities);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });

        // Sent right after the list request without waiting for it. This listener is built without
        // mContext, unlike the list listener above. A theme failure is ignored, so the singleton
        // keeps whatever it held before.
        customerApi.getTheme(new HttpResponseListener<Theme>() {
            @Override
            public void onResponse(Theme theme) {
                ThemeSingleton.getInstance().setTheme(theme);
                getView().getThemeSucceed();
                // Logs the value read back from the singleton, which is the theme just stored.
                ZALog.d(TAG, "onResponse: " + ThemeSingleton.getInstance().getTheme().toString());
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }
}
