package com.galravel.insurance.module.secret.bean;

import java.util.List;

/**
 * One page of the notices made when others comment on, reply to or praise the user's topics.
 */
public class HistoryNoticeData {
    private List<HistoryNoticeBean> historyNoticeBean;

    public List<HistoryNoticeBean> getHistoryNoticeBean() {
        return historyNoticeBean;
    }

    /**
     * Every field is a string, so flags compare as text: isRead and deleted against "0" and "1",
     * and type against "1" to "3".
     */
    public static class HistoryNoticeBean {
        /** Flower name of the user who acted. */
        private String userName;
        /** Milliseconds since the epoch, as a numeric string. */
        private String gmtCreate;
        /** "0" unread, "1" read. */
        private String isRead;
        /** "1" comment, "2" reply, "3" praise. */
        private String type;
        /** The comment text as Unicode escapes. */
        private String content;
        /** "1" when the topic has been deleted. */
        private String deleted;
        /** The topic's first picture URL, or else its summary as Unicode escapes. */
        private String thumbnails;
        /** The topic's id. */
        private String orderNo;

        public String getUserName() {
            return userName;
        }

        /**
         * Parse as a long to get epoch milliseconds. For example, "60000" is one minute after the
         * epoch.
         */
        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getIsRead() {
            return isRead;
        }

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public String getDeleted() {
            return deleted;
        }

        /**
         * Holds either a URL or escaped text, so the reader has to tell which before showing it.
         */
        public String getThumbnails() {
            return thumbnails;
        }

        /**
         * Despite its name, this holds the topic's id.
         */
        public String getOrderNo() {
            return orderNo;
        }
    }
}
