/*
 * Turns image files into upload entries, one per file in input order. Each entry holds the string
 * ImageUtil returns for the file and the file's name suffix. An empty input list gives an empty
 * result.
 */
package com.galravel.insurance.module.secret.bean.request;

import com.galravel.insurance.util.ImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class UploadImageReq {
    /**
     * Non-static inner class, so each instance needs an enclosing UploadImageReq.
     */
    public class UploadImageInfo {
        public String image;
        public String suffix;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSuffix() {
            return suffix;
        }

        public void setSuffix(String suffix) {
            this.suffix = suffix;
        }
    }

    public List<UploadImageInfo> imageList;

    public static List<UploadImageInfo> initUploadImgData(List<File> imageFiles) {
        List<UploadImageInfo> imageBase64List = new ArrayList<>();
        // Used only as the outer instance needed to construct UploadImageInfo.
        UploadImageReq uploadImageReq = new UploadImageReq();
        for (File file: imageFiles) {
            // Reads the file through its absolute path, and the returned string is stored
            // unchanged as the entry's image.
            String imageBase64Info = ImageUtil.instance().bitmapToString(file.getAbsolutePath());
            // The suffix keeps the leading dot, so "a/b.png" gives ".png"; a file name without a dot
            // gives "".
            String imageFormat = file.getName().lastIndexOf(".") < 0 ? "" : file.getName().substring(file.getName().lastIndexOf("."));
            UploadImageInfo uploadImageInfo = uploadImageReq.new UploadImageInfo();
            uploadImageInfo.setImage(imageBase64Info);
            uploadImageInfo.setSuffix(imageFormat);
            imageBase64List.add(uploadImageInfo);
        }
        return imageBase64List;
    }
}
