/*
 * Holds one order hit from the order search, with every value kept as a String. Fields start as
 * empty strings, so an instance that never had a value set returns "" rather than null from its
 * getters. getBeinsuredName chooses which of the five insured-name slots to show: the first one
 * carrying a "<font" tag, or slot 1 when none does.
 */
package com.galravel.insurance.module.search.bean;

import com.minofen.appbasemodule.utils.ZALog;

import java.util.ArrayList;
import java.util.List;

public class OrderBean {
    private String benefitIdNo = "";
    private String policyOrderNo = "";
    private String payPeriod = "";
    /**
     * There are five parallel insured-name slots, and getBeinsuredName scans them in order from 1
     * to 5.
     */
    private String beinsuredName1 = "";
    private String beinsuredName2 = "";
    private String beinsuredName3 = "";
    private String beinsuredName4 = "";
    private String beinsuredName5 = "";
    private String benefitName = "";
    /**
     * The premium is kept as text, so any arithmetic on it needs parsing first.
     */
    private String totalPremium = "";
    private String guaranteePeriod = "";
    private String insuredName = "";
    private String insuranceCompanyName = "";
    private String productDescription = "";
    private String status = "";

    /**
     * Prints all fifteen fields in declaration order, with names and id numbers shown in full.
     */
    @Override
    public String toString() {
        return "OrderBean{" +
                "benefitIdNo='" + benefitIdNo + '\'' +
                ", policyOrderNo='" + policyOrderNo + '\'' +
                ", payPeriod='" + payPeriod + '\'' +
                ", beinsuredName1='" + beinsuredName1 + '\'' +
                ", beinsuredName2='" + beinsuredName2 + '\'' +
                ", beinsuredName3='" + beinsuredName3 + '\'' +
                ", beinsuredName4='" + beinsuredName4 + '\'' +
                ", beinsuredName5='" + beinsuredName5 + '\'' +
                ", benefitName='" + benefitName + '\'' +
                ", totalPremium='" + totalPremium + '\'' +
                ", guaranteePeriod='" + guaranteePeriod + '\'' +
                ", insuredName='" + insuredName + '\'' +
                ", insuranceCompanyName='" + insuranceCompanyName + '\'' +
                ", productDescription='" + productDescription + '\'' +
                ", status='" + status + '\'' +
                '}';
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getProductDescription() {
        return productDescription;
    }

    public void setProductDescription(String productDescription) {
        this.productDescription = productDescription;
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

    public String getPayPeriod() {
        return payPeriod;
    }

    public void setPayPeriod(String payPeriod) {
        this.payPeriod = payPeriod;
    }

    public String getBeinsuredName1() {
        return beinsuredName1;
    }

    public void setBeinsuredName1(String beinsuredName1) {
        this.beinsuredName1 = beinsuredName1;
    }

    public String getBeinsuredName2() {
        return beinsuredName2;
    }

    public void setBeinsuredName2(String beinsuredName2) {
        this.beinsuredName2 = beinsuredName2;
    }

    public String getBeinsuredName3() {
        return beinsuredName3;
    }

    public void setBeinsuredName3(String beinsuredName3) {
        this.beinsuredName3 = beinsuredName3;
    }

    public String getBeinsuredName4() {
        return beinsuredName4;
    }

    public void setBeinsuredName4(String beinsuredName4) {
        this.beinsuredName4 = beinsuredName4;
    }

    public String getBeinsuredName5() {
        return beinsuredName5;
    }

    public void setBeinsuredName5(String beinsuredName5) {
        this.beinsuredName5 = beinsuredName5;
    }

    public String getBenefitName() {
        return benefitName;
    }

    public void setBenefitName(String benefitName) {
        this.benefitName = benefitName;
    }

    public String getTotalPremium() {
        return totalPremium;
    }

    public void setTotalPremium(String totalPremium) {
        this.totalPremium = totalPremium;
    }

    public String getGuaranteePeriod() {
        return guaranteePeriod;
    }

    public void setGuaranteePeriod(String guaranteePeriod) {
        this.guaranteePeriod = guaranteePeriod;
    }

    public String getInsuredName() {
        return insuredName;
    }

    public void setInsuredName(String insuredName) {
        this.insuredName = insuredName;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getBeinsuredName() {
        // Slot order sets the priority: names 1 to 5 sit at indexes 0 to 4, and the loop below
        // walks them from the front.
        List<String> list = new ArrayList<>();
        list.add(getBeinsuredName1());
        list.add(getBeinsuredName2());
        list.add(getBeinsuredName3());
        list.add(getBeinsuredName4());
        list.add(getBeinsuredName5());
        // Writes all five slots to the debug log on every call.
        ZALog.d("aaaaaaaaaaaaaaaaaaa", "getBeinsuredName: "+list.toString());
        for (int i = 0; i < list.size(); i++) {
            // A slot set to null makes contains throw a NullPointerException. For example, the
            // slots "A", "", "<font color='x'>B</font>", "", "" return the third slot, because it
            // is the first one containing the tag.
            if (list.get(i).contains("<font")) {
                return list.get(i);
            }
        }
        // When no slot has the tag, slot 1 is returned even if it is empty and a later slot holds
        // a name. For example, "", "C", "", "", "" returns "".
        return getBeinsuredName1();
    }
}
