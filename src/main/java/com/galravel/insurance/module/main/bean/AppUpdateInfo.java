package com.galravel.insurance.module.main.bean;

import java.io.Serializable;

/**
 * The newest app version the server offers: its version code, what is new, whether the upgrade is
 * forced, and the APK's address.
 */
public class AppUpdateInfo implements Serializable {
    /**
     * The offered version code, kept as a string as the server sends it.
     */
    private String versionId;
    private String description;
    /**
     * True when the upgrade is forced.
     */
    private boolean force;
    /**
     * Address of the APK to download.
     */
    private String url;

    public String getVersionId() {
        return versionId;
    }

    public String getDescription() {
        return description;
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }
}
