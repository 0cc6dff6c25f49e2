/*
 * Declares the Retrofit endpoints that MainImpl calls; each method returns a Call that MainImpl
 * enqueues. Paths without a leading slash are resolved under the base URL's path. Paths starting
 * with "/" replace that path from the host root, so the /pluto endpoints ignore any path prefix in
 * the base URL. Body-based methods send the map or object as the request; the others carry values
 * in path segments or query parameters.
 */
package com.galravel.insurance.module.main.api;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.bean.CommonQuestion;
import com.galravel.insurance.module.main.bean.ContactUs;
import com.galravel.insurance.module.main.bean.ContactUsBg;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.module.main.bean.ReceiptJavaBean;
import com.galravel.insurance.module.main.bean.UploadImgReq;
import com.galravel.insurance.module.main.bean.XueaProduct;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Every endpoint except test returns its payload wrapped in BaseResponse with the listed type
 * parameter, e.g. Boolean for the unread check and ContactUs for the contact data.
 */
public interface MainService {
    // 获取APP更新信息
    @POST("sys/upgrade/version")
    Call<BaseResponse<AppUpdateInfo>> getAppUpdateInfo(@Body Map<String, Object> params);

    // 是否有未读消息
    @POST("message/hasunread")
    Call<BaseResponse<Boolean>> isUnreadMsg(@Body Map<String, Object> params);

    // 设置名片上传图片
    @POST("broker/businessCard/userImg")
    Call<BaseResponse<List<String>>> uploadImage(@Body UploadImgReq uploadImgReq);

    // 更新名片展示设置
    @POST("broker/businessCard/info/update")
    Call<BaseResponse<String>> updateCardInfo(@Body Map<String, Object> params);

    // 获取app配置
    @POST("pageconfig/app/config")
    Call<BaseResponse<List<AppConfigInfo>>> getAppConfig(@Body Map<String, Object> params);

    // 获取app首页底部导航栏
    @POST("pageconfig/app/tab/config")
    Call<BaseResponse<List<NavigationBean>>> getAppBottomTabInfo(@Body Map<String, Object> params);

    // 获取首页数据
    @POST("app/index/pageconfig/index")
    Call<BaseResponse<String>> getHomeData(@Body Map<String, Object> params);

    // 常用工具编辑
    @POST("app/index/pageconfig/icon/edit")
    Call<BaseResponse<String>> editToolsData(@Body Map<String, Object> params);

    // 消息列表当前消息点击后更新为已读
    @POST("message/read")
    Call<BaseResponse<String>> updateMessage(@Body Map<String, Object> params);

    // 查询用户评分状态(是否填写问卷)
    @POST("loginuser/queryRateStateByNative")
    Call<BaseResponse<Boolean>> getRateState(@Body Map<String, Object> params);

    // 给原生更新评分状态(是否填写问卷)
    @POST("loginuser/updateRateState")
    Call<BaseResponse<String>> updateRateState(@Body Map<String, Object> params);

    // 消息列表删除消息
    @POST("message/remove")
    Call<BaseResponse<String>> removeMessage(@Body Map<String, Object> params);

    // 上传个人微信二维码
    @POST("/pluto/broker/businessCard/info/update")
    Call<BaseResponse<String>> updateWeChatQRCode(@Body Map<String, Object> params);

    // 获取联系我们页面背景图
    @POST("/pluto/activity/banner/list/{userId}/{bannerType}")
    Call<BaseResponse<List<ContactUsBg>>> getContactUsBackground(@Path("userId") String userId,
        @Path("bannerType") String bannerType);

    // 获取我的模块学啊栏目id
    @GET("/pluto/pageconfig/learn")
    Call<BaseResponse<String>> getXueaMenuId(@Query("userId") String userId);

    // 意见反馈
    @POST("/pluto/opinion/save")
    Call<BaseResponse<String>> feedBack(@Body Map<String, Object> params);

    // 保单回执获取详情
    @POST("/pluto/policy/receipt")
    Call<BaseResponse<ReceiptJavaBean>> getReceiptDetail(@Body Map<String, Object> params);

    // 我的模块工具数据
    @GET("/pluto/pageconfig/mine")
    Call<BaseResponse<String>> getMine(@Query("userId") String userId);

    // 常见问题
    @GET("/pluto/app/setting/FAQList/{appFlag}")
    Call<BaseResponse<List<CommonQuestion>>> getCommonQuestion(@Path("appFlag") String appFlag);

    // 获取联系我们数据
    @GET("/pluto/app/setting/contact/{appFlag}")
    Call<BaseResponse<ContactUs>> getContactUs(@Path("appFlag") String appFlag);

    // 学啊商品
    @GET("/pluto/policy/product/effective/market/list/{userId}")
    Call<BaseResponse<List<XueaProduct>>> getXueaProduct(@Path("userId") String userId);

    /**
     * A full URL in the annotation overrides the base URL entirely, so this request goes to a
     * different host. The call has no parameters and reads the raw response as a String.
     */
    @POST("http://test-upload.example/castle/mobile/common/test_upload_image")
    Call<String> test();
}
