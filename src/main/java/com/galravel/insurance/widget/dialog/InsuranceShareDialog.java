/*
 * Bottom dialog that shows an insurance outcome chosen by localShareData.type and shares the link
 * to a WeChat chat. initView looks up the views and wires the share row, then handleUI sets the
 * colour, icon, status, code line and hint for the "insuccess", "infail" or "orderfail" tag. For
 * the two failure tags, setClickableSpan builds the hint from a string resource: each match of the
 * phone pattern dials through UIHelper, and the "[phone]" marker is replaced by an icon. A share
 * click loads the image asynchronously, falls back to the launcher icon, calls share and
 * dismisses.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.spannable.SpannableClickable;
import com.galravel.insurance.util.ResourceUtils;
import com.galravel.insurance.util.UIHelper;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InsuranceShareDialog extends BottomDialog implements View.OnClickListener{

    private ImageView iv_qrCode;
    private TextView tv_isurance_status;
    private TextView tv_isurance_code;
    private TextView tv_isurance_time;
    private TextView tv_hint;
    /**
     * Always the chat scene; no code here changes it.
     */
    int shareType = SendMessageToWX.Req.WXSceneSession;
    private LocalShareData localShareData;
    private String isuranceCode;
    private String isuranceTime;
    LinearLayout llShareWX;


    public InsuranceShareDialog(@NonNull Context context, LocalShareData localShareData) {
        super(context);
        this.localShareData = localShareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_insurance_share;
    }

    @Override
    protected void initView() {
        iv_qrCode = findViewById(R.id.iv_qrCode);
        tv_isurance_status = findViewById(R.id.tv_isurance_status);
        tv_isurance_code = findViewById(R.id.tv_isurance_code);
        tv_isurance_time = findViewById(R.id.tv_isurance_time);
        tv_hint = findViewById(R.id.tv_hint);
        llShareWX = findViewById(R.id.ll_share_WX);
        llShareWX.setOnClickListener(this);

        // type must not be null. The equals check in handleUI accepts null, but the string switch
        // after it throws NullPointerException on null.
        handleUI(localShareData.type);

    }

    private void handleUI(String tag) {
        // Visibility and colour are set first for every tag. Only "insuccess" shows the time line
        // and uses text_color; every other tag hides the time line and uses color_ff6100.
        if ("insuccess".equals(tag)){
            tv_isurance_time.setVisibility(View.VISIBLE);
            tv_isurance_status.setTextColor(ContextCompat.getColor(mContext,R.color.text_color));
        }else {
            tv_isurance_time.setVisibility(View.GONE);
            tv_isurance_status.setTextColor(ContextCompat.getColor(mContext,R.color.color_ff6100));
        }
        // A tag that matches no case keeps only the visibility and colour set above; the icon and
        // texts stay as they were.
        switch (tag){
            case "insuccess":

                // popTitle is split on commas, and the first two parts become the code and the
                // time: "A,B" shows A as the policy number and B as the effective time. With fewer
                // than two parts, both lines keep their previous text.
                String[] split = localShareData.popTitle.split(",");
                if (split != null && split.length>=2){
                    tv_isurance_code.setText("保单号: "+split[0]);
                    tv_isurance_time.setText("保单生效时间: "+split[1]);
                }
                iv_qrCode.setImageResource(R.mipmap.icon_insurance_success);
                tv_isurance_status.setText("承保成功");
                tv_hint.setText(R.string.insurance_success);
                // The hint text is set, but the view is hidden, so a success shows no hint.
                tv_hint.setVisibility(View.GONE);

                break;
            case "infail"://承保失败
                iv_qrCode.setImageResource(R.mipmap.icon_insurance_warning);
                tv_isurance_status.setText("承保失败");
                tv_isurance_code.setText(R.string.insurance_fail);
                // setClickableSpan makes the hint visible again and replaces its text.
                setClickableSpan(tv_hint);
                break;
            case "orderfail"://订单失效
                iv_qrCode.setImageResource(R.mipmap.icon_insurance_warning);
                tv_isurance_status.setText("订单失效");
                tv_isurance_code.setText(R.string.insurance_orderFail);
                setClickableSpan(tv_hint);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.ll_share_WX){
            // Only the share row starts a share; clicks on any other view are ignored.
            downImgToshare();
        }
    }

    private void downImgToshare() {
        // Both callbacks go through share, so either path uses the same link, title, product id,
        // description and scene.
        FrescoUtil.getBitmapByUrl(localShareData.img, mContext, new FrescoUtil.GetBitmapListener() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                share(bitmap);
            }

            @Override
            public void onFail() {
                Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                share(image);
            }
        });
        // Dismisses at once; the share runs later from the callback.
        dismiss();
    }

    private void share(Bitmap bitmap) {
            wxShare.shareUrl(localShareData.link,
            localShareData.title, localShareData.productId, bitmap, localShareData.desc, shareType);
    }

    //设置中文字符串中某些字符的点击事件
    private SpannableString setClickableSpan(TextView tv) {
        // Made visible here so both failure tags show the hint whatever its earlier state.
        tv.setVisibility(View.VISIBLE);
        String string = ResourceUtils.getString(R.string.insurance_hint);
        //设置点击
        tv.setClickable(true);
        // A transparent highlight hides the selection colour on tap, and LinkMovementMethod sends
        // taps to the clickable spans.
        tv.setHighlightColor(Color.TRANSPARENT);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        //新建spannableString
        SpannableString subjectSpanText = new SpannableString(string);
        //正则表达式
        Pattern p = Pattern.compile("000-00000000");
        // Each non-overlapping match of the pattern gets its own span. If the resource text has no
        // match, no click span is added and the text is still shown.
        Matcher m = p.matcher(subjectSpanText);
        while (m.find()) {
            //起始
            int start = m.start();
            //结束
            int end = m.end();

            //设置点击
            SpannableClickable clickableSpan = new SpannableClickable() {
                @Override
                public void onClick(View widget) {
                    // Every span dials the same fixed number passed here, whatever text it covers.
                    UIHelper.showCallPhone(widget.getContext(), "000-00000000");

                }
            };

            //添加点击事件
            subjectSpanText.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ImageSpan imageSpan = new ImageSpan(mContext,R.mipmap.icon_green_phone, ImageSpan.ALIGN_BASELINE);
        // The icon span covers the seven characters of "[phone]". The resource must contain this
        // marker: otherwise indexOf returns -1, and setSpan rejects a negative start.
        subjectSpanText.setSpan(imageSpan,string.indexOf("[phone]"), string.indexOf("[phone]") + "[phone]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        tv.setText(subjectSpanText);
        return subjectSpanText;
    }



}
