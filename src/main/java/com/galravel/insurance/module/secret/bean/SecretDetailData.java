package com.galravel.insurance.module.secret.bean;

import java.util.List;

/**
 * A topic with one page of its comments.
 */
public class SecretDetailData {
    private String id;
    private String userId;
    private String headImage;
    private String flowerName;
    /** Milliseconds since the epoch, as a numeric string. */
    private String createdTime;
    /** The text as Unicode escapes. */
    private String content;
    /** Comma-separated picture URLs. */
    private String img;
    /**
     * Praise count, distinct from isPraise, which is the current user's own praise.
     */
    private int praise;
    private boolean isPraise;
    private PageInfo pageInfo;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getHeadImage() {
        return headImage;
    }

    public String getFlowerName() {
        return flowerName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public int getPraise() {
        return praise;
    }

    /**
     * setPraise(int) sets the count and setPraise(boolean) sets the user's flag. The argument's
     * type chooses the overload.
     */
    public void setPraise(int praise) {
        this.praise = praise;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    /**
     * The praise request's type: "2" cancels the user's praise, "1" adds it.
     */
    public String getPraiseType() {
        // A praised topic yields "2" (cancel) and an unpraised one yields "1" (add). Flip isPraise
        // only once the request succeeds, or the next call sends the wrong type.
        return isPraise ? "2" : "1";
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    /**
     * One page of comments and the topic's comment total.
     */
    public static class PageInfo {
        /**
         * Counts all the topic's comments, so it can exceed the size of list, which is one page.
         */
        private int total;
        private List<CommentListInfo> list;

        public int getTotal() {
            return total;
        }

        public List<CommentListInfo> getList() {
            return list;
        }
    }
}
