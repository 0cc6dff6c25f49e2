package com.galravel.insurance.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.minofen.appbasemodule.appcore.AppEnv;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images as Base64 text (what the server and the H5 pages take), and image files from gallery
 * URIs and Base64 text.
 */
public class ImageUtil {
    /** Longest side of an image sent as Base64. */
    private static final int MAX_SIDE = 1280;
    private static final ImageUtil INSTANCE = new ImageUtil();

    public static ImageUtil instance() {
        return INSTANCE;
    }

    /** The image file as JPEG Base64 text, scaled down to MAX_SIDE; null if it is no image. */
    public String bitmapToString(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode reads the width and height without allocating any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size until the longest side fits. For 4000×3000: 4000/2 = 2000 is
        // over 1280, 4000/4 = 1000 fits, so the sample size is 4. A file that is no image reports
        // -1 sizes and skips the loop.
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80. NO_WRAP keeps the Base64 text on one line, with no line breaks.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /** Base64 text, with or without a "data:image/...;base64," prefix, as bytes. */
    private static byte[] decodeBase64(String base64) {
        // Skips up to 7 characters past "base64,", so "data:image/png;base64,iVBOR…" decodes from
        // "iVBOR". Without that marker, the whole text is decoded.
        String data = base64.substring(base64.indexOf("base64,") < 0 ? 0 : base64.indexOf("base64,") + 7);
        return Base64.decode(data, Base64.DEFAULT);
    }

    public static Bitmap base64ToBitmap(String base64) {
        try {
            byte[] bytes = decodeBase64(base64);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            return null;
        }
    }

    /** Writes the Base64 image into the image cache; null if the text is no image. */
    public static File saveFileForBase64(String base64) {
        Bitmap bitmap = base64ToBitmap(base64);
        if (bitmap == null) {
            return null;
        }
        // The file name comes from the current millisecond. The file is written at full JPEG
        // quality.
        File file = new File(AppEnv.instance.getImagesDiskCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The file path of a picked image: the path of a file URI, the media store's file of a content
     * URI, or else a copy of the content in the external cache. Null if it can't be read.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A file URI already carries the path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Asks the media store for the DATA column. A path is used only if that file still exists;
        // otherwise the content is copied below.
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            // no file column: copied below
        }
        // Any failure while copying, including a stream that can't be opened, gives null.
        File copy = new File(AppEnv.instance.getExternalCacheDirectoryPath(), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
