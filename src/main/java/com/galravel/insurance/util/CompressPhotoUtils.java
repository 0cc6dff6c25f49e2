package com.galravel.insurance.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.galravel.insurance.appbase.AppOperator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Compresses photos before upload: each is scaled down to at most 1280 px on its longer side and
 * written as a JPEG in the cache folder, off the main thread; the callback gets the new paths, in
 * order, on the main thread.
 */
public class CompressPhotoUtils {
    private static final int MAX_SIDE = 1280;

    public interface CompressCallBack {
        void success(List<String> result);
    }

    public void CompressPhoto(final Context context, final List<String> paths, final CompressCallBack callBack) {
        AppOperator.runOnThread(new Runnable() {
            @Override
            public void run() {
                final List<String> result = new ArrayList<>();
                for (int i = 0; i < paths.size(); i++) {
                    result.add(compress(context, paths.get(i), i));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.success(result);
                    }
                });
            }
        });
    }

    private String compress(Context context, String path, int index) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        File out = new File(context.getCacheDir(), "compress_" + System.currentTimeMillis() + "_" + index + ".jpg");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
            return out.getAbsolutePath();
        } catch (Exception e) {
            return path;
        }
    }
}
