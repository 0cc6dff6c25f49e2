/*
 * Holds one customer's record as a mutable bean that travels both ways between screen and
 * presenter. AddCustomerContract.Presenter.uploadCustomerData takes it as the upload payload.
 * CustomerDetailsContract.View.showCustomerDetail receives it for display. Every field is reached
 * through a plain getter/setter pair with no validation, conversion or defaulting, so nulls and
 * empty strings pass straight through. Most scalar values are Strings, birthday is a boxed Long,
 * and tags, audio remarks and family members are held as lists.
 */
package com.galravel.insurance.module.customer.bean.request;

import com.galravel.insurance.module.base.bean.BaseItemData;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.FamilyMemberData;
import com.galravel.insurance.module.customer.bean.LabelData;

import java.util.List;

/**
 * Extends BaseItemData, so an instance also carries whatever state that base type declares;
 * nothing in this class overrides or touches it, and both the upload request and the detail
 * display share this one shape.
 */
public class CustomerDataReq extends BaseItemData {


    /**
     * id
     */
    private String id;
    /**
     * 地址
     */
    private String address;
    /**
     * 年收入
     */
    private String annualIncome;
    /**
     * 生日
     */
    private Long birthday;
    /**
     * broker_id
     */
    private String brokerId;
    /**
     * 工作单位
     */
    private String company;
    /**
     * 证件号码
     */
    private String customerIdno;
    /**
     * 客户姓名
     */
    private String customerName;
    /**
     * 客户手机号
     */
    private String customerPhone;
    /**
     * 联系方式
     */
    private String email;
    /**
     * 性别
     */
    private String gender;
    /**
     * 证件有效期
     */
    private String idperiod;
    /**
     * 证件类型
     */
    private String idtype;
    /**
     * 删除标志
     */
    private String isDeleted;
    /**
     * 资产状况
     */
    private String propertySituation;
    /**
     * 客户来源
     */
    private String source;
    /**
     * 图文备注
     */
    private String wordRemarks;


    //custom begin

    /**
     * 即是否关注
     */
    private String isFocus;

    /**
     * 音频列表
     */
    private List<AudioData> soundRemarkList;

    //custom end

    public String getIsFocus() {
        // The focus flag is kept as a raw String and never parsed here, while
        // CustomerDetailsContract.View.updateAttention takes a boolean, so code moving the value
        // between the two has to do that conversion itself.
        return isFocus;
    }

    public void setIsFocus(String isFocus) {
        this.isFocus = isFocus;
    }

    /**
     * 其他资产状况信息
     */
    private String otherPropertySituation;
    /**
     * 标签组
     */
    private List<LabelData> tags;
    /**
     * 家庭成员
     */
    private List<FamilyMemberData> familyMemberVOList;

    /**
     * Returns the stored list reference itself, not a copy, so a caller that adds or removes
     * AudioData entries changes this object; the result is null until a list has been set.
     */
    public List<AudioData> getSoundRemarkList() {
        return soundRemarkList;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show through in this object.
     */
    public void setSoundRemarkList(List<AudioData> soundRemarkList) {
        this.soundRemarkList = soundRemarkList;
    }

    public String getOtherPropertySituation() {
        return otherPropertySituation;
    }

    public void setOtherPropertySituation(String otherPropertySituation) {
        this.otherPropertySituation = otherPropertySituation;
    }

    /**
     * Returns the same LabelData list that was set, or null if none was; the getter never
     * substitutes an empty list.
     */
    public List<LabelData> getTags() {
        return tags;
    }

    public void setTags(List<LabelData> tags) {
        this.tags = tags;
    }

    /**
     * Like the other list getters, this hands back the live FamilyMemberData list, or null when
     * unset, so callers must check before iterating.
     */
    public List<FamilyMemberData> getFamilyMemberVOList() {
        return familyMemberVOList;
    }

    public void setFamilyMemberVOList(List<FamilyMemberData> familyMemberVOList) {
        this.familyMemberVOList = familyMemberVOList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAnnualIncome() {
        return annualIncome;
    }

    public void setAnnualIncome(String annualIncome) {
        this.annualIncome = annualIncome;
    }

    /**
     * Birthday is a boxed Long, so an unset value reads as null; unboxing it into a primitive long
     * without a null check throws NullPointerException.
     */
    public Long getBirthday() {
        return birthday;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCustomerIdno() {
        return customerIdno;
    }

    public void setCustomerIdno(String customerIdno) {
        this.customerIdno = customerIdno;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getIdperiod() {
        return idperiod;
    }

    public void setIdperiod(String idperiod) {
        this.idperiod = idperiod;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    /**
     * The deletion flag is a String rather than a boolean, and no value is checked or defaulted
     * here, so callers must agree on its format.
     */
    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getPropertySituation() {
        return propertySituation;
    }

    public void setPropertySituation(String propertySituation) {
        this.propertySituation = propertySituation;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getWordRemarks() {
        return wordRemarks;
    }

    public void setWordRemarks(String wordRemarks) {
        this.wordRemarks = wordRemarks;
    }
}
