/*
 * Fetches and decodes an image through Fresco's pipeline and reports it to a GetBitmapListener. An
 * empty url fails at once; otherwise a bitmap subscriber calls onSuccess with a copy, or onFail.
 * The subscriber runs on the UI-thread executor, so listener callbacks can update views directly.
 */
package com.minofen.appbasemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Loads a picture through Fresco's image pipeline and hands a copy of the bitmap to the listener
 * on the main thread.
 */
public class FrescoUtil {

    public static void getBitmapByUrl(String url, Context context, final GetBitmapListener listener) {
        if (Utils.isEmpty(url)) {
            // Called synchronously on the caller's thread, unlike the pipeline callbacks below.
            listener.onFail();
            return;
        }
        ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
        DataSource<CloseableReference<CloseableImage>> dataSource =
                Fresco.getImagePipeline().fetchDecodedImage(request, context);
        dataSource.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(Bitmap bitmap) {
                // The subscriber passes null when the decoded result is not a plain bitmap.
                if (bitmap == null) {
                    listener.onFail();
                    return;
                }
                // The pipeline recycles its bitmap once this returns: keep a copy.
                listener.onSuccess(bitmap.copy(Bitmap.Config.ARGB_8888, false));
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                listener.onFail();
            }
        }, UiThreadImmediateExecutorService.getInstance());
    }

    public interface GetBitmapListener {
        void onSuccess(Bitmap bitmap);

        void onFail();
    }
}
