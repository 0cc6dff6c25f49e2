/*
 * Names a comment, its topic and the user, and holds a package-private endpoint path constant.
 */
package com.galravel.insurance.module.secret.bean.request;

public class DeleteCommentReq {
    static final String APP_DELETECOMMENT_URL = "/topic/comment/delete";
    public String commentId; //评论id
    public String topicId;   //话题Id
    public String userId;    //用户id
}
