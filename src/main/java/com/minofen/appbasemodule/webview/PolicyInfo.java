/*
 * Serializable tree of titled sections, each a list of rows with title and msg, that travels
 * inside LocalShareData. Besides the parsed fields, each section has setters and view state
 * (contentFlag, needSpreadContent, isSpreaded). Sections can therefore also be built or changed in
 * code, and expanded or collapsed on screen.
 */
package com.minofen.appbasemodule.webview;

import java.io.Serializable;
import java.util.List;

/**
 * The policy's sections for the "policy issued" sheet: each section a title and its rows.
 */
public class PolicyInfo implements Serializable {
    /**
     * Null when the JSON has no detail array.
     */
    private List<DetailBean> detail;

    public List<DetailBean> getDetail() {
        return detail;
    }

    public static class DetailBean implements Serializable {
        private String title;
        private List<ContentBean> content;
        /** Marks a section built from the coverage plan. */
        private String contentFlag;
        /** Rows past the fourth, shown only while the section is spread. */
        private List<ContentBean> needSpreadContent;
        /**
         * A plain boolean that defaults to false, so a section starts collapsed until
         * setIsSpreaded(true).
         */
        private boolean isSpreaded;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        /**
         * Stores the given list itself, so later changes to that list show up here.
         */
        public void setContent(List<ContentBean> content) {
            this.content = content;
        }

        public void setContentFlag(String contentFlag) {
            this.contentFlag = contentFlag;
        }

        public List<ContentBean> getNeedSpreadContent() {
            return needSpreadContent;
        }

        public void setNeedSpreadContent(List<ContentBean> needSpreadContent) {
            this.needSpreadContent = needSpreadContent;
        }

        public boolean isSpreaded() {
            return isSpreaded;
        }

        public void setIsSpreaded(boolean isSpreaded) {
            this.isSpreaded = isSpreaded;
        }

        /**
         * Unlike CoveragePlan's rows, these have setters, so rows can be built in code.
         */
        public static class ContentBean implements Serializable {
            private String title;
            private String msg;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getMsg() {
                return msg;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }
}
