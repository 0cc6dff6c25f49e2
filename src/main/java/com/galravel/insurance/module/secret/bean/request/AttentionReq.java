/*
 * Pairs a topic id with a user id as public fields.
 */
package com.galravel.insurance.module.secret.bean.request;

public class AttentionReq {
    public String topicId;            //话题Id
    public String userId;             //用户id
}
