/*
 * Bottom dialog that previews a card page in a web view and shares its link to a WeChat chat or
 * the WeChat timeline. initView loads localShareData.preview into the web view when it is not
 * empty and hides the timeline row in the BaoKu build. A click on either row sets shareType and
 * calls downImgToshare. That method loads the share image asynchronously, falls back to the
 * launcher icon, passes everything to wxShare and dismisses at once.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 *卡券分享
 */

public class CardShareDialog extends BottomDialog implements View.OnClickListener {
    /**
     * Stays -999 until a row is clicked; onClick replaces it with a WeChat scene constant before
     * the image load starts.
     */
    int shareType = -999;
    private LinearLayout shareWX;
    private LinearLayout shareFriend;
    private LocalShareData localShareData;

    public CardShareDialog(@NonNull Context context, LocalShareData localShareData) {
        super(context);
        this.localShareData = localShareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_card_share;
    }

    @Override
    protected void initView() {
        shareWX = findViewById(R.id.share_WX);
        shareFriend = findViewById(R.id.share_friend);
        shareWX.setOnClickListener(this);
        shareFriend.setOnClickListener(this);

        ZAWebView webview = findViewById(R.id.main_webview);
        // When Utils.isEmpty reports the preview empty, nothing is loaded and the web view stays
        // blank.
        if (!Utils.isEmpty(localShareData.preview)){
            webview.loadUrl(localShareData.preview);
        }
        if (AppBuildConfig.isBaoKuApp()){
            shareFriend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_WX:
                shareType = SendMessageToWX.Req.WXSceneSession;
                break;

            case R.id.share_friend:
                shareType = SendMessageToWX.Req.WXSceneTimeline;
                break;

            default:
                break;
        }

        downImgToshare();
    }

    private void downImgToshare() {
        // The callbacks read shareType when they fire, so they use the scene set by the click that
        // started this load. A failed load shares the launcher icon instead.
        FrescoUtil.getBitmapByUrl(localShareData.img, mContext, new FrescoUtil.GetBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                wxShare.shareUrl(localShareData.link, localShareData.title, localShareData.productId, bitmap, localShareData.desc, shareType);
            }

            @Override
            public void onFail() {
                Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                wxShare.shareUrl(localShareData.link, localShareData.title, localShareData.productId, image, localShareData.desc, shareType);
            }
        });
        // The dialog closes at once; the share happens later in whichever callback fires.
        dismiss();
    }
}
