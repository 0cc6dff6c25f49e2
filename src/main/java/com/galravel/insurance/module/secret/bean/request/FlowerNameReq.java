package com.galravel.insurance.module.secret.bean.request;

/**
 * Request body for getting a flower name; scenesType uses "1" for comment and "2" for publish.
 */
public class FlowerNameReq {
    public String topicId;   //话题id
    public String userId;    //用户id
    public String scenesType;    //场景: 1评论 2发表
}
