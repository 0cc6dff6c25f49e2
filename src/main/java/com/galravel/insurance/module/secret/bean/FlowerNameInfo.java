package com.galravel.insurance.module.secret.bean;

/**
 * An anonymous flower name with its avatar, handed out by the server for commenting or publishing.
 */
public class FlowerNameInfo {
    /**
     * Both values come from the server. The class only reads them and has no setters.
     */
    private String flowerName;
    private String avatarImg;

    public String getFlowerName() {
        return flowerName;
    }

    public String getAvatarImg() {
        return avatarImg;
    }
}
