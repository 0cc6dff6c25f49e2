/*
 * Writes the bitmap as a quality-100 JPEG to path, creating missing parent folders. It then
 * inserts the bitmap into MediaStore and broadcasts a media scan of the file. A failed write is
 * logged and skips both gallery steps.
 */
package com.minofen.appbasemodule.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Saves a picture to the given file and adds it to the device's gallery.
 */
public class ImageUtil {

    public static void saveImageToGallery(Context context, Bitmap bitmap, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            ZALog.e("saveImageToGallery: " + e);
            return;
        }
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, file.getName(), null);
        // The scan broadcast lets media indexers pick up the file written at path.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
    }
}
