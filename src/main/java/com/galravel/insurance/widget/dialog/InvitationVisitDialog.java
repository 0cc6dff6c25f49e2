/*
 * Shows a post-purchase follow-up visit notice as a bottom dialog with the product name, number
 * and working time from LocalShareData. It also builds an intro sentence with the product name in
 * bold black. Clicking either WeChat view shares the product link to a WeChat chat with the
 * launcher icon as thumbnail, then closes the dialog.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class InvitationVisitDialog extends BottomDialog implements View.OnClickListener {
    int shareType = -999;
    LocalShareData mLocalShareData;

    private TextView tvProductName;
    private TextView tvInvitationNo;
    private TextView tvWorkTime;
    private TextView tvInvitationIntroduce;

    public InvitationVisitDialog(@NonNull Context context, LocalShareData localShareData) {
        super(context);
        // Only stores the data; the views are filled later in initView, once the layout exists.
        mLocalShareData = localShareData;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_invitation_visit;
    }

    @Override
    protected void initView() {
        tvProductName = findViewById(R.id.tv_ProductName);
        tvInvitationNo = findViewById(R.id.tv_InsuranceNo);
        tvInvitationNo = findViewById(R.id.tv_InsuranceNo);
        tvWorkTime = findViewById(R.id.tv_WorkTime);
        tvInvitationIntroduce = findViewById(R.id.tv_InvitationIntroduce);
        findViewById(R.id.iv_InvitationToWechat).setOnClickListener(this);
        findViewById(R.id.tv_InvitationToWechat).setOnClickListener(this);

        tvInvitationNo.setText(mLocalShareData.invitationNo);
        tvWorkTime.setText(mLocalShareData.workTime);
        tvProductName.setText(mLocalShareData.productName);

        // The fixed prefix before the product name is 13 characters long, so the name occupies
        // indexes 13 up to 13 plus its length.
        SpannableString ss = new SpannableString("尊敬的客户您好,感谢您购买" + mLocalShareData.productName + ",为了维护您的权益，现根据保监会的要求，对您进行一次服务性回访.本次回访将通过系统记录并存档，请您认真核对以下信息");
        StyleSpan styleSpan_Bold = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
        // The end index 14 + length - 1 equals 13 + length. For example, a 4-character name gives
        // a span from 13 to 17, covering exactly the name. Both the bold and the colour span use
        // this range.
        ss.setSpan(styleSpan_Bold,  13, 14 + mLocalShareData.productName.length() -1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(colorSpan,13, 14 + mLocalShareData.productName.length() -1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvInvitationIntroduce.setText(ss);
    }


    /**
     * Only the two WeChat views register this listener, so every click shares and then dismisses.
     */
    @Override
    public void onClick(View v) {
        shareType = SendMessageToWX.Req.WXSceneSession;
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        wxShare.shareUrl(mLocalShareData.link,
                mLocalShareData.title,
                mLocalShareData.productId,
                bitmap,
                mLocalShareData.desc,
                shareType
        );
        dismiss();
    }
}
