/*
 * Implements MainApi by building request parameters and handing each Retrofit call to the listener
 * through enqueue, so every method returns at once and the result arrives asynchronously. Most
 * methods put the caller's values and a user id into a fresh HashMap that MainService sends as the
 * request body. Others pass plain strings as path or query values. The user id comes from
 * BaseApi's getUserId in most methods, from UserProfile in several, and from the caller in
 * getXueaMenuId. apiService is the MainService instance inherited from BaseApi.
 */
package com.galravel.insurance.module.main.api;

import com.galravel.insurance.module.base.BaseApi;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.bean.CommonQuestion;
import com.galravel.insurance.module.main.bean.ContactUs;
import com.galravel.insurance.module.main.bean.ContactUsBg;
import com.galravel.insurance.module.main.bean.FeedBackParam;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.module.main.bean.ReceiptJavaBean;
import com.galravel.insurance.module.main.bean.UploadImage;
import com.galravel.insurance.module.main.bean.UploadImgReq;
import com.galravel.insurance.module.main.bean.XueaProduct;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Callback;

public class MainImpl extends BaseApi<MainService> implements MainApi {

    @Override
    public void getAppUpdateInfo(HttpResponseListener<AppUpdateInfo> listener) {
        final Map<String, Object> params = new HashMap<>();
        // The update query always sends type "1"; no caller input changes it.
        params.put("type", "1");
        apiService.getAppUpdateInfo(params).enqueue(listener);
    }

    @Override
    public void isUnreadMsg(HttpResponseListener<Boolean> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        apiService.isUnreadMsg(params).enqueue(listener);
    }

    @Override
    public void uploadImage(String userId, List<UploadImage> imgList, HttpResponseListener<List<String>> listener) {
        UploadImgReq uploadImgReq = new UploadImgReq();
        uploadImgReq.userId = userId;
        uploadImgReq.imgList = imgList;
        // This one call goes through createService(15000) instead of the shared apiService. The
        // body is the typed UploadImgReq object rather than a map.
        createService(15000).uploadImage(uploadImgReq).enqueue(listener);
    }

    @Override
    public void updateCardInfo(String isVisiablePlan, String isVisiableProduct,
        HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        // The user id goes under key "id" here, unlike most methods which use "userId";
        // updateWeChatQRCode does the same and posts to a businessCard info update path too.
        params.put("id", getUserId());
        params.put("isVisiablePlan", isVisiablePlan);
        params.put("isVisiableProduct", isVisiableProduct);
        apiService.updateCardInfo(params).enqueue(listener);
    }

    @Override
    public void getAppConfig(HttpResponseListener<List<AppConfigInfo>> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        apiService.getAppConfig(params).enqueue(listener);
    }

    @Override
    public void getAppBottomTabInfo(HttpResponseListener<List<NavigationBean>> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        apiService.getAppBottomTabInfo(params).enqueue(listener);
    }

    @Override
    public void getHomeData(HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        apiService.getHomeData(params).enqueue(listener);
    }

    @Override
    public void editToolsData(Integer[] iconIds, HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        // The Integer array is stored as one map value, so all icon ids travel together in the
        // body under "iconIds".
        params.put("iconIds", iconIds);
        params.put("userId", getUserId());
        apiService.editToolsData(params).enqueue(listener);
    }

    @Override
    public void updateMessage(String id, HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", getUserId());
        apiService.updateMessage(params).enqueue(listener);
    }

    @Override
    public void getRateState(HttpResponseListener<Boolean> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("userId", getUserId());
        apiService.getRateState(params).enqueue(listener);
    }

    @Override
    public void updateRateState(Boolean type, HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("userId", getUserId());
        apiService.updateRateState(params).enqueue(listener);
    }

    @Override
    public void removeMessage(String id, HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("id", id);
        params.put("userId", getUserId());
        apiService.removeMessage(params).enqueue(listener);
    }

    @Override
    public void updateWeChatQRCode(String weChatImageStr, HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("weChatImageStr", weChatImageStr);
        params.put("id", getUserId());
        apiService.updateWeChatQRCode(params).enqueue(listener);
    }

    @Override
    public void getContactUsBackground(HttpResponseListener<List<ContactUsBg>> listener) {
        // The user id and the fixed banner type "9" fill the two path segments of the
        // background-list endpoint; nothing goes in a body.
        apiService.getContactUsBackground(UserProfile.getUserProfile().getUserId(), "9").enqueue(listener);
    }

    @Override
    public void getXueaMenuId(String userId, HttpResponseListener<String> listener) {
        // Uses the caller's userId as a query parameter rather than the stored profile's id.
        apiService.getXueaMenuId(userId).enqueue(listener);
    }

    @Override
    public void feedBack(FeedBackParam feedBackParam, HttpResponseListener<String> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("loginName", feedBackParam.getLoginName());
        params.put("opinionContent", feedBackParam.getOpinionContent());
        params.put("opinionImg", feedBackParam.getOpinionImg());
        params.put("opinionType", feedBackParam.getOpinionType());
        params.put("userEmail", feedBackParam.getUserEmail());
        // Only the user id comes from the stored profile; the other six fields are copied from
        // feedBackParam as they are.
        params.put("userId", UserProfile.getUserProfile().getUserId());
        params.put("userTel", feedBackParam.getUserTel());
        apiService.feedBack(params).enqueue(listener);
    }

    @Override
    public void getReceiptDetail(String orderId, HttpResponseListener<ReceiptJavaBean> listener) {
        final Map<String, Object> params = new HashMap<>();
        params.put("id", orderId);
        params.put("userId", getUserId());
        apiService.getReceiptDetail(params).enqueue(listener);
    }

    @Override
    public void getMine(HttpResponseListener<String> listener) {
        apiService.getMine(UserProfile.getUserProfile().getUserId()).enqueue(listener);
    }

    @Override
    public void getCommonQuestion(HttpResponseListener<List<CommonQuestion>> listener) {
        String appType;
        // Every test compares the literal "easybao" with another literal, so only the fifth test
        // holds and appType is always "app_easybao". That value fills the appFlag path segment,
        // giving FAQList/app_easybao.
        if ("easybao".equals("baojia")) {
            appType = "app_baojia";
        } else if ("easybao".equals("yongshen")) {
            appType = "app_yongshen";
        } else if ("easybao".equals("tanxian")) {
            appType = "app_tanxian";
        } else if ("easybao".equals("baoku")) {
            appType = "app_baoku";
        } else if ("easybao".equals("easybao")) {
            appType = "app_easybao";
        } else {
            appType = "app_baoa";
        }
        apiService.getCommonQuestion(appType).enqueue(listener);
    }

    @Override
    public void getContactUs(HttpResponseListener<ContactUs> listener) {
        String appType;
        // Same chain as getCommonQuestion, so appType is always "app_easybao" here too.
        if ("easybao".equals("baojia")) {
            appType = "app_baojia";
        } else if ("easybao".equals("yongshen")) {
            appType = "app_yongshen";
        } else if ("easybao".equals("tanxian")) {
            appType = "app_tanxian";
        } else if ("easybao".equals("baoku")) {
            appType = "app_baoku";
        } else if ("easybao".equals("easybao")) {
            appType = "app_easybao";
        } else {
            appType = "app_baoa";
        }
        apiService.getContactUs(appType).enqueue(listener);
    }

    @Override
    public void getXueaProduct(HttpResponseListener<List<XueaProduct>> listener) {
        apiService.getXueaProduct(UserProfile.getUserProfile().getUserId()).enqueue(listener);
    }

    @Override
    public void test(Callback<String> cb) {
        // Unlike the other methods this takes a plain Retrofit Callback<String>. The service
        // returns Call<String> with no BaseResponse wrapper.
        apiService.test().enqueue(cb);
    }
}
