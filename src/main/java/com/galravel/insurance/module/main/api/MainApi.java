package com.galravel.insurance.module.main.api;

import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.bean.CommonQuestion;
import com.galravel.insurance.module.main.bean.ContactUs;
import com.galravel.insurance.module.main.bean.ContactUsBg;
import com.galravel.insurance.module.main.bean.FeedBackParam;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.module.main.bean.ReceiptJavaBean;
import com.galravel.insurance.module.main.bean.UploadImage;
import com.galravel.insurance.module.main.bean.XueaProduct;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.util.List;

import retrofit2.Callback;

/**
 * Asynchronous calls for the main module; results arrive through the passed listener.
 */
public interface MainApi {

    /**
     * 获取APP更新信息
     * 
     * @param listener
     */
    void getAppUpdateInfo(HttpResponseListener<AppUpdateInfo> listener);

    /**
     * 是否有消息未读数
     *
     * @param listener
     */
    void isUnreadMsg(HttpResponseListener<Boolean> listener);

    /**
     * 设置名片上传图片
     *
     * @param userId
     * @param imgList
     * @param listener
     */
    void uploadImage(String userId, List<UploadImage> imgList, HttpResponseListener<List<String>> listener);

    /**
     * 更新名片展示设置
     * 
     * @param isVisiablePlan
     * @param isVisiableProduct
     * @param listener
     */
    void updateCardInfo(String isVisiablePlan, String isVisiableProduct, HttpResponseListener<String> listener);

    /**
     * app配置
     * 
     * @param listener
     */
    void getAppConfig(HttpResponseListener<List<AppConfigInfo>> listener);

    /**
     * 获取app底部导航栏以及对应隐藏显示
     * 
     * @param listener
     */
    void getAppBottomTabInfo(HttpResponseListener<List<NavigationBean>> listener);

    /**
     * 获取首页数据
     * 
     * @param listener
     */
    void getHomeData(HttpResponseListener<String> listener);

    /**
     * 常用工具编辑
     * 
     * @param iconIds
     * @param listener
     */
    void editToolsData(Integer[] iconIds, HttpResponseListener<String> listener);

    /**
     * 消息列表当前消息点击后更新为已读
     * 
     * @param id
     * @param listener
     */
    void updateMessage(String id, HttpResponseListener<String> listener);

    /**
     * 查询用户评分状态(是否填写问卷)
     * 
     * @param listener
     */
    void getRateState(HttpResponseListener<Boolean> listener);

    /**
     * 给原生更新评分状态(是否填写问卷)
     * 
     * @param type
     * @param listener
     */
    void updateRateState(Boolean type, HttpResponseListener<String> listener);

    /**
     * 消息列表删除消息
     * 
     * @param id
     * @param listener
     */
    void removeMessage(String id, HttpResponseListener<String> listener);

    /**
     * 上传个人微信二维码
     * 
     * @param weChatImageStr
     * @param listener
     */
    void updateWeChatQRCode(String weChatImageStr, HttpResponseListener<String> listener);

    /**
     * 获取联系我们页面背景图
     * 
     * @param listener
     */
    void getContactUsBackground(HttpResponseListener<List<ContactUsBg>> listener);

    /**
     * 获取我的模块学啊栏目id
     * 
     * @param userId
     * @param listener
     */
    void getXueaMenuId(String userId, HttpResponseListener<String> listener);

    /**
     * 意见反馈
     * 
     * @param param
     * @param listener
     */
    void feedBack(FeedBackParam param, HttpResponseListener<String> listener);

    /**
     * 保单回执获取详情
     * 
     * @param orderId
     * @param listener
     */
    void getReceiptDetail(String orderId, HttpResponseListener<ReceiptJavaBean> listener);

    /**
     * 我的模块工具数据
     * 
     * @param listener
     */
    void getMine(HttpResponseListener<String> listener);

    /**
     * 常见问题
     * 
     * @param listener
     */
    void getCommonQuestion(HttpResponseListener<List<CommonQuestion>> listener);

    /**
     * 获取联系我们数据
     * 
     * @param listener
     */
    void getContactUs(HttpResponseListener<ContactUs> listener);

    /**
     * 学啊商品
     * 
     * @param listener
     */
    void getXueaProduct(HttpResponseListener<List<XueaProduct>> listener);

    /**
     * Posts to a fixed absolute URL and returns the raw body, not the usual wrapped response.
     */
    void test(Callback<String> cb);
}
