/*
 * Holds an address split into province, city, district and the remaining detail. Each part is a
 * string that stays null until it is set. As a BaseItemData it is Serializable, so it can travel
 * in intents or go into the data cache.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

/**
 * A customer's address, stored as JSON in CustomerDataReq.address.
 */
public class AddressData extends BaseItemData {
    private String province;
    private String city;
    private String district;
    private String detail;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }
}
