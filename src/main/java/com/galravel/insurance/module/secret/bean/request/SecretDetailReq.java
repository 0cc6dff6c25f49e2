/*
 * Asks for one topic by id, with page number and size for paging.
 */
package com.galravel.insurance.module.secret.bean.request;

public class SecretDetailReq {
    public int pageNum;       //页码
    public int pageSize;      //每页显示条数
    public String topicId;    //话题id
}
