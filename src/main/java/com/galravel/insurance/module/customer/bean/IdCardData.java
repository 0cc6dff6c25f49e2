package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

/**
 * What the ID card recognition (orc/orc) read: name, number, birthday and gender ("男"/"女").
 */
public class IdCardData extends BaseItemData {
    /**
     * There are no setters: the fields are filled only from the recognition answer, and gender is
     * text, not a code.
     */
    private String certiName;
    private String certiNo;
    private String birthday;
    private String gender;

    public String getCertiName() {
        return certiName;
    }

    public String getCertiNo() {
        return certiNo;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getGender() {
        return gender;
    }
}
