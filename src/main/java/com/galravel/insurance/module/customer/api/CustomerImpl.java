/*
 * Turns each customer-module call into an asynchronous Retrofit request. Every method builds its
 * arguments, hands them to a CustomerService proxy and enqueues the returned call with the
 * caller's listener. The method returns at once, and the outcome reaches the caller only through
 * that listener. Most requests carry a user id: as a path segment, as a brokerId or userId entry
 * in a HashMap body, or by setting brokerId on the caller's own request object before sending.
 * Every call except the file upload goes through the shared apiService; the upload builds a
 * separate service.
 */
package com.galravel.insurance.module.customer.api;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BaseApi;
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
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Extends BaseApi typed to CustomerService, which supplies the apiService, getUserId() and
 * createService(...) used below; the class keeps no fields of its own, so calls share no state
 * here.
 */
public class CustomerImpl extends BaseApi<CustomerService> implements CustomerApi {

    /**
     * 获取客户和标签的首页数据
     */
    @Override
    public void getCustomerHomeData(HttpResponseListener<List<LabelData>> callback) {
        // The user id fills the {brokerId} path segment; enqueue does not block, and success or
        // failure arrives later through the listener.
        apiService.getCustomerHomeData(getUserId()).enqueue(callback);
    }


    /**
     * 生日提醒
     */
    @Override
    public void getBirthdayData(HttpResponseListener<Map<String, List<BirthdayData>>> callback) {
        apiService.getBirthdayData(getUserId()).enqueue(callback);
    }

    /**
     * 获取所有标签(标签页)
     */
    @Override
    public void getAllLabelData(HttpResponseListener<List<LabelData>> callback) {
        apiService.getAllLabelData(getUserId()).enqueue(callback);
    }

    /**
     * 新建客户
     *
     * @param callback
     */
    @Override
    public void addCustomer(CustomerDataReq customerDataReq, HttpResponseListener<String> callback) {
        // Overwrites brokerId on the caller's request object before sending, so the caller sees
        // the object changed; a null request throws here, before any network call.
        customerDataReq.setBrokerId(getUserId());
        apiService.addCustomer(customerDataReq).enqueue(callback);
    }

    /**
     * 获取所有客户
     */
    @Override
    public void getAllCustomerList(HttpResponseListener<List<ContactsEntity>> callback) {
        apiService.getAllCustomerList(getUserId()).enqueue(callback);
    }



    /**
     * 获取所有标星用户
     * @param callback
     */
    @Override
    public void getfocusListData(HttpResponseListener<List<ContactsEntity>> callback) {
        apiService.getfocusListData(getUserId()).enqueue(callback);
    }

    /**
     * 根据标签获取客户(移动到列表页)
     *
     * @param tagId
     * @param callback
     */
    @Override
    public void getCustomerListByTag(String tagId, HttpResponseListener<List<ContactsEntity>> callback) {
        // Only the tag id goes into the path; unlike the neighbouring list calls, no user id is
        // sent.
        apiService.getCustomerListByTag(tagId).enqueue(callback);
    }

    /**
     * 创建或者修改标签组
     *
     * @param labelGroupDataReq
     * @param callback
     */
    @Override
    public void editLabelGroup(LabelGroupDataReq labelGroupDataReq, HttpResponseListener<String> callback) {
        // Same pattern as addCustomer: the caller's request object is changed so that its brokerId
        // is the current user id.
        labelGroupDataReq.setBrokerId(getUserId());
        apiService.editLabelGroup(labelGroupDataReq).enqueue(callback);
    }

    /**
     * 删除标签
     *
     * @param tagId
     * @param callback
     */
    @Override
    public void deleteLabel(String tagId, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // The endpoint deletes in batches, so the single id is wrapped in a fixed-size one-element
        // list; tagId 7 gives a body map of tagIds -> [7].
        params.put("tagIds", Arrays.asList(tagId));
        apiService.deleteLabel(params).enqueue(callback);
    }

    /**
     * 从通讯录导入客户
     *
     * @param contactsEntity
     * @param callback
     */
    @Override
    public void importCustomer(List<ContactsEntity> contactsEntity, HttpResponseListener<String> callback) {
        // Sets brokerId on every imported entity, changing the caller's elements; an empty list
        // skips the loop and still sends an empty custList, and a null list throws.
        for (ContactsEntity entity : contactsEntity) {
            entity.setBrokerId(getUserId());
        }

        Map<String, Object> params = new HashMap<>();
        // The whole list is sent under custList in one request, not one request per contact.
        params.put("custList", contactsEntity);
        apiService.importCustomer(params).enqueue(callback);
    }

    /**
     * 获取客户信息
     *
     * @param customerId
     * @param callback
     */
    @Override
    public void getCustomerDetail(String customerId, HttpResponseListener<CustomerDataReq> callback) {
        Map<String, Object> params = new HashMap<>();
        // The body has exactly two keys, brokerId and customerId; attentionCustomer and
        // deleteAttentionCustomer send the same two-key shape and differ only in endpoint.
        params.put("brokerId", getUserId());
        params.put("customerId", customerId);
        apiService.getCustomerDetail(params).enqueue(callback);
    }
    /**
     * 关注客户
     *
     * @param customerId
     * @param callback
     */
    @Override
    public void attentionCustomer(String customerId, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", getUserId());
        params.put("customerId", customerId);
        apiService.attentionCustomer(params).enqueue(callback);
    }
    /**
     *取消关注客户
     *
     * @param customerId
     * @param callback
     */
    @Override
    public void deleteAttentionCustomer(String customerId, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", getUserId());
        params.put("customerId", customerId);
        apiService.deleteAttentionCustomer(params).enqueue(callback);
    }

    /**
     * 保存备注和标签
     *
     * @param updateLabelAndRemarkReq
     * @param callback
     */
    @Override
    public void updateLabelAndRemark(UpdateLabelAndRemarkReq updateLabelAndRemarkReq, HttpResponseListener<String> callback) {
        updateLabelAndRemarkReq.setBrokerId(getUserId());
        apiService.updateLabelAndRemark(updateLabelAndRemarkReq).enqueue(callback);
    }

    /**
     * 上传图片
     *
     * @param files
     * @param callback
     */
    @Override
    public void uploadFilesWithParts(List<File> files, HttpResponseListener<List<String>> callback) {
        // 创建一个Part的列表
        List<MultipartBody.Part> parts = new ArrayList<>(files.size());

        // 为每个文件创建一个RequestBody并添加到Part列表中
        for (File file : files) {
            // Each file becomes a part named files that carries its own file name and a generic
            // binary media type; OkHttp reads the file contents when the body is written, not at
            // this point.
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("files", file.getName(), requestBody);
            parts.add(part);
        }

        // The upload identifies the user by login name taken from the profile through the BaoaApi
        // singleton, sent as the loginName query parameter, instead of by getUserId().
        UserProfile userProfile = BaoaApi.getInstance().getUserApi().getUserProfile();
        String loginName = userProfile.getLoginName();
        // 上传使用单独的超时时间创建的服务
        createService(15000).uploadFilesWithParts(loginName, parts).enqueue(callback);
    }

    /**
     * 查询客户详情信息
     *
     * @param pageNum
     * @param pageSize
     * @param type
     * @param customerId
     * @param callback
     */
    @Override
    public void getDetailDataByType(int pageNum, int pageSize, String type, String customerId, HttpResponseListener<CustomerDetailData> callback) {
        // This body uses the key userId instead of brokerId, alongside customerId and type.
        Map<String, Object> params = new HashMap<>();
        params.put("customerId", customerId);
        params.put("type", type);
        params.put("userId", getUserId());
        // pageNum and pageSize travel as path segments, so they are turned into strings: pageNum 2
        // with pageSize 10 gives the path ending in info/2/10.
        apiService.getDetailDataByType(String.valueOf(pageNum), String.valueOf(pageSize), params).enqueue(callback);
    }

    /**
     * 获取证件信息
     *
     * @param cardString
     * @param callback
     */
    @Override
    public void getIdCardInfo(String cardString, HttpResponseListener<IdCardData> callback) {
        Map<String, Object> params = new HashMap<>();
        // The card string is sent unchanged under the single key image, with no encoding or size
        // check here.
        params.put("image", cardString);

        apiService.getIdCardInfo(params).enqueue(callback);
    }

    /**
     * 删除家庭成员
     *
     * @param ids
     * @param callback
     */
    @Override
    public void deleteFamilyMember(List<String> ids, HttpResponseListener<String> callback) {
        Map<String, Object> params = new HashMap<>();
        // The id list is sent as given under ids; an empty list still produces a request.
        params.put("ids", ids);

        apiService.deleteFamilyMember(params).enqueue(callback);
    }


    /**
     * 获取工作日志列表
     *
     * @param showRecords
     * @param startTime
     * @param endTime
     * @param callback
     */
    @Override
    public void getWorkLogListData(String showRecords, String startTime, String endTime, HttpResponseListener<List<WorkLogData>> callback) {
        Map<String, Object> params = new HashMap<>();
        // The time bounds are passed through as strings with no parsing or range check;
        // showRecords is kept out of the body and fills the URL path.
        params.put("brokerId", getUserId());
        params.put("startTime", startTime);
        params.put("endTime", endTime);

        apiService.getWorkLogListData(showRecords, params).enqueue(callback);
    }

    /**
     * 获取下级成员列表
     *
     * @param callback
     */
    @Override
    public void getSubordinateMemberList(HttpResponseListener<List<SubordinateMemberData>> callback) {
        // The user id fills the {inviterId} path segment.
        apiService.getSubordinateMemberList(getUserId()).enqueue(callback);
    }

    /**
     * 获取下属日志
     *
     * @param showRecords
     * @param startTime
     * @param endTime
     * @param subordinateIdList
     * @param callback
     */
    @Override
    public void getSubordinateWorkLog(String showRecords, String startTime, String endTime, List<String> subordinateIdList,
                                      HttpResponseListener<List<WorkLogData>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("brokerId", getUserId());
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        // Same body as getWorkLogListData plus the chosen subordinate ids under subordinateIdList.
        params.put("subordinateIdList", subordinateIdList);

        apiService.getSubordinateWorkLog(showRecords, params).enqueue(callback);
    }

    /**
     * 获取工作日志详细信息
     *
     * @param id
     * @param callback
     */
    @Override
    public void getWorkLogDetailData(String id, HttpResponseListener<WorkLogDetailData> callback) {
        // Only the log id goes into the path; no user id is attached.
        apiService.getWorkLogDetailData(id).enqueue(callback);
    }

    /**
     * 上传拜访记录
     *
     * @param visitData
     * @param callback
     */
    @Override
    public void uploadVisitData(VisitData visitData, HttpResponseListener<VisitData> callback) {
        // The caller's visitData gets the current user as brokerId before it is sent; the listener
        // receives a VisitData from the response.
        visitData.setBrokerId(getUserId());
        apiService.uploadVisitData(visitData).enqueue(callback);
    }

    /**
     * 获取主题
     *
     * @param callback
     */
    @Override
    public void getTheme(HttpResponseListener<Theme> callback) {
        // Here the user id is read through UserProfile.getUserProfile() rather than getUserId().
        // The request also targets an absolute path, as described in CustomerService.
        apiService.getTheme(UserProfile.getUserProfile().getUserId()).enqueue(callback);
    }

}
