/*
 * Loads the company contact details from the server and shows the work phone, the WeChat id and a
 * WeChat QR image. Three tap actions depend on that data. The phone text opens a dial dialog, the
 * WeChat text copies the id to the clipboard, and the save button stores the QR bitmap. The shared
 * fields mContactUs and mQRCodeBitmap stay null until their network callbacks succeed, and each
 * action checks the field it needs.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.ContactUs;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.dialog.DialPhoneDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastUtil;
import com.minofen.appbasemodule.utils.FrescoUtil;
import com.minofen.appbasemodule.utils.ImageUtil;

public class ContactUsActivity extends ActivityBase{

    private static final String TAG = ContactUsActivity.class.getSimpleName();

    /**
     * Whole contact record from the last successful getContactUs response; null until then.
     */
    ContactUs mContactUs;
    MainApi mMainApi;

    SimpleDraweeView mSimpleDraweeView;
    TextView tvDialPhone;
    TextView tvWechat;
    /**
     * Decoded QR image. It is set only when the Fresco bitmap fetch succeeds and is read by the
     * save button.
     */
    Bitmap mQRCodeBitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        showActionBar(true);
        setActionBarTitle("联系我们");
        setActionBarPanel();
        // initData, called next, reads mMainApi, so this assignment must stay before it.
        mMainApi = BaoaApi.getInstance().getMainApi();

        // The response handler writes to tvDialPhone, tvWechat and mSimpleDraweeView, which are
        // looked up just below.
        initData();

        mSimpleDraweeView = findViewById(R.id.bg_ContactUs);
        tvDialPhone = findViewById(R.id.tv_dialPhone);
        tvWechat = findViewById(R.id.tv_Service_Wechat);

        tvDialPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContactUs is set only in onResponse; until the contact request has succeeded
                // the tap does nothing.
                if (mContactUs == null) return;
                // The dialog is built with the phone number from the loaded record.
                DialPhoneDialog dialPhoneDialog = DialPhoneDialog.create(mContactUs.getWorkPhone());
                dialPhoneDialog.show(getSupportFragmentManager());
            }
        });

        // Looks up the same view as tvWechat; the copy logic lives in onClickCopy.
        findViewById(R.id.tv_Service_Wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCopy(v);
            }
        });
        
        findViewById(R.id.tv_Save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the QR bitmap never loaded (null image URL, fetch failure or request
                // failure), the save button only shows the "please wait" toast.
                if (mQRCodeBitmap != null) {
                    // The path is the external cache directory followed by the fixed name
                    // "/myQRImage.jpg".
                    ImageUtil.saveImageToGallery(ContactUsActivity.this, mQRCodeBitmap, getExternalCacheDir() + "/myQRImage.jpg");
                    ToastUtil.showShortToast(ContactUsActivity.this, "已保存二维码到相册!", getResources().getDrawable(R.mipmap.yes));
                } else {
                    ToastUtil.showShortToast(ContactUsActivity.this, "请等待二维码加载成功!", getResources().getDrawable(R.mipmap.error));
                }
            }
        });
    }

    public void onClickCopy(View v) {
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the WeChat id, which is also taken from mContactUs (nothing before it is loaded).
        if (mContactUs == null) return;
        // Copies the WeChat id as plain text.
        cm.setText(mContactUs.getWebchat());
        ToastUtil.showShortToast(this, "已复制到剪切板", getResources().getDrawable(R.mipmap.yes));

    }

    private void initData() {
        mMainApi.getContactUs(new HttpResponseListener<ContactUs>() {
            @Override
            public void onResponse(ContactUs contactUs) {
                // Stored before the image check, so the phone and copy actions work even when the
                // record has no QR image.
                mContactUs = contactUs;
                tvDialPhone.setText(contactUs.getWorkPhone());
                tvWechat.setText(contactUs.getWebchat());
                // With no image URL, the phone and WeChat texts are still filled in, but no image
                // is shown and mQRCodeBitmap stays null.
                if (contactUs.getWebchatImage() == null) return;
                mSimpleDraweeView.setImageURI(Uri.parse(contactUs.getWebchatImage()));

                // A separate fetch by the same URL yields a Bitmap, which is kept so the save
                // button has something to write.
                FrescoUtil.getBitmapByUrl(contactUs.getWebchatImage(), ContactUsActivity.this, new FrescoUtil.GetBitmapListener() {

                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        mQRCodeBitmap = bitmap;
                    }

                    @Override
                    public void onFail() {
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * Index of the back icon, which is the only item added to the left panel.
     */
    static final int PANEL_BACK = 0;

    ActionBarPanel.BasePanelAdapter left_panel;

    public void setActionBarPanel() {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable icon = ContextCompat.getDrawable(this, R.mipmap.icon_login_back);
        left_panel.addPanelItem(icon, null);
        left_panel.showItem(PANEL_BACK, true);

        setActionBarPanel(left_panel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {

            @Override
            public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                // Only the left back icon closes the screen; other positions are ignored.
                if (panelType == ActionBarPanel.PanelType.LEFT && position == PANEL_BACK) {
                    finish();
                }
            }
        });
    }

}
