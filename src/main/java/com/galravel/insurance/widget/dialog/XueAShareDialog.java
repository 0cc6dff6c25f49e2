/*
 * Bottom dialog that shares a link to WeChat, either to a chat or to the timeline, built from the
 * LocalShareData passed in. Tapping the product label fetches a product list, shows it in a
 * WheelPickerDialog and stores the chosen product's id in shareProductId, while the toggle stores
 * whether a card is shown. A share tap sets shareType from the tapped button, then downImgToshare
 * appends these choices to the link, loads the cover image and calls wxShare.shareUrl. The fields
 * link, shareType, shareProductId and isVisibleProduct are shared between these callbacks, so
 * their values at tap time decide what is sent.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.bean.XueaProduct;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.galravel.insurance.widget.togglebutton.ToggleButton;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.webview.LocalShareData;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class XueAShareDialog extends BottomDialog implements View.OnClickListener {
    private LinearLayout shareWX, shareFriend;
    private ToggleButton tbCardIsShow;
    private LocalShareData localShareData;
    /**
     * -999 matches neither scene constant; it holds until a share button is tapped.
     */
    int shareType = -999;
    String link = null;
    TextView tvProductName;
    String shareProductId;
    boolean isVisibleProduct;
    /**
     * True while a product request is in flight; it blocks a second request from repeated taps and
     * is cleared by both response callbacks.
     */
    boolean isRequest;

    public XueAShareDialog(@NonNull Context context, LocalShareData data) {
        super(context);
        this.localShareData = data;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_xuea_share;
    }

    @Override
    protected void initView() {
        tvProductName = findViewById(R.id.tv_ProductSelect);
        shareWX = findViewById(R.id.share_WX);
        shareFriend = findViewById(R.id.share_friend);
        shareWX.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        tbCardIsShow = findViewById(R.id.tb_card_isShow);

        tbCardIsShow.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                isVisibleProduct = on;
            }
        });

        if (AppBuildConfig.isBaoKuApp()) {
            // When AppBuildConfig.isBaoKuApp() is true, only the chat target is offered.
            shareFriend.setVisibility(View.GONE);
        }

        //选择性保卡产品
        tvProductName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRequest) return;
                isRequest = true;
                BaoaApi.getInstance().getMainApi().getXueaProduct(new HttpResponseListener<List<XueaProduct>>() {
                    @Override
                    public void onResponse(List<XueaProduct> xueaProducts) {
                        isRequest = false;
                        List<String> strings = new ArrayList<String>();
                        for (int i = 0; i < xueaProducts.size(); i++) {
                            strings.add(xueaProducts.get(i).getShortName());
                        }

                        WheelPickerDialog wheelPickerDialog = WheelPickerDialog.create(strings);
                        // The dialog's context must be an AppCompatActivity, because it is cast to
                        // reach the support FragmentManager; attaching the listener after show
                        // works since the picker reads it only on confirm.
                        wheelPickerDialog.show(((AppCompatActivity) mContext).getSupportFragmentManager());
                        wheelPickerDialog.setOnSelectListener(new WheelPickerDialog.OnSelectListener() {
                            @Override
                            public void onSelectClick(String select) {
                                tvProductName.setText(select);
                                // Matches by short name without stopping early, so if two products
                                // share a name the last one's id wins; a null or unmatched name
                                // leaves shareProductId unchanged.
                                for (int i = 0; i < xueaProducts.size(); i++) {
                                    if (xueaProducts.get(i).getShortName().equals(select)) {
                                        shareProductId = xueaProducts.get(i).getProductId();
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        isRequest = false;
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_WX:
                // Chat and timeline map to the WeChat SDK scene constants that shareUrl later
                // receives as shareType.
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
        String isShareCard;
        // The toggle state is sent as "1" or "0"; it stays false until the toggle first reports a
        // change.
        if (isVisibleProduct) {
            isShareCard = "1";
        } else {
            isShareCard = "0";
        }
        try {
            if (shareProductId == null) {
                // URLEncoder percent-encodes the appended query, so with the toggle off the link
                // gains "%26isShareCard%3D0" rather than "&isShareCard=0", and with product 12
                // chosen it also gains "%26shareProductId%3D12".
                link = localShareData.link + URLEncoder.encode("&" + "isShareCard=" + isShareCard, "utf-8");
            } else {
                link = localShareData.link + URLEncoder.encode("&" + "isShareCard=" + isShareCard + "&" + "shareProductId=" + shareProductId, "utf-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If encoding fails, the link is shared without the appended flags.
            link = localShareData.link;
        }
        // With no image URL the launcher icon is used as the cover and sharing happens at once, and
        // the dialog closes as on the image path.
        if (localShareData.img == null) {
            Bitmap localCover = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
            wxShare.shareUrl(link, localShareData.title, localShareData.productId, localCover, localShareData.desc, shareType);
            dismiss();
            return;
        } else {
            FrescoUtil.getBitmapByUrl(localShareData.img, mContext, new FrescoUtil.GetBitmapListener() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    wxShare.shareUrl(link, localShareData.title, localShareData.productId, bitmap, localShareData.desc, shareType);

                }

                @Override
                public void onFail() {
                    // A failed download still shares, using the launcher icon as the cover, the
                    // same as when no image URL is set.
                    Bitmap localCover = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                    wxShare.shareUrl(link, localShareData.title, localShareData.productId, localCover, localShareData.desc, shareType);
                }
            });
        }
        // On the image path the dialog closes while the image may still be loading; the callbacks
        // use link and shareType captured on the fields, which a later tap could change.
        dismiss();


    }


}
