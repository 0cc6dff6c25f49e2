/*
 * Implements SearchApi by turning each call into a Retrofit request on the inherited apiService
 * and queuing it with the caller's listener, so results arrive asynchronously through enqueue. The
 * five searches share one request body built by getBaseSearchParam, which merges the user, tenant
 * and agency ids from BaseApi with the page, size and text in SearchParam. The two history calls
 * send only the user id.
 */
package com.galravel.insurance.module.search.api;

import com.galravel.insurance.module.base.BaseApi;
import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.SearchParam;
import com.galravel.insurance.module.search.bean.XueaBean;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchImpl extends BaseApi<SearchService> implements SearchApi {
    /**
     * Every value goes in as a string. The page number is sent unchanged under "from" (pageNo 2
     * gives "from" = "2"), and pageSize goes under "size". A null content is stored as null, since
     * HashMap allows null values. A new map is built on each call, so requests never share one.
     */
    public Map<String, String> getBaseSearchParam(SearchParam param) {
        Map<String, String> map = new HashMap<>();
        map.put("userId",getUserId());
        map.put("tenantId",getTenantId());
        map.put("agencyId",getAgencyId());
        map.put("from",param.getPageNo()+"");
        map.put("color",getHighLightColor());
        map.put("size",param.getPageSize()+"");
        map.put("content",param.getContent());
        return map;
    }

    /**
     * Each condition compares two different fixed literals, so none of them matches and the else
     * branch sets "#00bd96" on every call.
     */
    private String getHighLightColor() {
        String color="";
        if("easybao".equals("baojia")){
            color= "#2ca3fd";
        }else if("easybao".equals("yongshen")){
            color= "#00bd96";
        }else  if("easybao".equals("tanxian")){
            color= "#ff5845";
        }else {
            color= "#00bd96";
        }
        return color;
    }

    @Override
    public void searchCustomer(SearchParam param, HttpResponseListener<List<CustomerBean>> listener) {
        apiService.searchCustomer(getBaseSearchParam(param)).enqueue(listener);
    }

    @Override
    public void searchOrder(SearchParam param, HttpResponseListener<List<OrderBean>> listener) {
        apiService.searchOrder(getBaseSearchParam(param)).enqueue(listener);
    }

    @Override
    public void searchProduct(SearchParam param, HttpResponseListener<List<ProductBean>> listener) {
        apiService.searchProduct(getBaseSearchParam(param)).enqueue(listener);
    }

    @Override
    public void searchAll(SearchParam param, HttpResponseListener<AllResponseBean> listener) {
        apiService.searchAll(getBaseSearchParam(param)).enqueue(listener);
    }

    @Override
    public void searchXuea(SearchParam param, HttpResponseListener<List<XueaBean>> listener) {
        // The Xuea search is routed to the service's searchLearn endpoint.
        apiService.searchLearn(getBaseSearchParam(param)).enqueue(listener);
    }

    @Override
    public void getSearchHistory(HttpResponseListener<List<String>> listener) {
        // History is keyed only by the user id; no tenant, agency or paging values are sent.
        apiService.getSearchHistory(getUserId()).enqueue(listener);
    }

    @Override
    public void clearSearchHistory(HttpResponseListener listener) {
        apiService.clearSearchHistory(getUserId()).enqueue(listener);
    }
}
