/*
 * Implements UserApi on top of the UserService held in apiService, which comes from BaseApi. Each
 * network method packs its arguments into a string-keyed map, or passes one value straight
 * through, and enqueues the resulting call with the caller's listener, so the result or failure
 * reaches only that listener. The profile methods work on the process-wide instance from
 * UserProfile.getUserProfile, which falls back to a blank profile instead of null.
 */
package com.galravel.insurance.module.user.api;

import com.galravel.insurance.module.base.BaseApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class UserImpl extends BaseApi<UserService> implements UserApi {

    @Override
    public UserProfile getUserProfile() {
        return UserProfile.getUserProfile();
    }

    @Override
    public void validateMobileExist(String mobile, HttpResponseListener<Boolean> callback) {
        apiService.validateMobileExist(mobile).enqueue(callback);
    }

    @Override
    public void userLogin(String loginName, String password, String captchaCode, HttpResponseListener<UserProfile> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The map becomes the request body, and "ip" is always sent here as an empty string.
        params.put("ip", "");
        params.put("loginName", loginName);
        params.put("password", password);
        params.put("captchaCode", captchaCode);
        apiService.userLogin(params).enqueue(callback);
    }

    @Override
    public void userVerificationCodeLogin(String loginName, String smsCode, HttpResponseListener<UserProfile> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("ip", "");
        // The mobile number is sent under "loginName", the same key the password login uses.
        params.put("loginName", loginName);
        params.put("smsCode", smsCode);
        apiService.userVerificationCodeLogin(params).enqueue(callback);
    }

    @Override
    public void getImageCaptcha(String loginName, HttpResponseListener<String> callback) {
        apiService.getImageCaptcha(loginName).enqueue(callback);
    }

    @Override
    public void clearUserToken() {
        // Only the token is cleared and the rest of the profile stays cached; afterwards getToken
        // returns "" and isUserLogined returns false.
        UserProfile userProfile = getUserProfile();
        userProfile.setToken(null);

        UserProfile.saveUserProfile(userProfile);
    }

    @Override
    public boolean isUserLogined() {
        // getToken maps a null token to "", so both a never-set token and a cleared token count as
        // logged out.
        return getUserProfile() != null && !Utils.isEmpty(getUserProfile().getToken());
    }

    @Override
    public boolean isUserOwn(String userId) {
        // getUserId returns "0" when no id is stored, so equals never sees null here; on a blank
        // profile, isUserOwn("0") returns true.
        return getUserProfile() != null && getUserProfile().getUserId().equals(userId);
    }

    @Override
    public void sendSmsCaptcha(String phone, String smsType, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        params.put("smsType", smsType);
        apiService.sendSmsCaptcha(params).enqueue(callback);
    }

    @Override
    public void userLogout(HttpResponseListener<String> callback) {
        // Only notifies the server; the cached token is left as is and is removed separately
        // through clearUserToken.
        apiService.userLogout().enqueue(callback);
    }

    @Override
    public void userRegister(String mobile, String password, String smsCode, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Registration uses the mobile number as the login name.
        params.put("loginName", mobile);
        params.put("password", password);
        params.put("smsCode", smsCode);
        params.put("ip", "");
        apiService.userRegister(params).enqueue(callback);
    }

    @Override
    public void userResetPwd(String mobile, String newpwd, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("loginName", mobile);
        params.put("password", newpwd);
        apiService.userResetPwd(params).enqueue(callback);
    }

    @Override
    public void validateSmsCode(String phone, String smsCode, String smsType, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mobile", phone);
        params.put("smsCode", smsCode);
        params.put("smsType", smsType);
        apiService.validateSmsCode(params).enqueue(callback);
    }
}
