package com.galravel.insurance.module.secret.bean;

/**
 * What the comment bar is aimed at: a topic (PUBLIC) or another user's comment on it (REPLY), and
 * where that row sits in the list.
 */
public class CommentConfig {

    /**
     * PUBLIC targets the topic itself. REPLY targets another comment and is the only type that
     * uses the comment author fields.
     */
    public enum Type {
        PUBLIC, REPLY
    }

    public String topicId;
    /** Data position of the topic row in the list. */
    public int circlePosition;
    /** Position of the replied-to comment inside the topic row. */
    public int commentPosition;
    public Type commentType;
    /** Flower name and user id of the replied-to comment's author; null for a PUBLIC comment. */
    public String commentFlowerName;
    public String commentUserId;
    /**
     * Text shown in the comment bar while it aims at this target.
     */
    public String commentHint;
}
