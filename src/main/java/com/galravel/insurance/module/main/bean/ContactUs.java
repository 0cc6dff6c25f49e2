package com.galravel.insurance.module.main.bean;

/**
 * The service contacts: work phone, WeChat id and the WeChat QR image.
 */
public class ContactUs {
    private String workPhone;
    /**
     * webchat holds the WeChat id and webchatImage the QR image.
     */
    private String webchat;
    private String webchatImage;

    public String getWorkPhone() {
        return workPhone;
    }

    public String getWebchat() {
        return webchat;
    }

    public String getWebchatImage() {
        return webchatImage;
    }
}
