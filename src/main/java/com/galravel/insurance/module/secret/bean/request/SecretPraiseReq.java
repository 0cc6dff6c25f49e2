package com.galravel.insurance.module.secret.bean.request;

/**
 * Request body for praising a topic; type "1" praises and "2" cancels it.
 */
public class SecretPraiseReq {
    public String userId;     //用户id
    public String topicId;    //话题id
    public String type;       //类型 1点赞 2取消点赞
}
