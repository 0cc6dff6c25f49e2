/*
 * Bottom sheet for a detail post that offers two WeChat share targets plus follow/unfollow and
 * report actions. The caller must supply data through updateSecretDetailData and a presenter
 * through setPresenter before the view is built, because initView reads the post id and owner from
 * detailData. The presenter reports follow and report state back through updateAttention and
 * updateReport, which restyle the buttons. onClick either delegates to the presenter, opens the
 * report page, or builds a share link and text and sends them with the chosen WeChat scene.
 */
package com.galravel.insurance.module.secret.ui.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.secret.bean.SecretDetailData;
import com.galravel.insurance.module.secret.contract.SecretDetailContract;
import com.galravel.insurance.module.secret.presenter.SecretDetailPresenterpImpl;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.BottomDialog;
import com.minofen.appbasemodule.utils.Utils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class SecretShareDialog extends BottomDialog implements View.OnClickListener, SecretDetailContract.ShareAction {

    private LinearLayout shareWX;
    private LinearLayout shareFriend;
    private LinearLayout ll_attention;
    private LinearLayout ll_report;
    ImageView iv_attention;
    TextView tvCancel;
    TextView tv_attention;
    TextView tv_report;


    /**
     * Last follow state passed to updateAttention; onClick uses it to choose between unfollowing
     * and following.
     */
    private boolean isAttention = true;

    private LinearLayout ll_Container;
    /**
     * WeChat scene for the next share, set by one of the two share buttons just before the share
     * code runs.
     */
    int shareType = -999;
    SecretDetailPresenterpImpl presenter;
    SecretDetailData detailData;

    public SecretShareDialog(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_secret_share;
    }

    public void setPresenter(SecretDetailPresenterpImpl presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void initView() {

        shareWX = findViewById(R.id.share_WX);
        ll_Container = findViewById(R.id.ll_Container);
        shareFriend = findViewById(R.id.share_friend);
        ll_attention = findViewById(R.id.ll_attention);
        ll_report = findViewById(R.id.ll_report);
        iv_attention= findViewById(R.id.iv_attention);
        tv_attention = findViewById(R.id.tv_attention);
        tv_report = findViewById(R.id.tv_report);

        ll_report.setOnClickListener(this);
        ll_attention.setOnClickListener(this);
        shareWX.setOnClickListener(this);
        shareFriend.setOnClickListener(this);
        // The follow/report container is hidden when the post belongs to the signed-in user.
        if (BaoaApi.getInstance().getUserApi().isUserOwn(detailData.getUserId())){
            ll_Container.setVisibility(View.GONE);
        }

        if(presenter!=null){
            // Both checks report back through updateAttention and updateReport rather than
            // returning a value.
            presenter.checkAttention(detailData.getId());
            presenter.checkReport(detailData.getId());
        }

        if(AppBuildConfig.isBaoKuApp()){
            shareFriend.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.share_WX:
                // The share cases break out of the switch so the share code below runs; the follow
                // and report cases return before it.
                shareType = SendMessageToWX.Req.WXSceneSession;
                break;
            case R.id.share_friend:
                shareType = SendMessageToWX.Req.WXSceneTimeline;
                break;
            case R.id.ll_attention:
                if(isAttention){
                    presenter.deleteAttention(detailData.getId());
                }else{
                    presenter.attentionSecret(detailData.getId());
                }
                // The dialog is not dismissed here; the button changes only when updateAttention
                // is called.
                return;
            case R.id.ll_report:
                Intent i = new Intent(AppConstant.ACTION_WEBVIEW);
                i.putExtra("url", String.format(AppBuildConfig.getReportUrl(), detailData.getId()));
                // NEW_TASK allows the page to be started from a context that is not an Activity.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(i);
                dismiss();
                return;
        }

        // The post id fills the detail URL template, and an appName query built from the scheme
        // string is appended when sharing.
        final String  url = String.format(AppBuildConfig.getComdetailUrl(), detailData.getId());
        Bitmap image = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        // Content is decoded from unicode escapes. Empty text falls back to a fixed teaser line.
        // Text longer than 25 by StringUtils.getTextLength is cut to its first 25 units plus
        // "...", so a 40-character post shares as 25 characters followed by the ellipsis.
        String content = UnicodeUtils.unicodeToString(detailData.getContent());
        if (Utils.isEmpty(content)){
            content = "咦，真相原来是这样的，立图为证！";
        }else if(StringUtils.getTextLength(content) >25){
            content = StringUtils.substring(content,0,25)+"...";
        }
        wxShare.shareUrl(url+"&appName="+mContext.getResources().getString(R.string.scheme)
                ,"秘一下详情分享","miyixia",image,content,shareType);

        dismiss();
    }

    /**
     * Switches the background, icon, label and text colour between the followed and not-followed
     * looks.
     */
    private void setAttention(boolean isAttention){
        if(isAttention){
            ll_attention.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_share_bt_yellow));
            iv_attention.setImageResource(R.mipmap.icon_sc01);
            tv_attention.setText("已关注吐槽");
            tv_attention.setTextColor(ContextCompat.getColor(mContext,R.color.white));
        }else{
            ll_attention.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_share_bt_white));
            iv_attention.setImageResource(R.mipmap.icon_sc02);
            tv_attention.setText("关注此吐槽");
            tv_attention.setTextColor(ContextCompat.getColor(mContext,R.color.tv_time));
        }
    }

    @Override
    public void updateSecretDetailData(SecretDetailData secretDetailData) {
        detailData = secretDetailData;
    }

    @Override
    public void updateAttention(boolean isAttention) {
        setAttention(isAttention);
        // Stored after restyling so the next tap on the follow button sends the opposite request.
        this.isAttention = isAttention;
    }

    @Override
    public void updateReport(boolean isReport) {
        // A reported post disables the report button; otherwise the button is enabled again.
        if(isReport){
            ll_report.setEnabled(false);
            tv_report.setText("已举报吐槽");
        }else{
            ll_report.setEnabled(true);
            tv_report.setText("举报此吐槽");
        }
    }
}
