package com.minofen.appbasemodule.thirdparty.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Base of the QQ sharers: holds the content and the Tencent instance, turns the QQ SDK's answer
 * into the ShareListener's calls, and keeps the thumbnail as a local file (QQ takes a path).
 */
public abstract class QQSharer {
    private static final int THUMB_SIZE = 150;
    protected Context mContext;
    protected ShareContent mShareContent;
    protected Activity mActivity;
    protected Tencent mTencent;
    protected ShareListener mShareListener;
    private int mShareTypeId;

    /**
     * Each QQ outcome is passed on tagged with this sharer's type id. Nothing happens if no
     * ShareListener was given.
     */
    protected IUiListener mQQListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            if (mShareListener != null) {
                mShareListener.onComplete(getShareTypeId());
            }
        }

        @Override
        public void onError(UiError error) {
            if (mShareListener != null) {
                mShareListener.onError(getShareTypeId());
            }
        }

        @Override
        public void onCancel() {
            if (mShareListener != null) {
                mShareListener.onCancel(getShareTypeId());
            }
        }
    };

    public QQSharer(Context context, ShareContent shareContent, int shareTypeId, Activity activity, Tencent tencent) {
        mContext = context;
        mShareContent = shareContent;
        mShareTypeId = shareTypeId;
        mActivity = activity;
        mTencent = tencent;
    }

    /**
     * The listener must be set before doShare, since QQ may answer through mQQListener.
     */
    public void share(ShareListener listener) {
        mShareListener = listener;
        doShare();
    }

    public int getShareTypeId() {
        return mShareTypeId;
    }

    protected abstract void doShare();

    public abstract int getNameResId();

    public abstract int getIconResId();

    /** Scales the picture to the thumbnail size and returns it as JPEG bytes. */
    protected byte[] processThumbBitmap(Bitmap bitmap) {
        // Forced to 150x150, so non-square pictures are stretched.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 85.
        thumb.compress(Bitmap.CompressFormat.JPEG, 85, out);
        return out.toByteArray();
    }

    /** Writes the thumbnail to the cache folder, named after its URL, and returns its path. */
    protected String getThumbTempPath(String url, byte[] thumb) {
        // The same URL always maps to the same file, which is overwritten. toHexString treats the
        // hash as unsigned, so -1 gives "ffffffff". url must not be null.
        File file = new File(mContext.getCacheDir(), "share_thumb_" + Integer.toHexString(url.hashCode()) + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(thumb);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    public interface ShareListener {
        void onComplete(int shareTypeId);

        void onError(int shareTypeId);

        void onCancel(int shareTypeId);
    }
}
