/*
 * Holds the home page's sections as plain data: one field per section, each a nested holder with a
 * noneed flag, and five of the nested holders also carry an options list of entries. Nothing here
 * computes anything. Callers read a section, check isNoneed, then walk its options. The classes
 * have getters only, so values arrive only through direct field assignment during parsing. Any
 * section or field missing from the source stays null, or false or 0 for primitives.
 */
package com.galravel.insurance.module.main.bean;

import java.util.List;

/**
 * The native home page, parsed from the JSON string the server returns. Each section can be
 * switched off with its noneed flag; image fields may hold several resolutions separated by ";".
 */
public class HomeInfo {

    private NoticeBean notice;
    /**
     * FunctionEntryBean is a separate class of this package, not nested here. MenuManageActivity
     * reads the user's chosen tools and the full tool list from its options through getMyIcon and
     * getAllIcon.
     */
    private FunctionEntryBean functionEntry;
    private AdvertisingBean advertising;
    private RecommendBean recommend;
    private ActivityBean activity;
    private ProductBean product;
    /**
     * The field name keeps an underscore, unlike its siblings, and its getter mirrors that exact
     * form.
     */
    private ProductMoreBean product_more;
    private PropagandaBean propaganda;

    /**
     * Like every section getter below, this returns null when the parsed data had no such section,
     * so check for null before calling isNoneed.
     */
    public NoticeBean getNotice() {
        return notice;
    }

    public FunctionEntryBean getFunctionEntry() {
        return functionEntry;
    }

    public AdvertisingBean getAdvertising() {
        return advertising;
    }

    public RecommendBean getRecommend() {
        return recommend;
    }

    public ActivityBean getActivity() {
        return activity;
    }

    public ProductBean getProduct() {
        return product;
    }

    public ProductMoreBean getProduct_more() {
        return product_more;
    }

    public PropagandaBean getPropaganda() {
        return propaganda;
    }

    /** Notice marquee: the user's unread notices. */
    public static class NoticeBean {
        /**
         * A primitive flag defaults to false, so a section whose data leaves the flag out counts
         * as wanted.
         */
        private boolean noneed;
        /**
         * May be null when absent from the data; guard before iterating.
         */
        private List<NoticeData> options;

        public boolean isNoneed() {
            return noneed;
        }

        public List<NoticeData> getOptions() {
            return options;
        }

        public static class NoticeData {
            private int id;
            private String businessType;
            private boolean needLogin;
            private String title;

            public int getId() {
                return id;
            }

            public String getBusinessType() {
                return businessType;
            }

            /**
             * Named with get rather than is, unlike the noneed getters; callers must use this
             * exact name.
             */
            public boolean getNeedLogin() {
                return needLogin;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    /** Banner: url is the image, link the target. */
    public static class AdvertisingBean {
        private boolean noneed;
        private List<BannerBean> options;

        public boolean isNoneed() {
            return noneed;
        }

        public List<BannerBean> getOptions() {
            return options;
        }

        public static class BannerBean {
            /**
             * Per the class note this may hold several resolutions joined by ";". For example,
             * "a.png;b.png" splits on ";" into two candidates to choose from.
             */
            private String url;
            private String link;
            private String urlType;
            private boolean needLogin;

            public String getUrl() {
                return url;
            }

            public String getLink() {
                return link;
            }

            public String getUrlType() {
                return urlType;
            }

            public boolean getNeedLogin() {
                return needLogin;
            }
        }
    }

    /** Recommend row: url is the image, link the target. */
    public static class RecommendBean {
        private boolean noneed;
        private String name;
        /**
         * An image field too, so it may also carry ";"-separated resolutions.
         */
        private String logo;
        private List<RecommendData> options;

        public boolean isNoneed() {
            return noneed;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public List<RecommendData> getOptions() {
            return options;
        }

        public static class RecommendData {
            /**
             * The image address, which follows the same ";" rule as the other image fields.
             */
            private String url;
            private String link;
            private String urlType;
            private boolean needLogin;

            public String getUrl() {
                return url;
            }

            public String getLink() {
                return link;
            }

            public String getUrlType() {
                return urlType;
            }

            public boolean getNeedLogin() {
                return needLogin;
            }
        }
    }

    /** Activity row: url is the image, title is "title;text". */
    public static class ActivityBean {
        private boolean noneed;
        private String name;
        private String logo;
        private List<ChoiceData> options;

        public boolean isNoneed() {
            return noneed;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public List<ChoiceData> getOptions() {
            return options;
        }

        public static class ChoiceData {
            private String url;
            private String link;
            private String urlType;
            private boolean needLogin;
            /**
             * Holds two parts joined by ";". For example, splitting "Spring;Save more" gives the
             * heading "Spring" and the text "Save more". A value without ";" yields only one part,
             * so readers must not assume a second part exists.
             */
            private String title;

            public String getUrl() {
                return url;
            }

            public String getLink() {
                return link;
            }

            public String getUrlType() {
                return urlType;
            }

            public boolean getNeedLogin() {
                return needLogin;
            }

            public String getTitle() {
                return title;
            }
        }
    }

    /** Hot products: link type "W" opens an outer page with a share menu. */
    public static class ProductBean {
        private boolean noneed;
        private String name;
        private String logo;
        private List<ProductData> options;

        public boolean isNoneed() {
            return noneed;
        }

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }

        public List<ProductData> getOptions() {
            return options;
        }

        public static class ProductData {
            /**
             * A plain string; the "W" case named in the class note is a string comparison made by
             * whoever reads this bean.
             */
            private String linkType;
            private String link;
            /**
             * Product image, which may carry ";"-separated resolutions like the other image
             * fields.
             */
            private String imgurl;
            private String title;
            private String desc;
            private String hotImage;
            /**
             * Kept as text rather than a number, so any arithmetic needs parsing first, and it may
             * be null.
             */
            private String price;
            private String unit;

            public String getLinkType() {
                return linkType;
            }

            public String getLink() {
                return link;
            }

            public String getImgurl() {
                return imgurl;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }

            public String getHotImage() {
                return hotImage;
            }

            public String getPrice() {
                return price;
            }

            public String getUnit() {
                return unit;
            }
        }
    }

    /** The "more products" link under the hot products. */
    public static class ProductMoreBean {
        private boolean noneed;
        private String name;
        private String color;
        /**
         * An image field, so it may carry ";"-separated resolutions.
         */
        private String nextlogo;
        private String urlType;
        private String url;

        public boolean isNoneed() {
            return noneed;
        }

        public String getName() {
            return name;
        }

        public String getColor() {
            return color;
        }

        public String getNextlogo() {
            return nextlogo;
        }

        public String getUrlType() {
            return urlType;
        }

        public String getUrl() {
            return url;
        }
    }

    /** Propaganda image at the bottom of the page. */
    public static class PropagandaBean {
        private boolean noneed;
        /**
         * A single holder rather than a list like the other sections' options, so there is at most
         * one propaganda image. It is null when absent.
         */
        private OptionsBean options;

        public boolean isNoneed() {
            return noneed;
        }

        public OptionsBean getOptions() {
            return options;
        }

        public static class OptionsBean {
            /**
             * May hold several resolutions joined by ";", as elsewhere on this page.
             */
            private String logo;

            public String getLogo() {
                return logo;
            }
        }
    }
}
