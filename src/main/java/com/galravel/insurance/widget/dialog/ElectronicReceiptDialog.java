/*
 * Bottom dialog that shows the lines of an electronic receipt fetched from the server and shares
 * the receipt link to a WeChat chat. initView wires the close icon and both WeChat views, then
 * requests the receipt detail by localShareData.receiptId and writes each returned line, indented
 * and ending in a newline, into the detail text. A share click always uses the chat scene, loads
 * the share image with a launcher-icon fallback and dismisses right away.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.bean.ReceiptJavaBean;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

/**
 * 电子回执分享弹窗
 */

public class ElectronicReceiptDialog extends BottomDialog implements View.OnClickListener {
    public static final int SHARE_SUCCESS = 1;
    public static final int SHARE_FAILED = 0;
    TextView mDetail;
    ImageView ivCancel;
    /**
     * Stays -999 until onClick sets it to the chat scene.
     */
    int shareType = -999;
    private LocalShareData localShareData;

    public ElectronicReceiptDialog(Context context,LocalShareData localShareData) {
        super(context);
        this.localShareData =localShareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_electronic_receipt;
    }

    @Override
    protected void initView() {
        mDetail = findViewById(R.id.tv_Receipt_OrderDetail);
        ivCancel = findViewById(R.id.iv_cancel);
        // The WeChat label and icon use the same handler, so tapping either one starts the share.
        findViewById(R.id.tv_wechat).setOnClickListener(this);
        findViewById(R.id.iv_wechat).setOnClickListener(this);
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The detail text is filled only when the reply arrives; on failure nothing is changed and
        // the text keeps whatever it showed before.
        BaoaApi.getInstance().getMainApi().getReceiptDetail(localShareData.receiptId, new HttpResponseListener<ReceiptJavaBean>() {
            @Override
            public void onResponse(ReceiptJavaBean bean) {
                StringBuilder sb =new StringBuilder();
                // Each line gets six spaces of indent and a newline, so receipt lines ["A","B"]
                // become "      A\n      B\n".
                for (int i=0;i<bean.getReceiptShow().size();i++){
                    sb.append("      "+bean.getReceiptShow().get(i)+"\n");
                }
                mDetail.setText(sb.toString());
            }

            @Override
            public void onFailure(int errCode, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Every click shares to a WeChat chat.
        shareType = SendMessageToWX.Req.WXSceneSession;
        // The image loads asynchronously. A failed load shares the launcher icon instead, so the
        // share goes ahead either way.
        FrescoUtil.getBitmapByUrl(localShareData.img, mContext, new FrescoUtil.GetBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                wxShare.shareUrl(localShareData.link, localShareData.title, localShareData.productId, bitmap, localShareData.desc,shareType);
            }

            @Override
            public void onFail() {
                Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                wxShare.shareUrl(localShareData.link, localShareData.title, localShareData.productId, image, localShareData.desc, shareType);
            }
        });
        // The dialog is dismissed before the image callback fires.
        dismiss();
    }
}
