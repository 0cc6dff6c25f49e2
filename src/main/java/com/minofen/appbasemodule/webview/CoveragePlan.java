/*
 * Read-only tree: detail holds coverage, which holds a title and rows of title and msg. With no
 * setters, its fields are filled only by deserialization. Being Serializable lets LocalShareData
 * write it into a Parcel.
 */
package com.minofen.appbasemodule.webview;

import java.io.Serializable;
import java.util.List;

/**
 * The plan's coverage (title and rows), which fills the "coverageInfo" section of PolicyInfo.
 */
public class CoveragePlan implements Serializable {
    /**
     * Null when the JSON has no detail object.
     */
    private DetailBean detail;

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean implements Serializable {
        private CoverageBean coverage;

        public CoverageBean getCoverage() {
            return coverage;
        }

        public static class CoverageBean implements Serializable {
            private String title;
            /**
             * Null when the JSON has no content array, so check for null before iterating.
             */
            private List<ContentBean> content;

            public String getTitle() {
                return title;
            }

            public List<ContentBean> getContent() {
                return content;
            }

            public static class ContentBean implements Serializable {
                private String title;
                private String msg;

                public String getTitle() {
                    return title;
                }

                public String getMsg() {
                    return msg;
                }
            }
        }
    }
}
