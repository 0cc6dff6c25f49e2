/*
 * Carries page number, page size and user id; the int fields default to zero.
 */
package com.galravel.insurance.module.secret.bean.request;

public class HistoryNoticeReq {
    public int pageNum;       //页码
    public int pageSize;      //每页显示条数
    public String userId;     //用户id
}
