/*
 * Shows a bottom dialog that shares content to a WeChat chat or to the Moments timeline; the
 * timeline choice is hidden in one app build. For the "image" type, the link is either decoded as
 * base64 or downloaded, and shared as a picture. Other types load the thumbnail from img and share
 * a link card. The launcher icon is the fallback thumbnail whenever a download fails.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.util.ImageUtil;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 微信分享弹层
 */
public class WXShareDialog extends BottomDialog implements View.OnClickListener {

    public static final int SHARE_FAILED = 0;
    public static final int SHARE_SUCCESS = 1;
    private LocalShareData localShareData;
    private LinearLayout shareWX, shareFriend;
    TextView tvCancel;

    /**
     * Keeps the scene chosen by the most recent click; -999 is only the value before any click.
     */
    int shareType = -999;

    public WXShareDialog(Context context,
                         LocalShareData localShareData) {
        super(context);
        this.localShareData = localShareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_share;
    }

    @Override
    protected void initView() {
        shareWX = findViewById(R.id.share_WX);
        shareFriend = findViewById(R.id.share_friend);
        tvCancel = findViewById(R.id.tv_cancel);

        shareWX.setOnClickListener(this);
        shareFriend.setOnClickListener(this);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        if(AppBuildConfig.isBaoKuApp()){//去掉朋友圈分享
            shareFriend.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two share views use this listener, so one of these cases always sets the scene.
        switch (v.getId()) {
            case R.id.share_WX:
                shareType = SendMessageToWX.Req.WXSceneSession;
                break;
            case R.id.share_friend:
                shareType = SendMessageToWX.Req.WXSceneTimeline;
                break;
        }

        // Captures this click's scene for the asynchronous callbacks below.
        final int finalShare = shareType;

        if ("image".equals(localShareData.type)) {
            //base64 && url
            if(!StringUtils.isUrlPrefix(localShareData.link)) {
                Bitmap bitmap = ImageUtil.base64ToBitmap(localShareData.link);
                wxShare.sharePic(bitmap, finalShare);
                dismiss();
                return;
            }

            FrescoUtil.getBitmapByUrl(localShareData.link, mContext, new FrescoUtil.GetBitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    wxShare.sharePic(bitmap, finalShare);
                }

                @Override
                public void onFail() {
                    //如果获取失败使用默认的
                    Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                    wxShare.sharePic(bitmap, finalShare);
                }
            });

            // Dismisses right after starting the download; the share runs later, from the
            // callback.
            dismiss();
            return;
        }

        // A link card takes its thumbnail from img, and its target is link.
        FrescoUtil.getBitmapByUrl(localShareData.img, mContext, new FrescoUtil.GetBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                wxShare.shareUrl(localShareData.link,
                        localShareData.title,
                        localShareData.productId,
                        bitmap,
                        localShareData.desc,
                        finalShare
                );
            }

            @Override
            public void onFail() {
                //如果获取失败使用默认的
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                wxShare.shareUrl(localShareData.link,
                        localShareData.title,
                        localShareData.productId,
                        bitmap,
                        localShareData.desc,
                        finalShare
                );
            }
        });
        // Dismisses without waiting for the thumbnail download.
        dismiss();
    }
}
