package com.tencent.connect.share;

/**
 * Stand-in for the Tencent QQ open SDK (not served): the parameter keys of a share to QZone.
 */
public class QzoneShare {
    public static final String SHARE_TO_QQ_TITLE = "title";
    public static final String SHARE_TO_QQ_SUMMARY = "summary";
    public static final String SHARE_TO_QQ_TARGET_URL = "targetUrl";
    public static final String SHARE_TO_QQ_IMAGE_URL = "imageUrl";
}
