package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

/**
 * A broker invited by the current user, as workDairy/getInviterRecords returns it.
 */
public class SubordinateMemberData extends BaseItemData {
    /**
     * userId identifies the invited broker; suborName is the name shown.
     */
    private String userId;
    private String suborName;

    public String getUserId() {
        return userId;
    }

    public String getSuborName() {
        return suborName;
    }
}
