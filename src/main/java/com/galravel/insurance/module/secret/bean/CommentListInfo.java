package com.galravel.insurance.module.secret.bean;

/**
 * One comment on a topic. commentFlowerName and commentUserId name the replied-to author and are
 * empty for a comment on the topic itself. content holds Unicode escapes.
 */
public class CommentListInfo {
    /**
     * No setters, so every field is filled only from the server's data.
     */
    private String id;
    private String topicId;
    private String userId;
    private String flowerName;
    private String headImage;
    private String commentFlowerName;
    private String commentUserId;
    /**
     * Held as Unicode escapes, and no getter here decodes them.
     */
    private String content;
    private String createdTime;

    public String getId() {
        return id;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getUserId() {
        return userId;
    }

    public String getFlowerName() {
        return flowerName;
    }

    /**
     * Empty when the comment is on the topic itself, so a non-empty value is what marks a reply.
     */
    public String getCommentFlowerName() {
        return commentFlowerName;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedTime() {
        return createdTime;
    }
}
