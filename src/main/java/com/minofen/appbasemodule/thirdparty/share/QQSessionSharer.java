/*
 * Shares a title, summary, target link and thumbnail to a QQ chat through the Tencent SDK. doShare
 * fills a parameter bundle, then asks FrescoUtil for the thumbnail bitmap. The share call waits
 * for that download: on success the bitmap goes through the inherited processThumbBitmap and
 * getThumbTempPath helpers, and the saved file's path goes into the bundle as a local image before
 * shareToQQ runs. On failure a toast is shown and the share listener, if set, gets an error for
 * this share type, so no share is attempted.
 */
package com.minofen.appbasemodule.thirdparty.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.Tencent;
import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.utils.FrescoUtil;

/**
 * QQ session share object
 */

public class QQSessionSharer extends QQSharer {

	public QQSessionSharer(Context context, ShareContent shareContent,
			int shareTypeId, Activity activity, Tencent tencent) {
		super(context, shareContent, shareTypeId, activity, tencent);
	}

	@Override
	protected void doShare() {
		// Final so the anonymous download callback can add the image path and pass this same
		// bundle to the SDK later.
		final Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, mShareContent.title);
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, mShareContent.desc);
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, mShareContent.webUrl);
		FrescoUtil.getBitmapByUrl(mShareContent.thumbUrl, mContext,
				new FrescoUtil.GetBitmapListener() {

					@Override
					public void onSuccess(Bitmap result) {
						byte[] thumbByteArray = processThumbBitmap(result);
						String thumbPath = getThumbTempPath(
								mShareContent.thumbUrl, thumbByteArray);
						params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL,
								thumbPath);
						// The SDK call sits inside the callback, so sharing starts only after the
						// thumbnail is saved locally; the outcome is reported to the inherited
						// mQQListener.
						mTencent.shareToQQ(mActivity, params, mQQListener);
					}

					@Override
					public void onFail() {
						Toast.makeText(mContext,
								R.string.share_image_download_faild,
								Toast.LENGTH_SHORT).show();
						// The listener is optional, so it is null-checked; the toast is shown
						// either way.
						if (mShareListener != null) {
							mShareListener.onError(getShareTypeId());
						}
					}
				});
	}

	@Override
	public int getNameResId() {
		return R.string.QQ_Friend;
	}

	@Override
	public int getIconResId() {
		return R.drawable.share_qqfriend_selector;
	}
}
