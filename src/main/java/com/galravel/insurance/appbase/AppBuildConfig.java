package com.galravel.insurance.appbase;

/**
 * Build type and the server addresses. Every build type talks to the host given by the system
 * property "insurance.host" (default: this machine, http://127.0.0.1:8090); the API lives under
 * /pluto/ and the H5 pages under /h5.
 */
public class AppBuildConfig {
    public static final String HOST_PROPERTY = "insurance.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8090";

    private static String buildType = "baoa_prd";

    public static String getBuildType() {
        return buildType;
    }

    public static void setBuildType(String type) {
        buildType = type;
    }

    /**
     * Only the environment suffix counts. "baoa_tes" and "easybao_uat" are test builds; "baoa_prd"
     * is not.
     */
    public static boolean isTestBuildType() {
        return buildType.endsWith("_tes") || buildType.endsWith("_uat");
    }

    public static boolean isBaoaApp() {
        return buildType.startsWith("baoa_");
    }

    public static boolean isBaoKuApp() {
        return buildType.startsWith("baoku_");
    }

    public static boolean isEasyBao() {
        return buildType.startsWith("easybao_");
    }

    /** Prefix of the push alias and tags: the environment of the build type, e.g. "prd_". */
    public static String getPushEnviroment() {
        // Everything after the first underscore is kept, so "baoa_prd" gives "prd_". With no
        // underscore, indexOf is -1 and the whole type is kept, so "prd" gives "prd_".
        return buildType.substring(buildType.indexOf('_') + 1) + "_";
    }

    private static String getHost() {
        // The property is read on every call, so setting it later changes every URL built
        // afterwards.
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    public static String getHostUrl() {
        return getHost() + "/pluto/";
    }

    public static String getHostUrlH5() {
        return getHost() + "/h5";
    }

    public static String getProductDetailUrl() {
        return getHostUrlH5() + "/product/detail/";
    }

    /** Format: message id, business type. */
    public static String getMessageUrl() {
        // This is a String.format pattern; the arguments are not URL-encoded here.
        return getHostUrlH5() + "/message/detail?id=%s&businessType=%s";
    }

    /** Format: policy id. */
    public static String getInsuranceUrl() {
        return getHostUrlH5() + "/policy/detail?id=%s";
    }

    /** Format: topic id. */
    public static String getReportUrl() {
        return getHostUrlH5() + "/secret/report?id=%s";
    }

    /** Format: topic id. */
    public static String getComdetailUrl() {
        return getHostUrlH5() + "/secret/detail?id=%s";
    }

    public static String getUserProtocolUrl() {
        return getHostUrlH5() + "/protocol/user";
    }
}
