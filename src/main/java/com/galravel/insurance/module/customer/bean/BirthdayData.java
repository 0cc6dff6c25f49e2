/*
 * A read-only bean for one birthday row. With private fields and no setters, only deserialization
 * fills it. age and customerBirth stay strings as received, and sex keeps its coded string value.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

/**
 * One customer with a birthday coming up. sex is "0" (female) or "1" (male).
 */
public class BirthdayData extends BaseItemData {
    private String customerName;
    private String customerBirth;
    private String age;
    private String customerPhone;
    private String sex;

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerBirth() {
        return customerBirth;
    }

    public String getAge() {
        return age;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public String getSex() {
        return sex;
    }
}
