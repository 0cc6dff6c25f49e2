/*
 * Shows a bottom dialog with a hint text and a QR code that encodes the share link. It offers a
 * WeChat chat share of that link using the remote image as thumbnail. The thumbnail is loaded
 * asynchronously; if loading fails, the app launcher icon is used instead.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.util.WXShareUtil;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.thirdparty.qrcode.encoding.EncodingHandler;
import com.minofen.appbasemodule.utils.DisplayUtil;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * QRCode弹层
 */
public class QRCodeBottomDialog extends BottomDialog implements View.OnClickListener {
    ImageView ivQrCode;
    LinearLayout llShareWX;
    /**
     * Fixed to the WeChat chat scene; nothing here changes it.
     */
    int shareType = SendMessageToWX.Req.WXSceneSession;
    private TextView tvInsuranceHint;
    private LocalShareData localShareData;
    /**
     * Obtained from WXShareUtil.getInstance in the constructor; share uses this field.
     */
    WXShareUtil wxShare;

    public QRCodeBottomDialog(@NonNull Context context,LocalShareData localShareData) {
        super(context);
        this.localShareData = localShareData;
        wxShare = WXShareUtil.getInstance(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_qrcode_share;
    }

    @Override
    protected void initView() {
        tvInsuranceHint = findViewById(R.id.tv_insurance_hint);
        ivQrCode = findViewById(R.id.iv_qrCode);
        llShareWX = findViewById(R.id.ll_share_WX);

        tvInsuranceHint.setText(localShareData.popTitle);


        llShareWX.setOnClickListener(this);

        // The QR bitmap is 200 dp wide, converted to pixels. If encoding throws, the trace is
        // printed and the image view stays empty.
        try {
            Bitmap mBitmap = EncodingHandler.createQRCode(
                            localShareData.link
                            , DisplayUtil.dip2px(mContext, 200));
            ivQrCode.setImageBitmap(mBitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_share_WX) {
            downImgToshare();
        }
    }


    /**
     * 微信分享
     */
    private void downImgToshare() {
        // The share happens inside the callback, while dismiss below runs right after the request
        // is made, so the dialog closes without waiting for the image.
        FrescoUtil.getBitmapByUrl(localShareData.img, mContext, new FrescoUtil.GetBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                share(bitmap);
            }

            @Override
            public void onFail() {
                //如果获取失败使用默认的
                Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                share(bitmap);
            }
        });
        dismiss();
    }

    /**
     * Sends a link card with the title, product id, description and the given thumbnail to the
     * fixed scene.
     */
    private void share(Bitmap bitmap) {
        wxShare.shareUrl(localShareData.link,
                localShareData.title,
                localShareData.productId,
                bitmap,
                localShareData.desc,
                shareType
        );
    }
}
