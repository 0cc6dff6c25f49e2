/*
 * Declares the user-account operations. The server operations (password or SMS-code login, image
 * captcha, SMS send and check, logout, registration, password reset, mobile-registered lookup)
 * return nothing and deliver their outcome to an HttpResponseListener. The rest answer
 * synchronously from the locally cached UserProfile.
 */
package com.galravel.insurance.module.user.api;

import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

public interface UserApi {
    void userLogin(String loginName, String password, String captchaCode, HttpResponseListener<UserProfile> callback);

    void userVerificationCodeLogin(String mobile, String smsCode, HttpResponseListener<UserProfile> callback);

    void getImageCaptcha(String loginName, HttpResponseListener<String> callback);

    void clearUserToken();

    boolean isUserLogined();

    /**
     * True when the cached profile's user id equals userId, as implemented in UserImpl.
     */
    boolean isUserOwn(String userId);

    UserProfile getUserProfile();

    void sendSmsCaptcha(String phone, String smsType, HttpResponseListener<String> callback);//发送短信

    void userLogout(HttpResponseListener<String> callback);//用户登出

    void userRegister(String mobile, String password, String smsCode, HttpResponseListener<String> callback);//注册用户

    void userResetPwd(String mobile, String newpwd, HttpResponseListener<String> callback);//重新设置登录密码

    void validateSmsCode(String phone, String smsCode, String smsType, HttpResponseListener<String> callback);//校验短信验证码

    void validateMobileExist(String mobile, HttpResponseListener<Boolean> callback);//根绝手机查询用户是否注册
}
