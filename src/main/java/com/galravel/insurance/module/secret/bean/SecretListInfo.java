package com.galravel.insurance.module.secret.bean;

import java.util.List;

/**
 * One page of topics, each with its first page of comments.
 */
public class SecretListInfo {
    private List<SecretBean> secretList;

    public List<SecretBean> getSecretList() {
        return secretList;
    }

    public static class SecretBean {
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
         * Only the first page of comments. No total is kept here.
         */
        private List<CommentListInfo> commentList;
        /** Number of praises. */
        private int praise;
        /** Whether the current user has praised the topic. */
        private boolean isPraise;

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

        public List<CommentListInfo> getCommentList() {
            return commentList;
        }

        public int getPraise() {
            return praise;
        }

        /**
         * setPraise(int) sets the count and setPraise(boolean) sets the user's flag. The
         * argument's type chooses the overload.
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
            // A praised topic yields "2" (cancel) and an unpraised one yields "1" (add). The flag
            // must match the server's state, or the request does the opposite.
            return isPraise ? "2" : "1";
        }
    }
}
