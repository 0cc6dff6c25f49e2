/*
 * Public fields carry a comment's text, topic id, author id, flower name and head image, plus
 * commentUserId and commentFlowerName.
 */
package com.galravel.insurance.module.secret.bean.request;

public class AddcommentReq {
    public String content;
    public String userId;
    public String flowerName;
    public String commentFlowerName;
    public String commentUserId;
    public String topicId;
    public String headImage;  //头像
}
