/*
 * Bottom dialog that shares a card page from a LocalShareData to a WeChat chat or the WeChat
 * timeline, and offers a switch that reports the card's visibility to the server. initView wires
 * the two share rows and the switch. A switch change first goes through getCardRequset, which uses
 * the decoded link to pick the plan flag or the product flag; updateCardInfo then sends both flags
 * and sets the switch from the reply. A share click stores the scene in shareType, then
 * downImgToshare loads the image asynchronously and hands everything to wxShare.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.galravel.insurance.widget.togglebutton.ToggleButton;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.net.URLDecoder;

/**
 * 授权卡片分享的弹窗
 */

public class AllowCardShareDialog extends BottomDialog implements View.OnClickListener{
    /**
     * Stays -999 until a share row is clicked; onClick sets it to a WeChat scene constant before
     * the image callbacks read it.
     */
    int shareType = -999;
    private LinearLayout shareWX;
    private LinearLayout shareFriend;
    private LocalShareData localShareData;

    public AllowCardShareDialog(@NonNull Context context, LocalShareData localShareData) {
        super(context);
        this.localShareData = localShareData;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_allowcard_share;
    }

    /**
     * 卡券显示开关
     */
    private ToggleButton tbCardIsShow;
    /**
     * Each holds "Y" or "N" once set and null before that. getCardRequset sets only one of them
     * per toggle, so the other keeps its last value when both are sent (null on the first toggle).
     */
    String isVisiablePlan;
    String isVisiableProduct;

    @Override
    protected void initView() {
        shareWX = findViewById(R.id.share_WX);
        shareFriend = findViewById(R.id.share_friend);
        shareWX.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        shareFriend.setOnClickListener(this);

        tbCardIsShow = findViewById(R.id.tb_card_isShow);
        // Only the string "Y" shows the switch as on; any other value, including null, shows it
        // off, because setTbCardIsShow compares with "Y".equals.
        setTbCardIsShow(localShareData.cardBoolen);
        tbCardIsShow.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean on) {
                updateCardInfo(on);
            }
        });
        // The BaoKu build hides the timeline row, so there only the chat share is offered.
        if (AppBuildConfig.isBaoKuApp()){
            shareFriend.setVisibility(View.GONE);
        }
    }
    private void getCardRequset(boolean on){
        try {
            // The link is URL-decoded before the substring check so an encoded "fromplans" still
            // matches. If decoding throws, the error is only logged and neither flag changes, so
            // the request carries the old values.
            String str = URLDecoder.decode(localShareData.link, "utf-8");
            if (str.contains("fromplans")){
                isVisiablePlan = on ? "Y":"N";
            }else {
                isVisiableProduct = on ? "Y":"N";
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 更新卡券状态
     */
    private void updateCardInfo(final boolean on) {
        getCardRequset(on);
        // Both flags go in one request. On success the switch is set to the requested state; on
        // failure it is set to the opposite state and the server message is toasted, so after each
        // reply the switch matches what the server holds.
        BaoaApi.getInstance().getMainApi().updateCardInfo(isVisiablePlan, isVisiableProduct,
                new HttpResponseListener<String>() {
                    @Override
                    public void onResponse(String obj) {
                        setTbCardIsShow(on ? "Y" : "N");
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        setTbCardIsShow(on ? "N" : "Y");
                        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void setTbCardIsShow(String show) {
        if ("Y".equals(show)) {
            tbCardIsShow.setToggleOn();
        } else {
            tbCardIsShow.setToggleOff();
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

        // Runs for every click handled here, after the switch above has picked the scene.
        downImgToshare();
    }

    private void downImgToshare() {
        // The bitmap arrives asynchronously. If loading fails, the launcher icon is decoded and
        // shared instead, so a share is attempted either way.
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
        // Dismisses right after starting the load, without waiting for either callback.
        dismiss();
    }

}
