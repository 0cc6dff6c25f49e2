package com.galravel.insurance.module.secret.bean.request;

/**
 * Topic list request; topics and their comments page separately.
 */
public  class SecretListReq {
    public String type;                 //话题类型 1全部话题 2 我发布的话题 3 我关注的话题
    public Integer commentPageNum;      //评论分页页码
    public Integer commentPageSize;     //评论分页条数
    public Integer topicPageNum;        //话题分页页码
    public Integer topicPageSize;       //话题分页条数
    public String userId;               //用户id
}
