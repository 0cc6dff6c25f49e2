package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for lzy imagepicker (not served): a picked image, by its file path.
 */
public class ImageItem implements Serializable {
    public String path;

    public ImageItem(String path) {
        this.path = path;
    }
}
