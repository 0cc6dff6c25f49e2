/*
 * Declares the search operations that callers use: five keyword searches (customers, orders,
 * products, Xuea items, and all categories together), plus reading and clearing a user's search
 * history. Every method returns nothing and delivers its result only through the listener passed
 * in.
 */
package com.galravel.insurance.module.search.api;

import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

public interface SearchApi {
    void searchCustomer(SearchParam param, HttpResponseListener<List<CustomerBean>> listener);

    void searchOrder(SearchParam param, HttpResponseListener<List<OrderBean>> listener);

    void searchProduct(SearchParam param, HttpResponseListener<List<ProductBean>> listener);

    void searchAll(SearchParam param, HttpResponseListener<AllResponseBean> listener);

    void searchXuea(SearchParam param, HttpResponseListener<List<XueaBean>> listener);

    void getSearchHistory(HttpResponseListener<List<String>> listener);

    /**
     * Takes a raw listener, so the type of the result handed back is not checked at compile time.
     */
    void clearSearchHistory(HttpResponseListener listener);
}
