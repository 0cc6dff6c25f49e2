package com.galravel.insurance.module.secret.bean.request;

/**
 * Request body for secret messages filtered by read state.
 */
public class SecretMsgReq {
    public String isRead;     //是否阅读 0未阅读 1已阅读
    public String userId;     //用户id
}
