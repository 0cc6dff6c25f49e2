/*
 * Carries the topic id and user id for a report check.
 */
package com.galravel.insurance.module.secret.bean.request;

public class CheckReportReq {
    public String topicId;            //话题Id

    public String userId;             //用户Id
}
