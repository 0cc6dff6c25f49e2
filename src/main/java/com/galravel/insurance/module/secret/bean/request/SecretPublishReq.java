package com.galravel.insurance.module.secret.bean.request;

/**
 * Request body for publishing a secret under a flower name.
 */
public class SecretPublishReq {
    public String userId;      //用户id
    public String loginName;   //登录名
    public String flowerName;  //花名
    public String headImage;  //头像
    public String img;        //图片
    public String contentSummary; //秘密内容概述
    public String content;    //秘密内容
}
