/*
 * Declares the Retrofit endpoints behind SearchImpl. The five searches are POSTs that send the
 * parameter map as the request body. The two history calls are GETs that put the user id into the
 * URL path. Each reply is wrapped in BaseResponse, whose payload type matches the listener type
 * declared in SearchApi.
 */
package com.galravel.insurance.module.search.api;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.search.bean.AllResponseBean;
import com.galravel.insurance.module.search.bean.CustomerBean;
import com.galravel.insurance.module.search.bean.OrderBean;
import com.galravel.insurance.module.search.bean.ProductBean;
import com.galravel.insurance.module.search.bean.XueaBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface SearchService {
    /**
     * These paths start with a slash, so Retrofit resolves them from the host root of the base URL
     * instead of appending them to its path.
     */
    @POST("/pluto/baoa/globalSearch/customer/search")
    Call<BaseResponse<List<CustomerBean>>> searchCustomer(
            @Body Map<String, String> param
    );

    @POST("/pluto/baoa/globalSearch/order/search")
    Call<BaseResponse<List<OrderBean>>> searchOrder(
            @Body Map<String, String> param
    );

    @POST("/pluto/baoa/globalSearch/product/search")
    Call<BaseResponse<List<ProductBean>>> searchProduct(
            @Body Map<String, String> param
    );

    @POST("/pluto/baoa/globalSearch/search")
    Call<BaseResponse<AllResponseBean>> searchAll(
            @Body Map<String, String> param
    );

    @POST("/pluto/baoa/globalSearch/learn/search")
    Call<BaseResponse<List<XueaBean>>> searchLearn(
            @Body Map<String, String> param
    );

    /**
     * The userId argument fills the {userId} path segment, and Retrofit URL-encodes it.
     */
    @GET("/pluto/baoa/globalSearch/content/history/{userId}")
    Call<BaseResponse<List<String>>> getSearchHistory(@Path("userId")String userId);

    /**
     * Returns a raw BaseResponse, so no payload type is declared for this reply.
     */
    @GET("/pluto/baoa/globalSearch/history/delete/{userId}")
    Call<BaseResponse> clearSearchHistory(@Path("userId")String userId);
}
