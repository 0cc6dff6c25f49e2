/*
 * One visit record, used both to build a visit to save and to read listed visits. The no-argument
 * constructor and the setters build a new record, while VisitData(String) makes one that carries
 * only an id. visitTime is a number, while noticeTime stays a string as received. soundRemarkList
 * holds the record's AudioData items.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

import java.util.List;

/**
 * One visit record (type "1" phone call, "2" on-site visit), as sent to workDairy/saveVisitDiary
 * and listed per day; visitImg holds the picture URLs joined by commas.
 */
public class VisitData extends BaseItemData {
    private String id;
    /**
     * Write-only: it has a setter but no getter, so the broker id is only ever written into the
     * record.
     */
    private String brokerId;
    private String customerId;
    private String type;
    private String customerName;
    private String customerPhone;
    /**
     * A primitive, so it reads 0 when neither the JSON nor the caller set it.
     */
    private long visitTime;
    private String noticeTime;
    private String visitPlace;
    /**
     * For two pictures it holds "url1,url2", and splitting on the comma gives the URLs back.
     */
    private String visitImg;
    private String visitPoints;
    /**
     * Null unless it is set or present in the received data.
     */
    private List<AudioData> soundRemarkList;

    public VisitData() {
    }

    /**
     * Sets only id. Every other field stays null, and visitTime stays 0.
     */
    public VisitData(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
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

    public String getNoticeTime() {
        return noticeTime;
    }

    public void setNoticeTime(String noticeTime) {
        this.noticeTime = noticeTime;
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

    public String getVisitPoints() {
        return visitPoints;
    }

    public void setVisitPoints(String visitPoints) {
        this.visitPoints = visitPoints;
    }

    public List<AudioData> getSoundRemarkList() {
        return soundRemarkList;
    }

    public void setSoundRemarkList(List<AudioData> soundRemarkList) {
        this.soundRemarkList = soundRemarkList;
    }
}
