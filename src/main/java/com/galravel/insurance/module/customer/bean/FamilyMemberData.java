/*
 * Carries one family member's identity number, name, phone, relation and id as plain strings, with
 * toString printing every field in single quotes for logging.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

public class FamilyMemberData extends BaseItemData {
    private String customerIdno;
    private String customerName;
    private String customerPhone;
    private String familyRelation;
    /**
     * Kept as a String, unlike the int id in WorkLogDetailData.
     */
    private String id;

    /**
     * Fields are concatenated directly, so an unset field prints as the text null inside the
     * quotes, for example customerName='null'.
     */
    @Override
    public String toString() {
        return "FamilyMemberData{" +
                "customerIdno='" + customerIdno + '\'' +
                ", customerName='" + customerName + '\'' +
                ", customerPhone='" + customerPhone + '\'' +
                ", familyRelation='" + familyRelation + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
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

    public String getFamilyRelation() {
        return familyRelation;
    }

    public void setFamilyRelation(String familyRelation) {
        this.familyRelation = familyRelation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
