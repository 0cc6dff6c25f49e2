package com.galravel.insurance.module.customer.api;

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
import com.galravel.insurance.net.listener.HttpResponseListener;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Async customer, label, work-log and upload calls for the signed-in broker. Every method returns
 * at once, and the result or error is delivered only through the HttpResponseListener passed in.
 * Callers do not pass the broker or user id. The implementation adds it to the path, body or map
 * itself, so request objects handed in may be changed before they are sent. String results usually
 * carry no data beyond success. List results are whatever the server returns, with no paging here
 * except getDetailDataByType. Its pageNum and pageSize are sent as path segments, so both must be
 * values the server accepts. showRecords in the work-log calls is also a path segment. startTime
 * and endTime are passed through as given, with no format check or ordering check on this side.
 */
public interface CustomerApi {

    /**
     * 获取客户和标签的首页数据
     *
     * @param callback
     */
    void getCustomerHomeData(HttpResponseListener<List<LabelData>> callback);

    /**
     * 生日提醒
     *
     * @param callback
     */
    void getBirthdayData(HttpResponseListener<Map<String, List<BirthdayData>>> callback);

    /**
     * 获取所有标签
     *
     * @param callback
     */
    void getAllLabelData(HttpResponseListener<List<LabelData>> callback);

    /**
     * 新建客户
     *
     * @param customerDataReq
     * @param callback
     */
    void addCustomer(CustomerDataReq customerDataReq, HttpResponseListener<String> callback);

    /**
     * 获取所有客户
     *
     * @param callback
     */
    void getAllCustomerList(HttpResponseListener<List<ContactsEntity>> callback);

    /**
     * 获取所有标星用户
     * @param callback
     */
    void getfocusListData(HttpResponseListener<List<ContactsEntity>> callback);

    /**
     * 根据标签获取客户
     *
     * @param tagId
     * @param callback
     */
    void getCustomerListByTag(String tagId, HttpResponseListener<List<ContactsEntity>> callback);

    /**
     * 创建或者修改标签组
     *
     * @param labelGroupDataReq
     * @param callback
     */
    void editLabelGroup(LabelGroupDataReq labelGroupDataReq, HttpResponseListener<String> callback);

    /**
     * 删除标签
     *
     * @param tagId
     * @param callback
     */
    void deleteLabel(String tagId, HttpResponseListener<String> callback);

    /**
     * 从通讯录导入客户
     *
     * @param contactsEntity
     * @param callback
     */
    void importCustomer(List<ContactsEntity> contactsEntity, HttpResponseListener<String> callback);

    /**
     * 获取客户信息
     *
     * @param customerId
     * @param callback
     */
    void getCustomerDetail(String customerId, HttpResponseListener<CustomerDataReq> callback);

    /**
     * 关注客户
     *
     * @param customerId
     * @param callback
     */
    void attentionCustomer(String customerId, HttpResponseListener<String> callback);
    /**
     * 取消关注客户
     *
     * @param customerId
     * @param callback
     */
    void deleteAttentionCustomer(String customerId, HttpResponseListener<String> callback);


    /**
     * 保存备注和标签
     *
     * @param updateLabelAndRemarkReq
     * @param callback
     */
    void updateLabelAndRemark(UpdateLabelAndRemarkReq updateLabelAndRemarkReq, HttpResponseListener<String> callback);

    /**
     * 上传图片
     *
     * @param files
     * @param callback
     */
    void uploadFilesWithParts(List<File> files, HttpResponseListener<List<String>> callback);

    /**
     * 查询客户详情信息
     *
     * @param pageNum
     * @param pageSize
     * @param type
     * @param customerId
     * @param callback
     */
    void getDetailDataByType(int pageNum, int pageSize, String type, String customerId, HttpResponseListener<CustomerDetailData> callback);

    /**
     * 获取证件信息
     *
     * @param cardString
     * @param callback
     */
    void getIdCardInfo(String cardString, HttpResponseListener<IdCardData> callback);

    /**
     * 删除家庭成员
     *
     * @param ids
     * @param callback
     */
    void deleteFamilyMember(List<String> ids, HttpResponseListener<String> callback);

    /**
     * 获取工作日志列表
     *
     * @param showRecords
     * @param startTime
     * @param endTime
     * @param callback
     */
    void getWorkLogListData(String showRecords, String startTime, String endTime, HttpResponseListener<List<WorkLogData>> callback);

    /**
     * 获取下级成员列表
     *
     * @param callback
     */
    void getSubordinateMemberList(HttpResponseListener<List<SubordinateMemberData>> callback);

    /**
     * 获取下属日志
     *
     * @param showRecords
     * @param startTime
     * @param endTime
     * @param subordinateIdList
     * @param callback
     */
    void getSubordinateWorkLog(String showRecords, String startTime, String endTime, List<String> subordinateIdList, HttpResponseListener<List<WorkLogData>> callback);


    /**
     * 获取工作日志详细信息
     *
     * @param id
     * @param callback
     */
    void getWorkLogDetailData(String id, HttpResponseListener<WorkLogDetailData> callback);

    /**
     * 上传拜访记录
     * @param visitData
     * @param callback
     */
    void uploadVisitData(VisitData visitData, HttpResponseListener<VisitData> callback);

    /**
     * 获取主题
     *
     * @param callback
     */
    public void getTheme(HttpResponseListener<Theme> callback);

}
