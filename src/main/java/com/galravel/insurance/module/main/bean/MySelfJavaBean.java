/*
 * Mirrors a nested payload as a tree of plain beans. The root holds one SaasBean, whose DataBean
 * groups a theme, a sign flag and three entries: account info, function entries and a subject
 * list. The three entries share the same name, type, urlType, requestUrl and boolean header fields
 * and differ only in options. For the account entry options is an untyped Object; for function
 * entries it is a flat list of ListBean items; for the subject list it is a list of OptionsBeanX
 * groups, each wrapping its own ListBean list. No class here validates or derives values.
 */
package com.galravel.insurance.module.main.bean;

import java.util.List;

/**
 * Root of the tree; saas stays null until set, so a reader must check it before descending.
 */
public class MySelfJavaBean {

    /**
     * The single child of the root; every other value in this file is reached through it.
     */
    private SaasBean saas;

    public SaasBean getSaas() {
        return saas;
    }

    public void setSaas(SaasBean saas) {
        this.saas = saas;
    }

    /**
     * Top-level node: method, tenant, descript and author are stored as text next to the data
     * subtree.
     */
    public static class SaasBean {

        private String method;
        private String tenant;
        private String descript;
        private DataBean data;
        private String author;

        /**
         * data comes last, and printing it calls DataBean.toString, so the whole tree below is
         * printed as well; a null data prints as null.
         */
        @Override
        public String toString() {
            return "SaasBean{" +
                    "method='" + method + '\'' +
                    ", tenant='" + tenant + '\'' +
                    ", descript='" + descript + '\'' +
                    ", author='" + author + '\'' +
                    ", data=" + data +
                    '}';
        }

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getTenant() {
            return tenant;
        }

        public void setTenant(String tenant) {
            this.tenant = tenant;
        }

        public String getDescript() {
            return descript;
        }

        public void setDescript(String descript) {
            this.descript = descript;
        }

        public String getAuthor() {
            return author;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Groups the settings below SaasBean. Its three child entries are separate objects, and
         * any of them may be null when unset.
         */
        public static class DataBean {

            /**
             * The theme is kept as raw text with no parsing or defaulting here.
             */
            private String theme;
            /**
             * A boolean that defaults to false, read through isNoNeedSign.
             */
            private boolean noNeedSign;
            private AccountInfoBean accountInfo;
            private FunctionEntryBean functionEntry;
            private SubjectListBean subjectList;

            @Override
            public String toString() {
                // Each child entry is printed through its own toString, so this text spans the
                // entire subtree.
                return "DataBean{" +
                        "theme='" + theme + '\'' +
                        ", noNeedSign=" + noNeedSign +
                        ", accountInfo=" + accountInfo +
                        ", functionEntry=" + functionEntry +
                        ", subjectList=" + subjectList +
                        '}';
            }

            public String getTheme() {
                return theme;
            }

            public void setTheme(String theme) {
                this.theme = theme;
            }

            public boolean isNoNeedSign() {
                return noNeedSign;
            }

            public void setNoNeedSign(boolean noNeedSign) {
                this.noNeedSign = noNeedSign;
            }

            public AccountInfoBean getAccountInfo() {
                return accountInfo;
            }

            public void setAccountInfo(AccountInfoBean accountInfo) {
                this.accountInfo = accountInfo;
            }

            public FunctionEntryBean getFunctionEntry() {
                return functionEntry;
            }

            public void setFunctionEntry(FunctionEntryBean functionEntry) {
                this.functionEntry = functionEntry;
            }

            public SubjectListBean getSubjectList() {
                return subjectList;
            }

            public void setSubjectList(SubjectListBean subjectList) {
                this.subjectList = subjectList;
            }

            /**
             * Entry whose options is a raw Object, so this class fixes no shape for it; a reader
             * must check its runtime type before casting.
             */
            public static class AccountInfoBean {

                private String name;
                private String type;
                private String urlType;
                private String requestUrl;
                /**
                 * noneed, page and asyn are plain booleans defaulting to false; the header fields
                 * repeat with the same names in FunctionEntryBean and SubjectListBean.
                 */
                private boolean noneed;
                private Object options;
                private boolean page;
                private boolean asyn;

                @Override
                public String toString() {
                    // options is printed through whatever toString its runtime type provides.
                    return "AccountInfoBean{" +
                            "name='" + name + '\'' +
                            ", type='" + type + '\'' +
                            ", urlType='" + urlType + '\'' +
                            ", requestUrl='" + requestUrl + '\'' +
                            ", noneed=" + noneed +
                            ", options=" + options +
                            ", page=" + page +
                            ", asyn=" + asyn +
                            '}';
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public String getRequestUrl() {
                    return requestUrl;
                }

                public void setRequestUrl(String requestUrl) {
                    this.requestUrl = requestUrl;
                }

                public boolean isNoneed() {
                    return noneed;
                }

                public void setNoneed(boolean noneed) {
                    this.noneed = noneed;
                }

                public Object getOptions() {
                    return options;
                }

                public void setOptions(Object options) {
                    this.options = options;
                }

                public boolean isPage() {
                    return page;
                }

                public void setPage(boolean page) {
                    this.page = page;
                }

                public boolean isAsyn() {
                    return asyn;
                }

                public void setAsyn(boolean asyn) {
                    this.asyn = asyn;
                }
            }

            /**
             * Entry for function items with the same header fields as the other entries. Its
             * options is a flat list of ListBean leaves taken from SubjectListBean.OptionsBeanX,
             * so it has no grouping level, unlike the subject list.
             */
            public static class FunctionEntryBean {

                private String name;
                private String type;
                private String urlType;
                private String requestUrl;
                private boolean noneed;
                private boolean page;
                private boolean asyn;
                /**
                 * Refers to the leaf type nested inside SubjectListBean, so a change to ListBean
                 * affects both this list and the subject list.
                 */
                private List<SubjectListBean.OptionsBeanX.ListBean> options;

                @Override
                public String toString() {
                    // options is printed through List.toString, which calls ListBean.toString on
                    // each item.
                    return "FunctionEntryBean{" +
                            "name='" + name + '\'' +
                            ", type='" + type + '\'' +
                            ", urlType='" + urlType + '\'' +
                            ", requestUrl='" + requestUrl + '\'' +
                            ", noneed=" + noneed +
                            ", page=" + page +
                            ", asyn=" + asyn +
                            ", options=" + options +
                            '}';
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public String getRequestUrl() {
                    return requestUrl;
                }

                public void setRequestUrl(String requestUrl) {
                    this.requestUrl = requestUrl;
                }

                public boolean isNoneed() {
                    return noneed;
                }

                public void setNoneed(boolean noneed) {
                    this.noneed = noneed;
                }

                public boolean isPage() {
                    return page;
                }

                public void setPage(boolean page) {
                    this.page = page;
                }

                public boolean isAsyn() {
                    return asyn;
                }

                public void setAsyn(boolean asyn) {
                    this.asyn = asyn;
                }

                public List<SubjectListBean.OptionsBeanX.ListBean> getOptions() {
                    return options;
                }

                public void setOptions(List<SubjectListBean.OptionsBeanX.ListBean> options) {
                    this.options = options;
                }


            }

            /**
             * Entry for the subject list. options is a list of groups, each holding its own list
             * of ListBean items, so a reader walks two levels: first options, then each group's
             * list.
             */
            public static class SubjectListBean {

                private String name;
                private String type;
                private String urlType;
                private String requestUrl;
                private boolean noneed;
                private boolean page;
                private boolean asyn;
                /**
                 * For example, two groups holding three items and one item give options.size() of
                 * 2 and four ListBean leaves in total; either level may be null when unset.
                 */
                private List<OptionsBeanX> options;

                @Override
                public String toString() {
                    // options is printed through List.toString, which calls each OptionsBeanX's
                    // toString.
                    return "SubjectListBean{" +
                            "name='" + name + '\'' +
                            ", type='" + type + '\'' +
                            ", urlType='" + urlType + '\'' +
                            ", requestUrl='" + requestUrl + '\'' +
                            ", noneed=" + noneed +
                            ", page=" + page +
                            ", asyn=" + asyn +
                            ", options=" + options +
                            '}';
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public String getType() {
                    return type;
                }

                public void setType(String type) {
                    this.type = type;
                }

                public String getUrlType() {
                    return urlType;
                }

                public void setUrlType(String urlType) {
                    this.urlType = urlType;
                }

                public String getRequestUrl() {
                    return requestUrl;
                }

                public void setRequestUrl(String requestUrl) {
                    this.requestUrl = requestUrl;
                }

                public boolean isNoneed() {
                    return noneed;
                }

                public void setNoneed(boolean noneed) {
                    this.noneed = noneed;
                }

                public boolean isPage() {
                    return page;
                }

                public void setPage(boolean page) {
                    this.page = page;
                }

                public boolean isAsyn() {
                    return asyn;
                }

                public void setAsyn(boolean asyn) {
                    this.asyn = asyn;
                }

                public List<OptionsBeanX> getOptions() {
                    return options;
                }

                public void setOptions(List<OptionsBeanX> options) {
                    this.options = options;
                }

                /**
                 * A group that holds only a list. It defines no toString, so printing a
                 * SubjectListBean shows each group as Object's default class-and-hash text, not
                 * its items.
                 */
                public static class OptionsBeanX {
                    private List<ListBean> list;

                    /**
                     * Returns null when the list was never set, so callers should check before
                     * iterating.
                     */
                    public List<ListBean> getList() {
                        return list;
                    }

                    public void setList(List<ListBean> list) {
                        this.list = list;
                    }

                    /**
                     * The leaf item, shared by the SubjectListBean groups and by FunctionEntryBean
                     * options.
                     */
                    public static class ListBean {

                        private String icon;
                        private String name;
                        private boolean noneed;
                        /**
                         * ilog, requestUrl, urlType and link are stored as given, with no URL
                         * parsing or checks.
                         */
                        private String ilog;
                        private String requestUrl;
                        private String urlType;
                        private String link;
                        /**
                         * needLogin and needsign default to false, so an item that sets neither
                         * reads as false for both.
                         */
                        private boolean needLogin;
                        private boolean needsign;

                        @Override
                        public String toString() {
                            // urlType is printed without quotes, unlike the other string fields.
                            return "ListBean{" +
                                    "icon='" + icon + '\'' +
                                    ", name='" + name + '\'' +
                                    ", noneed=" + noneed +
                                    ", ilog='" + ilog + '\'' +
                                    ", requestUrl='" + requestUrl + '\'' +
                                    ", urlType=" + urlType +
                                    ", link='" + link + '\'' +
                                    ", needLogin=" + needLogin +
                                    ", needsign=" + needsign +
                                    '}';
                        }

                        public String getIcon() {
                            return icon;
                        }

                        public void setIcon(String icon) {
                            this.icon = icon;
                        }

                        public String getName() {
                            return name;
                        }

                        public void setName(String name) {
                            this.name = name;
                        }

                        public boolean isNoneed() {
                            return noneed;
                        }

                        public void setNoneed(boolean noneed) {
                            this.noneed = noneed;
                        }

                        public String getIlog() {
                            return ilog;
                        }

                        public void setIlog(String ilog) {
                            this.ilog = ilog;
                        }

                        public String getRequestUrl() {
                            return requestUrl;
                        }

                        public void setRequestUrl(String requestUrl) {
                            this.requestUrl = requestUrl;
                        }

                        public String getUrlType() {
                            return urlType;
                        }

                        public void setUrlType(String urlType) {
                            this.urlType = urlType;
                        }

                        public String getLink() {
                            return link;
                        }

                        public void setLink(String link) {
                            this.link = link;
                        }

                        public boolean isNeedLogin() {
                            return needLogin;
                        }

                        public void setNeedLogin(boolean needLogin) {
                            this.needLogin = needLogin;
                        }

                        /**
                         * The accessor follows the lowercase field name needsign, so it is
                         * isNeedsign, unlike isNeedLogin.
                         */
                        public boolean isNeedsign() {
                            return needsign;
                        }

                        public void setNeedsign(boolean needsign) {
                            this.needsign = needsign;
                        }
                    }
                }
            }
        }
    }


}
