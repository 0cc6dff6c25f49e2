/*
 * Carries the topic id and user id for removing a follow.
 */
package com.galravel.insurance.module.secret.bean.request;

public class DeleteAttentionReq {
    public String topicId;            //话题Id

    public String userId;             //用户Id
}
