/*
 * Shares the same content as a Qzone post through the Tencent SDK. doShare stores the text fields
 * and the remote thumbnail URL, then downloads the thumbnail through FrescoUtil. On success the
 * inherited helpers process the bitmap and save it to a temporary path, which is passed to
 * shareToQzone as a one-item image list. On failure a toast is shown and the optional share
 * listener gets an error for this share type, and no share is made.
 */
package com.minofen.appbasemodule.thirdparty.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.connect.share.QzoneShare;
import com.tencent.tauth.Tencent;
import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.utils.FrescoUtil;

import java.util.ArrayList;

/**
 * QQ zone share object
 */

public class QQZoneSharer extends QQSharer{

	public QQZoneSharer(Context context, ShareContent shareContent, int shareTypeId,
						Activity activity, Tencent tencent) {
		super(context, shareContent, shareTypeId, activity, tencent);
	}

	@Override
	protected void doShare() {
		// Final because the download callback finishes filling it and hands it to the SDK.
		final Bundle params = new Bundle();
		params.putString(QzoneShare.SHARE_TO_QQ_TITLE, mShareContent.title);
		params.putString(QzoneShare.SHARE_TO_QQ_SUMMARY, mShareContent.desc);
		params.putString(QzoneShare.SHARE_TO_QQ_TARGET_URL, mShareContent.webUrl);
		// A Bundle keeps one value per key, so on a successful download the list put under this
		// same key replaces this string; on failure the bundle is never sent.
		params.putString(QzoneShare.SHARE_TO_QQ_IMAGE_URL, mShareContent.thumbUrl);

		// Download the thumb first and share it by its local path.
		FrescoUtil.getBitmapByUrl(mShareContent.thumbUrl, mContext, new FrescoUtil.GetBitmapListener() {
			@Override
			public void onSuccess(Bitmap result) {
				byte[] thumbByteArray = processThumbBitmap(result);
				String thumbPath = getThumbTempPath(mShareContent.thumbUrl, thumbByteArray);
				// Qzone takes its images as a list of paths; here it holds only the saved
				// thumbnail.
				ArrayList<String> imageUrls = new ArrayList<>();
				imageUrls.add(thumbPath);
				params.putStringArrayList(QzoneShare.SHARE_TO_QQ_IMAGE_URL, imageUrls);
				mTencent.shareToQzone(mActivity, params, mQQListener);
			}

			@Override
			public void onFail() {
				Toast.makeText(mContext, R.string.share_image_download_faild, Toast.LENGTH_SHORT).show();
				if (mShareListener != null) {
					mShareListener.onError(getShareTypeId());
				}
			}
		});
	}

	@Override
	public int getNameResId() {
		return R.string.QQ_Space;
	}

	@Override
	public int getIconResId() {
		return R.drawable.share_qzone_selector;
	}
}
