package com.minofen.appbasemodule.utils;

/**
 * Constants shared by the app: intent keys, the guest login name and the flavour names.
 */
public class ZAConstant {
    /** Intent extra key of the page url that WebViewFragment loads. */
    public static final String sUrl = "url";
    /** Login name of the guest account. */
    public static final String sDefaultLoginName = "19000000000";

    /**
     * Lower-case names; a change here alters every comparison made against them.
     */
    public static final String Baojia = "baojia";
    public static final String YongShen = "yongshen";
    public static final String TanXian = "tanxian";
    public static final String Baoku = "baoku";
    public static final String EasyBao = "easybao";
    public static final String Release = "release";
    public static final String Debug = "debug";
}
