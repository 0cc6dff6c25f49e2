/*
 * Loads contact lists for the index screen and imports contacts, all through the shared
 * CustomerApi. Three sources feed the same showCustomerData call: the focused list, the list for
 * one tag, and the full list. From that call alone the view cannot tell which source a list came
 * from. importCustomer uploads a list and reports only that it succeeded. getSubordinateMemberList
 * fills a separate member list. Every failure path just shows the server message.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.contract.ContactsIndexContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class ContactsIndexPresenter extends BasePresenter_<ContactsIndexContract.View> implements ContactsIndexContract.Presenter {


    private final CustomerApi customerApi = BaoaApi.getInstance().getCustomerApi();


    @Override
    public void getfocusListData() {
        // Uses the same view callback as the tag and full-list loads, so the caller must track
        // which source it asked for.
        customerApi.getfocusListData(new HttpResponseListener<List<ContactsEntity>>(mContext) {
            @Override
            public void onResponse(List<ContactsEntity> contactsEntities) {
                getView().showCustomerData(contactsEntities);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void getCustomerListByTag(String tagId) {
        // tagId is forwarded unchanged; no null or empty check is made here.
        customerApi.getCustomerListByTag(tagId, new HttpResponseListener<List<ContactsEntity>>(mContext) {
            @Override
            public void onResponse(List<ContactsEntity> contactsEntities) {
                getView().showCustomerData(contactsEntities);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void getAllCustomerList() {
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
    }

    @Override
    public void importCustomer(List<ContactsEntity> contactsEntity) {
        // The whole list goes in one request; the reply string is discarded, so the view only
        // learns that the import went through.
        customerApi.importCustomer(contactsEntity, new HttpResponseListener<String>(mContext) {
            @Override
            public void onResponse(String s) {
                getView().importCustomerSuccess();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void getSubordinateMemberList() {
        // Results go to showSubordinateMemberList, not showCustomerData, so this list never mixes
        // with the contact lists.
        customerApi.getSubordinateMemberList(new HttpResponseListener<List<SubordinateMemberData>>(mContext) {
            @Override
            public void onResponse(List<SubordinateMemberData> subordinateMemberDatas) {
                getView().showSubordinateMemberList(subordinateMemberDatas);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }
}
