/*
 * Flattens every category's row fields into one object so a single list can hold products,
 * customers, orders, learning articles and headers side by side. getItemType hands the stored type
 * to the multi-item adapter, which picks the row layout from it and then reads only the getters
 * that type's layout shows. Header rows come from the three-argument constructor, while content
 * rows are built empty and filled through setters.
 */
package com.galravel.insurance.module.search.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One row of the combined search list. Type 0 product, 1 customer, 2 order, 3 learning article,
 * 4 a category header with its title and count.
 */
public class AllAdapterBean implements MultiItemEntity {
    /**
     * These values are the keys AllSearchAdapter registers its layouts under, so they must stay
     * distinct and match its addItemType calls; a new category needs both a constant here and a
     * layout there.
     */
    public static final int TYPE_PRODUCT = 0;
    public static final int TYPE_CUSTOMER = 1;
    public static final int TYPE_ORDER = 2;
    public static final int TYPE_LEARN = 3;
    public static final int TYPE_HEADER = 4;

    /**
     * Defaults to 0, TYPE_PRODUCT, when the no-argument constructor is used and setType is never
     * called.
     */
    private int type;
    /**
     * Shared by two row kinds: header rows show it with the count, and learning rows show it
     * through the highlight renderer.
     */
    private String title;
    /**
     * Has no setter, so only the three-argument constructor can make it non-zero; a header built
     * any other way shows a count of 0.
     */
    private int count;
    private String id;
    private String link;
    private String productName;
    private String customerName;
    private String customerPhone;
    private String benefitIdNo;
    private String policyOrderNo;
    private String beinsuredName;
    private String guaranteePeriod;
    private String productDescription;
    private String insuredName;
    private String payPeriod;
    private String totalPremium;
    private String status;
    private String publishTime;
    private String author;
    private String content;

    public AllAdapterBean() {
    }

    /**
     * Used for header rows: for example (TYPE_HEADER, title, 3) is shown by the adapter as the
     * title followed by (3).
     */
    public AllAdapterBean(int type, String title, int count) {
        this.type = type;
        this.title = title;
        this.count = count;
    }

    /**
     * Returns the same field as getType; the adapter base class calls this one to choose the view
     * type.
     */
    @Override
    public int getItemType() {
        return type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCount() {
        return count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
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

    public String getBenefitIdNo() {
        return benefitIdNo;
    }

    public void setBenefitIdNo(String benefitIdNo) {
        this.benefitIdNo = benefitIdNo;
    }

    public String getPolicyOrderNo() {
        return policyOrderNo;
    }

    public void setPolicyOrderNo(String policyOrderNo) {
        this.policyOrderNo = policyOrderNo;
    }

    public String getBeinsuredName() {
        return beinsuredName;
    }

    public void setBeinsuredName(String beinsuredName) {
        this.beinsuredName = beinsuredName;
    }

    public String getGuaranteePeriod() {
        return guaranteePeriod;
    }

    public void setGuaranteePeriod(String guaranteePeriod) {
        this.guaranteePeriod = guaranteePeriod;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Lists only type, title, link and id, so the category-specific fields do not appear in
        // logs.
        return "AllAdapterBean{type=" + type + ", title='" + title + "', link='" + link + "', id='" + id + "'}";
    }
}
