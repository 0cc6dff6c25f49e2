package com.galravel.insurance.module.main.bean;

/**
 * One business-card image of an upload: the picture as Base64 text.
 */
public class UploadImage {
    /**
     * The image's own Base64 text, not a path or URL.
     */
    public String originalImg;
}
