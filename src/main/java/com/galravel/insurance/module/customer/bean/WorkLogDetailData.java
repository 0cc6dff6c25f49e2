/*
 * Holds the full record of one work log visit: its owner, the customer, visit and reminder times,
 * place, image, result, follow-up plan, key points, sound remarks as AudioData, and fields for who
 * created and modified it and when. Every member is a plain field with a getter and setter, and
 * toString writes all of them in declaration order for logging.
 */
package com.galravel.insurance.module.customer.bean;

import java.util.List;

public class WorkLogDetailData {
    /**
     * Numeric ids, whereas FamilyMemberData and LabelData keep their ids as Strings; both default
     * to 0 when unset.
     */
    private int id;
    private int brokerId;
    /**
     * A free String, and this class defines no allowed values for it.
     */
    private String type;

    private String customerName;
    private String customerPhone;

    /**
     * visitTime and remindTime are raw longs that default to 0, and nothing here formats or
     * converts them.
     */
    private long visitTime;
    private long remindTime;
    private String visitPlace;
    /**
     * A single String, unlike the list used for sound remarks.
     */
    private String visitImg;
    private String visitResult;
    private String followUpPlan;
    private String visitPoints;
    /**
     * Null until set, and the setter keeps the caller's list itself, so later changes to that list
     * show through the getter. Its accessors are spelled getsoundRemarkList and
     * setsoundRemarkList, with a lowercase s.
     */
    private List<AudioData> soundRemarkList;
    private String accompanyTarget;
    /**
     * gmtCreate and gmtModified are longs like visitTime, while creator and modifier are Strings.
     */
    private long gmtCreate;
    private String creator;
    private long gmtModified;
    private String modifier;
    private String status;
    private String brokerName;
    /**
     * Kept as a String even though visitTime and remindTime are longs.
     */
    private String noticeTime;
    /**
     * A single String rather than a list, and this class does not split it.
     */
    private String subordinateIdList;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(int brokerId) {
        this.brokerId = brokerId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public long getVisitTime() {
        return visitTime;
    }

    public void setVisitTime(long visitTime) {
        this.visitTime = visitTime;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public String getVisitPlace() {
        return visitPlace;
    }

    public void setVisitPlace(String visitPlace) {
        this.visitPlace = visitPlace;
    }

    public String getVisitImg() {
        return visitImg;
    }

    public void setVisitImg(String visitImg) {
        this.visitImg = visitImg;
    }

    public String getVisitResult() {
        return visitResult;
    }

    public void setVisitResult(String visitResult) {
        this.visitResult = visitResult;
    }

    public String getFollowUpPlan() {
        return followUpPlan;
    }

    public void setFollowUpPlan(String followUpPlan) {
        this.followUpPlan = followUpPlan;
    }

    public String getVisitPoints() {
        return visitPoints;
    }

    public void setVisitPoints(String visitPoints) {
        this.visitPoints = visitPoints;
    }

    public List<AudioData> getsoundRemarkList() {
        return soundRemarkList;
    }

    public void setsoundRemarkList(List<AudioData> soundRemarkList) {
        this.soundRemarkList = soundRemarkList;
    }

    public String getAccompanyTarget() {
        return accompanyTarget;
    }

    public void setAccompanyTarget(String accompanyTarget) {
        this.accompanyTarget = accompanyTarget;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public long getGmtModified() {
        return gmtModified;
    }

    public void setGmtModified(long gmtModified) {
        this.gmtModified = gmtModified;
    }

    public String getModifier() {
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getBrokerName() {
        return brokerName;
    }

    public void setBrokerName(String brokerName) {
        this.brokerName = brokerName;
    }

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
    }

    public String getSubordinateIdList() {
        return subordinateIdList;
    }

    public void setSubordinateIdList(String subordinateIdList) {
        this.subordinateIdList = subordinateIdList;
    }

    /**
     * type, customerName, customerPhone, visitPlace, visitImg, visitResult, followUpPlan,
     * visitPoints and status print inside single quotes. The other String fields print bare, so an
     * unset value shows as 'null' in the first group and as null in the second.
     */
    @Override
    public String toString() {
        return "WorkLogDetailData{" +
                "id=" + id +
                ", brokerId=" + brokerId +
                ", type='" + type + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", visitTime=" + visitTime +
                ", remindTime=" + remindTime +
                ", visitPlace='" + visitPlace + '\'' +
                ", visitImg='" + visitImg + '\'' +
                ", visitResult='" + visitResult + '\'' +
                ", followUpPlan='" + followUpPlan + '\'' +
                ", visitPoints='" + visitPoints + '\'' +
                ", soundRemarkList=" + soundRemarkList +
                ", accompanyTarget=" + accompanyTarget +
                ", gmtCreate=" + gmtCreate +
                ", creator=" + creator +
                ", gmtModified=" + gmtModified +
                ", modifier=" + modifier +
                ", status='" + status + '\'' +
                ", brokerName=" + brokerName +
                ", noticeTime=" + noticeTime +
                ", subordinateIdList=" + subordinateIdList +
                '}';
    }
}
