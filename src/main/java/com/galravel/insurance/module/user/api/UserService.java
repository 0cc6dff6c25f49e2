/*
 * Retrofit endpoint definitions for the user module. Each path is relative to the Retrofit base
 * URL, and every reply is wrapped in BaseResponse, whose payload type matches the listener type
 * UserImpl passes to enqueue.
 */
package com.galravel.insurance.module.user.api;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.user.bean.UserProfile;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserService {

    @POST("loginuser/login")
    Call<BaseResponse<UserProfile>> userLogin(@Body Map<String, Object> params);

    @POST("loginuser/login/sms")
    Call<BaseResponse<UserProfile>> userVerificationCodeLogin(@Body Map<String, Object> params);

    /**
     * loginName travels as a query parameter rather than as a body field.
     */
    @GET("loginuser/captcha-image")
    Call<BaseResponse<String>> getImageCaptcha(@Query("loginName") String loginName);

    @POST("sms")
    Call<BaseResponse<String>> sendSmsCaptcha(@Body Map<String, Object> params);//发送短信

    @POST("loginuser/loginout")
    Call<BaseResponse<String>> userLogout();//用户登出

    @POST("loginuser/register")
    Call<BaseResponse<String>> userRegister(@Body Map<String, Object> params);//注册

    @POST("loginuser/forget/loginpwd")
    Call<BaseResponse<String>> userResetPwd(@Body Map<String, Object> params);

    @POST("sms/validate")
    Call<BaseResponse<String>> validateSmsCode(@Body Map<String, Object> params);//校验短信验证码

    /**
     * The mobile number fills the {loginName} path segment, which Retrofit URL-encodes by default.
     */
    @GET("loginuser/isexist/{loginName}")
    Call<BaseResponse<Boolean>> validateMobileExist(@Path("loginName") String loginName);//根绝手机查询用户是否注册
}
