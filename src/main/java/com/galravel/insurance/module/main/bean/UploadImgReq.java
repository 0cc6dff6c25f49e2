package com.galravel.insurance.module.main.bean;

import java.util.List;

/**
 * Body of broker/businessCard/userImg: the user and the images to put on the card.
 */
public class UploadImgReq {
    public String userId;
    /**
     * Public fields with no accessors; callers fill them directly before sending.
     */
    public List<UploadImage> imgList;
}
