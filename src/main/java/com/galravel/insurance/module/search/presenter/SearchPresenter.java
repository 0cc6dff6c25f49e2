/*
 * Runs a search within one category: doSearch picks one of four SearchApi endpoints from
 * SearchParam's type string, and the matching private method forwards the typed result list to the
 * generic SearchView. Each of the four private methods follows the same pattern. A non-null,
 * non-empty result goes to showSearchResult. Whenever the page number is not 0, showPromptInfo("")
 * is also sent, whatever the result size. A failure forwards the server message to showPromptInfo.
 * The searchParam given to doSearch is captured by the callback and read again when the response
 * arrives.
 */
package com.galravel.insurance.module.search.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.search.api.SearchApi;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.module.search.contract.SearchContract;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public class SearchPresenter extends BasePresenter_<SearchContract.SearchView> implements SearchContract.SearchPresenter {
    private static final String TAG = SearchPresenter.class.getSimpleName();

    public SearchPresenter() {

    }

    /**
     * Initialised once per presenter from the BaoaApi singleton and shared by all four search
     * methods.
     */
    SearchApi mSearchApi = BaoaApi.getInstance().getSearchApi();

    private void searchCustomer(SearchParam searchParam) {

        mSearchApi.searchCustomer(searchParam, new HttpResponseListener<List<CustomerBean>>() {
            @Override
            public void onResponse(List<CustomerBean> customerBeen) {
                // Null or empty results never reach showSearchResult, so the view gets no result
                // call for them.
                if (customerBeen!=null&&customerBeen.size()!=0) {
                    getView().showSearchResult(customerBeen);
                }
                // Sent only for pages after 0, and even when the page returned no rows. For
                // example, pageNo 2 with an empty list produces only showPromptInfo(""), while
                // pageNo 0 with an empty list produces no view call at all.
                if (searchParam.getPageNo()!=0){
                    getView().showPromptInfo("");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });

    }

    private void searchProduct(SearchParam searchParam) {
        mSearchApi.searchProduct(searchParam, new HttpResponseListener<List<ProductBean>>() {
            @Override
            public void onResponse(List<ProductBean> productBeen) {
                // Same pattern as searchCustomer: only a non-empty product list is shown, and
                // later pages also trigger the empty prompt.
                if (productBeen!=null&&productBeen.size()!=0){
                    getView().showSearchResult(productBeen);
                }
                if (searchParam.getPageNo()!=0){
                    getView().showPromptInfo("");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    private void searchOrder(SearchParam searchParam) {
        mSearchApi.searchOrder(searchParam, new HttpResponseListener<List<OrderBean>>() {
            @Override
            public void onResponse(List<OrderBean> orderBeen) {
                // Same pattern for orders: empty or null lists are skipped, and pages after 0 also
                // trigger the empty prompt.
                if (orderBeen!=null&&orderBeen.size()!=0){
                    getView().showSearchResult(orderBeen);
                }
                if (searchParam.getPageNo()!=0){
                    getView().showPromptInfo("");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    private void searchXuea(SearchParam searchParam) {
        mSearchApi.searchXuea(searchParam,new HttpResponseListener<List<XueaBean>>(){

            @Override
            public void onResponse(List<XueaBean> data) {
                // Same pattern for this category: a non-empty list goes to the view, and pages
                // after 0 also send the empty prompt.
                if (data!=null&&data.size()!=0) {
                    getView().showSearchResult(data);
                }
                if (searchParam.getPageNo()!=0){
                    getView().showPromptInfo("");
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                getView().showPromptInfo(msg);
            }
        });
    }

    @Override
    public void doSearch(SearchParam searchParam) {
        // The String switch compares with equals and is case-sensitive. "Customer" is capitalised
        // while the other labels are lowercase, so a type of "customer" falls to default. For the
        // default case no request is made and the view is never called.
        switch (searchParam.getType()) {
            case "product":
                searchProduct(searchParam);
                break;
            case "Customer":
                searchCustomer(searchParam);
                break;
            case "order":
                searchOrder(searchParam);
                break;
            case "xuea":
                searchXuea(searchParam);
                break;
            default:
                break;
        }
    }

}
