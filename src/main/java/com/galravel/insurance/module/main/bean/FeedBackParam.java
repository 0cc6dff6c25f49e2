/*
 * A plain mutable holder for the feedback form. Each of the six string fields has a getter and a
 * setter. Nothing is checked, trimmed or defaulted, so a field that is never set stays null when
 * the form is sent.
 */
package com.galravel.insurance.module.main.bean;

/**
 * The feedback form as MainApi.feedBack sends it.
 */
public class FeedBackParam {
    private String loginName;
    private String opinionContent;
    private String opinionImg;
    private String opinionType;
    private String userEmail;
    private String userTel;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getOpinionContent() {
        return opinionContent;
    }

    public void setOpinionContent(String opinionContent) {
        this.opinionContent = opinionContent;
    }

    public String getOpinionImg() {
        return opinionImg;
    }

    public void setOpinionImg(String opinionImg) {
        this.opinionImg = opinionImg;
    }

    public String getOpinionType() {
        return opinionType;
    }

    public void setOpinionType(String opinionType) {
        this.opinionType = opinionType;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserTel() {
        return userTel;
    }

    public void setUserTel(String userTel) {
        this.userTel = userTel;
    }
}
