/*
 * Declares the customer-module HTTP endpoints as a Retrofit interface. CustomerImpl gets an
 * implementation through its base class and calls these methods; each returns an unexecuted Call
 * that CustomerImpl enqueues. Every response is wrapped in BaseResponse<T>, so the listener
 * CustomerImpl passes for type T must also act as the callback for BaseResponse<T>. Arguments
 * reach the server in three ways: {name} placeholders filled from @Path arguments, bodies built
 * from @Body bean objects or from the Map<String, Object> values CustomerImpl fills, and one
 * multipart upload with a query parameter. All paths but one are relative to the base URL.
 */
package com.galravel.insurance.module.customer.api;

import com.galravel.insurance.module.base.bean.BaseResponse;
import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.CustomerDetailData;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.bean.WorkLogDetailData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;
import com.galravel.insurance.module.customer.bean.request.UpdateLabelAndRemarkReq;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface CustomerService {

    /**
     * 获取客户和标签的首页数据
     *
     * @param brokerId
     * @return
     */
    @POST("cust/tag/count/{brokerId}")
    Call<BaseResponse<List<LabelData>>> getCustomerHomeData(@Path("brokerId") String brokerId);

    /**
     * 生日提醒
     *
     * @param brokerId
     * @return
     */
    @GET("cust/manage/cust/birthRemind/{brokerId}")
    Call<BaseResponse<Map<String, List<BirthdayData>>>> getBirthdayData(@Path("brokerId") String brokerId);

    /**
     * 查询所有的标签
     *
     * @param brokerId
     * @return
     */
    @GET("cust/tag/list/{brokerId}")
    Call<BaseResponse<List<LabelData>>> getAllLabelData(@Path("brokerId") String brokerId);

    /**
     * 新建客户
     *
     * @param customerDataReq
     * @return
     */
    @POST("cust/manage/new/add/customer")
    Call<BaseResponse<String>> addCustomer(@Body CustomerDataReq customerDataReq);

    /**
     * 获取所有客户
     *
     * @param brokerId
     * @return
     */
    @GET("cust/manage/addressList/{brokerId}")
    Call<BaseResponse<List<ContactsEntity>>> getAllCustomerList(@Path("brokerId") String brokerId);

    /**
     * 获取所有标星用户
     * @param brokerId
     * @return
     */
    @GET("cust/manage/get/focusList/{brokerId}")
    Call<BaseResponse<List<ContactsEntity>>> getfocusListData(@Path("brokerId") String brokerId);

    /**
     * 根据标签获取客户(移动到列表页)
     *
     * @param tagId
     * @return
     */
    @GET("cust/tag/custListByTag/{tagId}")
    Call<BaseResponse<List<ContactsEntity>>> getCustomerListByTag(@Path("tagId") String tagId);

    /**
     * 创建或者修改标签组
     *
     * @param labelGroupDataReq
     * @return
     */
    @POST("cust/tag/save/custByTag")
    Call<BaseResponse<String>> editLabelGroup(@Body LabelGroupDataReq labelGroupDataReq);

    /**
     * 删除标签
     *
     * @param params
     * @return
     */
    @POST("cust/tag/deleteBatch")
    Call<BaseResponse<String>> deleteLabel(@Body Map<String, Object> params);

    /**
     * 从通讯录导入客户
     *
     * @param params
     * @return
     */
    @POST("cust/manage/cust/import/address")
    Call<BaseResponse<String>> importCustomer(@Body Map<String, Object> params);

    /**
     * 获取客户信息
     *
     * @param params
     * @return
     */
    @POST("cust/manage/customer/detail")
    Call<BaseResponse<CustomerDataReq>> getCustomerDetail(@Body Map<String, Object> params);

    /**
     * 关注客户
     *
     * @param params
     * @return
     */
    @POST("cust/manage/addFocus/customer")
    Call<BaseResponse<String>> attentionCustomer(@Body Map<String, Object> params);

    /**
     * 取消标星客户
     *
     * @param params
     * @return
     */
    @POST("cust/manage/deleteFocus/customer")
    Call<BaseResponse<String>> deleteAttentionCustomer(@Body Map<String, Object> params);



    /**
     * 保存备注和标签
     *
     * @param updateLabelAndRemarkReq
     * @return
     */
    @POST("cust/manage/update/remark")
    Call<BaseResponse<String>> updateLabelAndRemark(@Body UpdateLabelAndRemarkReq updateLabelAndRemarkReq);

    /**
     * 上传文件到服务器
     *
     * @param loginName
     * @param parts
     * @return
     */
    @Multipart
    @POST("oss/oss")
    Call<BaseResponse<List<String>>> uploadFilesWithParts(@Query("loginName") String loginName, @Part List<MultipartBody.Part> parts);

    /**
     * 查询客户详情信息
     *
     * @param pageNum
     * @param pageSize
     * @param params
     * @return
     */
    @POST("cust/manage/customer/baisc/info/{pageNum}/{pageSize}")
    Call<BaseResponse<CustomerDetailData>> getDetailDataByType(@Path("pageNum") String pageNum, @Path("pageSize") String pageSize, @Body Map<String, Object> params);


    /**
     * 获取证件信息
     *
     * @param params
     * @return
     */
    @POST("orc/orc")
    Call<BaseResponse<IdCardData>> getIdCardInfo(@Body Map<String, Object> params);

    /**
     * 删除家庭成员
     *
     * @param params
     * @return
     */
    @POST("cust/manage/delete/family")
    Call<BaseResponse<String>> deleteFamilyMember(@Body Map<String, Object> params);

    /**
     * 获取工作日志列表
     *
     * @param showRecords
     * @param params
     * @return
     */
    @POST("workDairy/list/format/{showRecords}")
    Call<BaseResponse<List<WorkLogData>>> getWorkLogListData(@Path("showRecords") String showRecords, @Body Map<String, Object> params);

    /**
     * 获取下级成员列表
     *
     * @param inviterId
     * @return
     */
    @GET("workDairy/getInviterRecords/{inviterId}")
    Call<BaseResponse<List<SubordinateMemberData>>> getSubordinateMemberList(@Path("inviterId") String inviterId);

    /**
     * 获取下属日志
     *
     * @param showRecords
     * @param params
     * @return
     */
    @POST("workDairy/subordinateList/format/{showRecords}")
    Call<BaseResponse<List<WorkLogData>>> getSubordinateWorkLog(@Path("showRecords") String showRecords, @Body Map<String, Object> params);


    /**
     * 获取工作日志详情
     *
     * @param id
     * @return
     */
    @GET("workDairy/getWorkDiaryById/{id}")
    Call<BaseResponse<WorkLogDetailData>> getWorkLogDetailData(@Path("id") String id);

    /**
     * 上传拜访记录
     *
     * @param visitData
     * @return
     */
    @POST("workDairy/saveVisitDiary")
    Call<BaseResponse<VisitData>> uploadVisitData(@Body VisitData visitData);

    /**
     * 获取主题
     *
     * @param userId
     * @return
     */
    @GET("/pluto/saas/page/module/theme/config/{userId}")
    Call<BaseResponse<Theme>> getTheme(@Path("userId") String userId);
}
