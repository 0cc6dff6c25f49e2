/*
 * Hosts the app's H5 pages in a ZAWebView and carries out the native actions that page script asks
 * for. The anonymous webviewJsInvoke object receives those requests: share dialogs, photo picking
 * and upload, saving images, logout and login, opening native screens and new web pages, and
 * action-bar changes. Requests that start another activity record their script callback name in
 * fields first. onActivityResult reads those fields back and returns the outcome to the page
 * through invokeJsMethod. When the host is MainActivity, the fragment reports tab, bottom-bar,
 * shadow and progress changes to it through CallBackListener. The back key and the left action-bar
 * button share processBackEvent, which decides whether script, web history or the host handles a
 * back press.
 */
package com.galravel.insurance.module.main.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.appbase.AppOperator;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.download.DownloadManager;
import com.galravel.insurance.module.download.OnDownloadListener;
import com.galravel.insurance.module.main.bean.ActionBarDataForSelectCustomer;
import com.galravel.insurance.module.main.bean.MySelfJavaBean;
import com.galravel.insurance.module.main.bean.UploadImage;
import com.galravel.insurance.module.main.ui.activity.AboutActivity;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.PDFActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.main.ui.activity.webview.WebViewActivity;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.ui.activity.MySecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretActivity;
import com.galravel.insurance.module.secret.ui.activity.SecretDetailActivity;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ImageUtil;
import com.galravel.insurance.util.ResourceUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.UIHelper;
import com.galravel.insurance.util.UMengEvent;
import com.galravel.insurance.webview.ZAWebView;
import com.galravel.insurance.webview.ZAWebviewClient;
import com.galravel.insurance.widget.dialog.AllowCardShareDialog;
import com.galravel.insurance.widget.dialog.CardShareDialog;
import com.galravel.insurance.widget.dialog.ChoosePictureDialog;
import com.galravel.insurance.widget.dialog.ElectronicReceiptDialog;
import com.galravel.insurance.widget.dialog.InsuranceShareDialog;
import com.galravel.insurance.widget.dialog.InsuranceSucceedDialog;
import com.galravel.insurance.widget.dialog.InvitationVisitDialog;
import com.galravel.insurance.widget.dialog.QRCodeBottomDialog;
import com.galravel.insurance.widget.dialog.RealNameAuthenticationDialog;
import com.galravel.insurance.widget.dialog.WXShareDialog;
import com.galravel.insurance.widget.dialog.XueAShareDialog;
import com.google.gson.JsonObject;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.ui.widget.ToastUtil;
import com.minofen.appbasemodule.utils.GsonUtil;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;
import com.minofen.appbasemodule.webview.LocalShareData;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Web page screen used inside MainActivity and other hosts such as WebViewActivity; its behaviour
 * depends on the host type and on the flags read from the host's launch intent.
 */
public class WebViewFragment extends FragmentBase {
    public static final String TAG = "webviewFragment";
    /**
     * Request codes for startActivityForResult. Camera and gallery actions return with 100, the
     * multi-image ImagePicker returns with 101, and the customer chooser returns with 102.
     * onActivityResult switches on these values, so they must stay distinct.
     */
    private static final int RESULT_SELECT_IMAGE = 100;
    public static final int REQUEST_IMAGEPICKER_CODE = 101;
    public static final int REQUEST_SELECTCUSTOMER_CODE = 102;
    public static final String WechatQr = "wechat";
    public static final String INVITATION_VISIT = "InvitationVisit";
    public static final String KEY_BROWSER = "browser";
    public static final String KEY_INSURANCE = "insurance";
    /**
     * Marker value. upLoadImage holds it only while an upload request from page script waits for a
     * picked image; the upload paths reset upLoadImage to null once the callback has been
     * answered.
     */
    static String upLoadImageString = "upLoadImage";
    /**
     * Intent extra key that openWebView uses to pass the parsed share menu to the next web screen;
     * onActivityCreated reads it back to build the right panel.
     */
    public static String sMenuItemData = "sMenuItemData";
    /**
     * While true and the web view has no back history, processBackEvent returns false so the host
     * handles the back press; the left back button resets it when leaving a WebViewActivity host.
     */
    public boolean isProductDetailFromPush = false;

    private LocalBroadcastManager mBroadcastManager;
    /**
     * Set only in onCreate and only when the host is MainActivity, so every guarded call through
     * it does nothing in other hosts.
     */
    CallBackListener callBackListener;
    ImageUtil imageUtil;
    /**
     * Item behind the left back button; its show flag and cbname decide how processBackEvent
     * treats a back press.
     */
    ZAWebView.MenuItemData leftPanelItem;
    ActionBarPanel.BasePanelAdapter left_panel;
    /**
     * Item of the right panel, read by the right-click branch of the listener that
     * setLeftActionBarPanel installs.
     */
    ZAWebView.MenuItemData rightPanelItems;
    ActionBarPanel.BasePanelAdapter right_panel;
    /**
     * Kept so mReceiver can answer this share's script callback once the share result arrives.
     */
    LocalShareData mLocalShareData;
    /**
     * Route read from the launch intent; it is pushed to the page's router each time a page
     * finishes loading.
     */
    String innerUrl;
    String upLoadImage;
    /**
     * Target user, image count and callback for the multi-image upload that openImagePicker
     * starts.
     */
    ZAWebView.CardImageData cardImageData;


    /**
     * True only after appSetH5Header runs with type "index"; setStatusBarColor acts only while it
     * is true.
     */
    private boolean isShowTopView;

    private String title;
    private ZAWebView webview;
    private Activity mActivity;
    /**
     * True when the page's upload request passed "1", meaning the picked image is sent to the
     * server before the page is answered.
     */
    private boolean isUploadImage;
    private boolean isBrowser;
    /**
     * Script function that receives the result of the current image request; each image action
     * overwrites it, so only the latest request is answered.
     */
    private String imgCallback;
    /**
     * Read from the launch intent; when true, the left item's script callback is skipped on back
     * presses.
     */
    private boolean isInsurance;

    /**
     * Each panel holds a single item, so both the back item and the right item sit at index 0 of
     * their own panel.
     */
    private static final int PANEL_BACK = 0;
    private static final int PANEL_RIGHT_ITEM = 0;
    /**
     * Handlers for requests coming from page script, registered on the web view in
     * onActivityCreated. Several of them call getActivity() without a null check, so they expect
     * the fragment to be attached when the page calls them.
     */
    ZAWebView.webViewJavaScriptCallback webviewJsInvoke = new ZAWebView.webViewJavaScriptCallback() {
        @Override
        public void popToRoot() {
            startActivity(new Intent(getActivity(), MainActivity.class));
            getActivity().finish();
        }

        @Override
        public void gotoMain() {
            ZALog.d(TAG, "gotoMain: ");
            if (getActivity() instanceof WebViewActivity) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                getActivity().finish();
            }
            if (getActivity() instanceof MainActivity && callBackListener != null) {
                callBackListener.setSelectPage(1);
                invokeJsMethod("goIndex");
            }
        }

        @Override
        public void appLocalShare(final LocalShareData data) {
            if (data == null)
                return;
            mLocalShareData = data;
            registShareResultBroadcast();
            if (Utils.isEmpty(data.type) || "image".equals(data.type)) {
                WXShareDialog wxShareDialog = new WXShareDialog(getActivity(), data);
                wxShareDialog.show();
            } else if ("code".equals(data.type)) {
                QRCodeBottomDialog qrCodeBottomDialog = new QRCodeBottomDialog(getActivity(), data);
                qrCodeBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        webview.invokeJsMethod(data.callback, "");
                    }
                });
                qrCodeBottomDialog.show();
            } else if ("card".equals(data.type)) {
                CardShareDialog cardShareDialog = new CardShareDialog(getActivity(), data);
                cardShareDialog.show();
            } else if ("allowcard".equals(data.type)) {
                AllowCardShareDialog allowCardShareDialog = new AllowCardShareDialog(getActivity(), data);
                allowCardShareDialog.show();
            } else if (INVITATION_VISIT.equals(data.type)) {
                InvitationVisitDialog invitationVisitDialog = new InvitationVisitDialog(getActivity(), data);
                invitationVisitDialog.show();
            } else if ("insuccess".equals(data.type)) {
                // The success dialog needs policyInfo; with flag "Y" but no policyInfo, only an
                // error toast appears and no dialog opens.
                if ("Y".equals(data.policyReportFlag)) {
                    if(data.policyInfo == null) {
                        ToastUtil.showToast(getActivity(), "数据有误!");
                    }else {
                        InsuranceSucceedDialog invitationVisitDialog = new InsuranceSucceedDialog(getActivity(), data);
                        invitationVisitDialog.show();
                    }
                } else {
                    InsuranceShareDialog insuranceShareDialog = new InsuranceShareDialog(getActivity(), data);
                    insuranceShareDialog.show();
                }
            } else if ("electronicReceipt".equals(data.type)) {
                ElectronicReceiptDialog electronicReceiptDialog = new ElectronicReceiptDialog(getActivity(), data);
                electronicReceiptDialog.show();
            } else if ("xueashare".equals(data.type)) {
                XueAShareDialog xueAShareDialog = new XueAShareDialog(getActivity(), data);
                xueAShareDialog.show();
            } else {
                InsuranceShareDialog insuranceShareDialog = new InsuranceShareDialog(getActivity(), data);
                insuranceShareDialog.show();
            }
        }

        @Override
        public void showAppLocalProgress(boolean show) {
            showProgress(show);
            if (callBackListener != null)
                callBackListener.onWebViewLoadStatus(show);
        }


        @Override
        public void takeUserImage(final String callback, final String type) {
            imgCallback = callback;
            checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission
                            .READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            openImageSelectActivity(AppConstant.ACTION_IMAGE_GET_ALL, type);

                        }

                        @Override
                        public void permissionDenied() {
                            showResultInfo(R.string.getPermission_fail);
                        }
                    });

        }

        @Override
        public void userCamera(final String callback, final String type) {
            imgCallback = callback;
            checkPermission(new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                            .WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            openImageSelectActivity(AppConstant.ACTION_IMAGE_GET_CAPTURE, type);
                        }

                        @Override
                        public void permissionDenied() {
                            showResultInfo(R.string.getPermission_fail);
                        }
                    });

        }

        @Override
        public void userPhotos(final String callback) {
            imgCallback = callback;
            checkPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest
                            .permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            openImageSelectActivity(AppConstant.ACTION_IMAGE_GET_GALLERY,
                                    WechatQr);
                        }

                        @Override
                        public void permissionDenied() {
                            showResultInfo(R.string.getPermission_fail);
                        }
                    });
        }

        @Override
        public void appLogout() {
            final UserApi userApi = BaoaApi.getInstance().getUserApi();
            userApi.userLogout(new HttpResponseListener<String>(getActivity()) {
                @Override
                public void onResponse(String response) {
                    userApi.clearUserToken();
                    JPushInterface.clearAllNotifications(getActivity());
                    Intent intent;
                    if (AppBuildConfig.isEasyBao()) {
                        intent = new Intent(getActivity(), SplashActivity.class);
                        startActivity(intent);
                    } else {
                        intent = new Intent(getActivity(), LoginActivity.class);
                        startActivity(intent);
                    }
                    finish();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    ToastUtil.showToast(getActivity(), getResources().getString(R
                            .string.quit_error) + msg);
                }
            });
        }

        @Override
        public void appSetH5Header(String title, String v) {
            if (getActivity() == null)
                return;
            ZALog.d(TAG, "appSetH5Headertitle: " + title);
            ZALog.d(TAG, "appSetH5Headertype: " + v);
            // Dropping the right panel here means the setLeftActionBarPanel call below rebuilds
            // the bar without the previous page's right menu.
            right_panel = null;

            boolean isShowBottomView = "productPage".equals(v) || "xuea".equals(v) || "index".equals(v) || "home".equals(v) ? true : false;
            boolean isClearHistory = "productPage".equals(v) || "xuea".equals(v) || "home".equals(v) ? true : false;
            isShowTopView = "index".equals(v) ? true : false;
            boolean isshowActionBar = "index".equals(v) || "home".equals(v) ? false : true;
            boolean isback = "productPage".equals(v) || "xuea".equals(v) ? false : true;
            WebViewFragment.this.title = title;
            // "index" belongs to the MainActivity home; in any other host the host is finished and
            // nothing else is applied.
            if ("index".equals(v) && !(getActivity() instanceof MainActivity)) {
                finish();
                return;
            }

            if (callBackListener != null) {
                callBackListener.isShowBottomView(isShowTopView, isShowBottomView);
                // Tab mapping: index selects 0, productPage 1, xuea 2, and home selects 2 in BaoKu
                // builds or 3 otherwise. Any other type keeps the current tab.
                if ("index".equals(v)) {
                    callBackListener.setSelectPage(0);
                } else if ("home".equals(v)) {
                    if (AppBuildConfig.isBaoKuApp()) {
                        callBackListener.setSelectPage(2);
                    } else {
                        callBackListener.setSelectPage(3);
                    }
                } else if ("productPage".equals(v)) {
                    callBackListener.setSelectPage(1);
                } else if ("xuea".equals(v)) {
                    callBackListener.setSelectPage(2);
                }
                // History is cleared only in a MainActivity host, because this step sits inside
                // the listener check.
                if (isClearHistory) {
                    webview.clearHistory();
                }
            }
            // Resets the existing left item so that processBackEvent neither swallows back presses
            // because of a hidden item nor calls an old page's callback.
            if (leftPanelItem != null) {
                leftPanelItem.show = true;
                leftPanelItem.cbname = "";
            }

            showActionBar(isshowActionBar);
            // With the action bar hidden there is no panel or title to update.
            if (!isshowActionBar)
                return;
            if (isback) {
                setLeftActionBarPanel(null, R.mipmap.icon_back);
            } else {
                left_panel = null;
                setActionBarPanel(left_panel, null, null);
            }
            setActionBarTitle(title);
        }

        @Override
        public void setRightWebViewMenu(ZAWebView.MenuItemData item) {
            setRightPanelItem(item);
        }

        @Override
        public void setLeftWebViewMenu(ZAWebView.MenuItemData item) {
            setLeftActionBarPanel(item, R.mipmap.icon_back);
        }

        @Override
        public void appLogin() {
            Intent i = new Intent(getActivity(), LoginActivity.class);
            startActivity(i);
            getActivity().finish();
        }

        @Override
        public void openAppAboutActivity() {
            Intent intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
        }

        @Override
        public void appAlertShadow(boolean isShow) {
            if (callBackListener != null)
                callBackListener.isshowShadowView(isShow);
        }


        @Override
        public void downloadImgTolocal(final String imgUrl) {
            checkPermission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    new PermissionListener() {
                        @Override
                        public void permissionGranted() {
                            showProgress(true);
                            if (!StringUtils.isUrlPrefix(imgUrl)) {
                                AppOperator.runOnThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final File file = ImageUtil.saveFileForBase64(imgUrl);
                                        // The file is written off the UI thread, but the gallery
                                        // update and messages have to run on the UI thread.
                                        mActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (file != null) {
                                                    updateGallery(file);
                                                } else {
                                                    showProgress(false);
                                                    showResultInfo("保存失败");
                                                }
                                            }
                                        });
                                    }
                                });
                                return;
                            }

                            DownloadManager.getInstance().downloadImage(imgUrl, new OnDownloadListener
                                    () {
                                @Override
                                public void onDownloadSuccess(String filePath) {
                                    updateGallery(new File(filePath));
                                }

                                @Override
                                public void onDownloadFailed(Exception e) {
                                    showProgress(false);
                                    showResultInfo("保存失败");
                                }
                            });
                        }

                        @Override
                        public void permissionDenied() {
                            showResultInfo(R.string.getPermission_fail);
                        }
                    });
        }

        // Adds the saved file to the media store and broadcasts a media-scanner request so the
        // gallery shows it. An exception from the insert is only printed, and the broadcast and
        // success message still follow.
        private void updateGallery(File imgFile) {
            try {
                MediaStore.Images.Media.insertImage(mActivity.getContentResolver(),
                        imgFile.getAbsolutePath(), imgFile.getName(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mActivity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(imgFile)));
            showProgress(false);
            showResultInfo("已保存到手机相册");
        }

        @Override
        public void gomiyixiaHome() {

            Intent intent = new Intent(getActivity(), SecretActivity.class);
            startActivity(intent);
        }

        @Override
        public void showSecretDetailWithTopicID(String topicId) {
            Intent intent = new Intent(getActivity(), SecretDetailActivity.class);
            intent.putExtra("topicId", topicId);
            startActivity(intent);
        }

        @Override
        public void goMineSecretListController() {
            UMengEvent.onEvent(getActivity(), UMengEvent.sMyMiyixia);
            Intent intent = new Intent(getActivity(), MySecretActivity.class);
            startActivity(intent);
        }

        @Override
        public void setStatusBarColor(boolean show) {
            if (!isShowTopView)
                return;
            if (callBackListener != null)
                callBackListener.showHomeAction(show);
        }

        @Override
        public void callPhoneNum(String phone) {
            UIHelper.showCallPhone(mActivity, phone);
        }

        @Override
        public void openPDFWithUrl(String url) {
            PDFActivity.show(getActivity(), url);
        }

        @Override
        public void CopyToClipboardWithStr(String text) {
            UIHelper.clipboardText((ActivityBase) getActivity(), text);
        }

        @Override
        public void openImagePicker(ZAWebView.CardImageData cardImageData) {
            WebViewFragment.this.cardImageData = cardImageData;
            ImagePicker imagePicker = ImagePicker.getInstance();
            imagePicker.setShowCamera(true);
            imagePicker.setCrop(false);
            imagePicker.setSaveRectangle(true);
            imagePicker.setSelectLimit(cardImageData.number);
            Intent intent = new Intent(getActivity(), ImageGridActivity.class);
            startActivityForResult(intent, REQUEST_IMAGEPICKER_CODE);
        }

        @Override
        public void openNativePage(String type, String attachData) {
            ZALog.d(TAG, "openNativePage: " + type);
            ZALog.d(TAG, "openNativePage: " + attachData);
            try {
                if ("clientSelect".equals(type)) {
                    ActionBarDataForSelectCustomer actionBarDataForSelectCustomer =
                            GsonUtil.gson.fromJson(attachData, ActionBarDataForSelectCustomer.class);
                    ContactsIndexActivity.showByH5(WebViewFragment.this, -800, REQUEST_SELECTCUSTOMER_CODE,
                            actionBarDataForSelectCustomer);
                } else {
                    UIHelper.openNativePage(mActivity, type, attachData);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        public void openWebView(String url) {
            ZALog.d(TAG, "openWebView: " + url);
            try {
                String[] decodedUrlarray = url.split("&link=");
                String link = URLDecoder.decode(decodedUrlarray[1], "utf-8");
                setActionbar(decodedUrlarray[0], link);
                Intent i = new Intent(AppConstant.ACTION_WEBVIEW);
                i.putExtra("url", link);

                i.putExtra(sMenuItemData, getMenuItem(decodedUrlarray[0], link));

                startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void uploadImage(String callback, String text, String upload) {
            imgCallback = callback;
            ZALog.d(TAG, "takeUserImage: " + imgCallback);
            upLoadImage = upLoadImageString;
            isUploadImage = "1".equals(upload);
            ZALog.d(TAG, "uploadImage: " + text);
            ChoosePictureDialog choosePictureDialog;
            if (TextUtils.isEmpty(text)) {
                choosePictureDialog = ChoosePictureDialog.create("相机", "相册");
            } else {
                choosePictureDialog = ChoosePictureDialog.create("相机重传", "相册重传");
            }
            choosePictureDialog.setConfirmListener(new ChoosePictureDialog.OnChooseListener() {
                @Override
                public void onCameraClick() {
                    checkPermission(new String[]{Manifest.permission.CAMERA, Manifest
                                    .permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                    .WRITE_EXTERNAL_STORAGE},
                            new PermissionListener() {
                                @Override
                                public void permissionGranted() {
                                    // The capture result comes back under code 100 and is written
                                    // to the external cache directory as "<current
                                    // millis>photo.jpg", so each shot gets a new name.
                                    Intent i = new Intent(AppConstant.ACTION_IMAGE_GET_CAPTURE);
                                    i.putExtra("crop", true);
                                    i.putExtra("type", "uploadImage");
                                    i.putExtra("path", AppEnv.instance.getExternalCacheDirectoryPath() + File
                                            .separator + System.currentTimeMillis() + "photo.jpg");
                                    startActivityForResult(i, RESULT_SELECT_IMAGE);
                                }

                                @Override
                                public void permissionDenied() {
                                    showResultInfo(R.string.getPermission_fail);
                                }
                            });
                }

                @Override
                public void onAlbumClick() {
                    // The album path picks exactly one image through ImagePicker; code 101 plus
                    // the upload marker routes it to the upload branch of onActivityResult.
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setShowCamera(true);
                    imagePicker.setCrop(false);
                    imagePicker.setSaveRectangle(true);
                    imagePicker.setSelectLimit(1);
                    Intent intent = new Intent(getActivity(), ImageGridActivity.class);
                    startActivityForResult(intent, REQUEST_IMAGEPICKER_CODE);
                }
            });
            choosePictureDialog.show(getActivity().getSupportFragmentManager());
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.webview_root_layout);
        if (getActivity() instanceof MainActivity)
            callBackListener = (CallBackListener) getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();
        webview = getView().findViewById(R.id.webview);
        webview.clearCache(true);
        webview.clearHistory();

        try {
            String targetUrl = getActivity().getIntent().getStringExtra("url");

            // The intent extras are read inside the try block, so a missing intent is printed and
            // the page is left unloaded.
            innerUrl = getActivity().getIntent().getStringExtra(HomeFragment.OpenInnerUrl);
            isBrowser = getActivity().getIntent().getBooleanExtra(KEY_BROWSER, false);
            isInsurance = getActivity().getIntent().getBooleanExtra(KEY_INSURANCE, false);
            if (!Utils.isEmpty(targetUrl)) {
                webview.loadUrl(targetUrl);
            } else {
                webview.loadUrl(AppBuildConfig.getHostUrlH5());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The hook runs after every finished page, so the inner route is pushed again on each
        // later load while innerUrl is non-null.
        webview.getZAWebviewClient().setOnPageFinished(new ZAWebviewClient.OnPageFinished() {
            @Override
            public void pageFinished() {
                if (innerUrl != null) {
                    invokeJsMethod("jsRouterPush", innerUrl);
                }
            }
        });
        webview.setWebViewShareCallback(webviewJsInvoke);
        setLeftActionBarPanel(null, R.mipmap.icon_back);
        // A menu passed by openWebView gives this screen a right share item, and its share title
        // becomes the action-bar title.
        if (getActivity().getIntent() != null && getActivity().getIntent().getParcelableExtra
                (sMenuItemData) != null) {
            ZAWebView.MenuItemData menuItemData = getActivity().getIntent().getParcelableExtra
                    (sMenuItemData);
            setRightPanelItem(menuItemData);
            setActionBarTitle(menuItemData.getShareData().getTitle());
        }
        imageUtil = ImageUtil.instance();

        // 保证webview cookies 重启app, 没有登录, 登录后设置webview cookies
        UserApi userApi = BaoaApi.getInstance().getUserApi();
        // Login failure is ignored, and the page stays on whatever cookies it already had.
        UserProfile userProfile = userApi.getUserProfile();
        userApi.userLogin(userProfile.getLoginName(), userProfile.getPassword(), "",
                new HttpResponseListener<UserProfile>() {
                    @Override
                    public void onResponse(UserProfile response) {
                        if (webview != null) {
                            webview.synCookies(getActivity(), webview.getUrl());
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                    }
                });
        checkRealNameAuthentic();
    }

    /**
     * Runs only in Baoa builds with a MainActivity host. After the profile request succeeds, users
     * of type "2" see a real-name dialog one second later. Its commit button opens the
     * identification page when isNoNeedSign is true, and the electronic signature page otherwise.
     */
    private void checkRealNameAuthentic() {
        //实名认证
        if (!AppBuildConfig.isBaoaApp()) {
            return;
        }
        if(getActivity() instanceof MainActivity) {
            BaoaApi.getInstance().getMainApi().getMine(new HttpResponseListener<String>() {
                @Override
                public void onResponse(String s) {
                    final MySelfJavaBean mySelfJavaBean = GsonUtil.gson.fromJson(s, MySelfJavaBean.class);
                    if (UserProfile.getUserProfile().getUserType().equals("2")) {
                        // The delay is posted on the web view, so the dialog waits one second
                        // after the profile response before it shows.
                        webview.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                RealNameAuthenticationDialog realNameAuthenticationDialog = new RealNameAuthenticationDialog();
                                realNameAuthenticationDialog.setOnCommitClickListener(new RealNameAuthenticationDialog.onCommitClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (mySelfJavaBean.getSaas().getData().isNoNeedSign()) {//开始实名认证
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("url", AppBuildConfig.getHostUrlH5() + "/identification");
                                            startActivity(intent);
                                        } else {//开始电子签名
                                            Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                            intent.putExtra("url", AppBuildConfig.getHostUrlH5() + "/electronicsign");
                                            startActivity(intent);
                                        }
                                    }
                                });
                                realNameAuthenticationDialog.show(getChildFragmentManager());
                            }
                        }, 1000);
                    }
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Both overloads hand the call to the web view; they are public so that hosts can drive the
     * page, as gotoMain does with goIndex.
     */
    public void invokeJsMethod(String method) {
        webview.invokeJsMethod(method);
    }

    public void invokeJsMethod(String method, String string) {
        webview.invokeJsMethod(method, string);
    }

    /**
     * Loads a URL given by the host into this fragment's web view.
     */
    public void loadOutUrl(String url) {
        webview.loadUrl(url);
    }

    /**
     * Contract a MainActivity host implements so the page can switch tabs, toggle bars and the
     * shadow view, and report loading state.
     */
    public interface CallBackListener {
        void isShowBottomView(boolean isTopShow, boolean isbottomshow);

        void showHomeAction(boolean isShow);

        void setSelectPage(int selectPage);

        void isshowShadowView(boolean isShow);

        void onWebViewLoadStatus(boolean show);

    }

    /**
     * Browser-launched screens return to MainActivity before closing; other hosts just close.
     */
    private void quit() {
        if (isBrowser) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (processBackEvent()) {
                return true;
            }
            if (isBrowser) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the back press was consumed. The checks run in order: a hidden left item
     * swallows it; a push-opened page with no history passes it on; the left item's script
     * callback runs when set and the screen is not insurance; web history goes back when an
     * earlier entry exists. Otherwise it returns false and the caller closes or replaces the
     * screen.
     */
    private boolean processBackEvent() {
        if (leftPanelItem != null && !leftPanelItem.show) {
            return true;
        }
        //如果是来自push,直接返回
        if (leftPanelItem != null && isProductDetailFromPush && !webview.canGoBack()) {
            return false;
        }
        // Passing back to script lets the page handle it itself; the method returns true whether
        // or not the page navigates.
        if (leftPanelItem != null &&
                !isInsurance && !Utils.isEmpty(leftPanelItem.cbname)) {
            webview.invokeJsMethod(leftPanelItem.cbname, "");
            return true;
        }
        // Goes back only when there is an earlier history entry and the current entry has an
        // original URL.
        if (webview != null && webview.copyBackForwardList().getCurrentIndex() > 0 && webview
                .copyBackForwardList() != null && webview.copyBackForwardList().getCurrentItem() !=
                null && webview.copyBackForwardList().getCurrentItem().getOriginalUrl() != null) {
            webview.goBack();
            return true;
        }
        return false;
    }


    /**
     * Builds a left panel with one icon at index 0, hidden when the item says so, and installs it
     * with the current right panel. The listener handles both sides: a back press not consumed by
     * processBackEvent closes non-main hosts, and a right tap either opens the share dialog or
     * calls the item's script function.
     */
    public void setLeftActionBarPanel(ZAWebView.MenuItemData item, int imgid) {
        if (getActivity() == null)
            return;
        leftPanelItem = item;
        left_panel = new ActionBarPanel.BasePanelAdapter(getActivity(), ActionBarPanel
                .PanelType.LEFT);
        Drawable icon = ContextCompat.getDrawable(mActivity, imgid);
        left_panel.addPanelItem(icon, null);
        // A null item leaves the back icon in its default visible state and clears leftPanelItem,
        // so processBackEvent skips its item checks.
        if (item != null)
            left_panel.showItem(PANEL_BACK, item.show);
        setActionBarPanel(left_panel, right_panel, new ActionBarPanel.BasePanelAdapter
                .onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel
                    .BasePanelAdapter parent, View view, int position) {
                if (panelType == ActionBarPanel.PanelType.LEFT) {
                    // A WebViewActivity host finishes through quit and also starts MainActivity,
                    // so leaving a web screen this way always lands on the main screen.
                    if (position == PANEL_BACK && !processBackEvent()) {
                        if (!(getActivity() instanceof MainActivity))
                            quit();
                        if (getActivity() instanceof WebViewActivity) {
                            isProductDetailFromPush = false;
                            startActivity(new Intent(getActivity(), MainActivity.class));
                            getActivity().finish();
                        }

                    }
                } else if (panelType == ActionBarPanel.PanelType.RIGHT) {
                    if (position == PANEL_RIGHT_ITEM) {
                        // A right item labelled 分享 with no callback opens the native share dialog;
                        // any other right item calls its cbname in the page.
                        if (Utils.isEmpty(rightPanelItems.cbname) && "分享".equals(rightPanelItems.text)) {
                            webviewJsInvoke.appLocalShare(rightPanelItems.shareData);
                        } else {
                            webview.invokeJsMethod(rightPanelItems.cbname, "");
                        }

                    }
                }
            }
        });
        // Clearing the field means a later setLeftActionBarPanel call installs no right panel
        // unless setRightPanelItem runs again in between.
        right_panel = null;
    }

    private void finish() {
        getActivity().finish();
    }

    /**
     * Builds the right panel from the page's menu item: an optional mipmap icon looked up by the
     * lower-cased image name, the text, and an optional colour. Any exception, such as a colour
     * string Color.parseColor rejects, is caught, and the panel stays unchanged.
     */
    private void setRightPanelItem(final ZAWebView.MenuItemData item) {
        if (getActivity() == null)
            return;
        try {
            rightPanelItems = item;
            right_panel = new ActionBarPanel.BasePanelAdapter(getActivity(), ActionBarPanel
                    .PanelType.RIGHT);
            Drawable icon = null;
            if (!Utils.isEmpty(item.image))
                icon = ContextCompat.getDrawable(getActivity(), ResourceUtils.getMipmapIcon
                        (getActivity(), item.image.toLowerCase()));
            if (Utils.isEmpty(item.color))
                right_panel.addPanelItem(icon, item.text);
            else {
                right_panel.addPanelItem(icon, item.text, Color.parseColor(item.color));
            }
            right_panel.showItem(PANEL_RIGHT_ITEM, item.show);
            // This listener replaces the one from setLeftActionBarPanel. Its left branch only
            // calls quit for non-main hosts and does not open MainActivity from WebViewActivity.
            setActionBarPanel(left_panel, right_panel, new ActionBarPanel.BasePanelAdapter
                    .onItemClickListener() {
                @Override
                public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel
                        .BasePanelAdapter parent, View view, int position) {
                    if (panelType == ActionBarPanel.PanelType.RIGHT) {
                        if (position == PANEL_RIGHT_ITEM) {
                            if (Utils.isEmpty(item.cbname) && "分享".equals(item.text)) {
                                webviewJsInvoke.appLocalShare(item.shareData);
                            } else {
                                webview.invokeJsMethod(item.cbname, "");
                            }
                        }
                    } else if (panelType == ActionBarPanel.PanelType.LEFT) {
                        if (position == PANEL_BACK) {
                            if (!processBackEvent()) {
                                if (!(getActivity() instanceof MainActivity))
                                    quit();
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uploads one file and answers the page with JSON holding the first returned URL and the
     * file's base64 content. upLoadImage is cleared on success and on failure, so the next picker
     * result is not treated as an upload.
     */
    private void uploadImage(final String filePath) {
        showProgress(true, "上传中..");
        ArrayList<File> files = new ArrayList<>();
        files.add(new File(filePath));
        BaoaApi.getInstance().getSecretApi().uploadImage(UploadImageReq.initUploadImgData(files), new HttpResponseListener<List<String>>() {
            @Override
            public void onResponse(List<String> strings) {
                showProgress(false);
                webview.invokeJsMethod(imgCallback, getJsonString(filePath, strings.get(0)));
                upLoadImage = null;
            }

            @Override
            public void onFailure(int i, String s) {
                ToastUtil.showToast(getContext(), s);
                showProgress(false);
                upLoadImage = null;
            }
        });
    }

    /**
     * Wraps the image for the page. Passing an empty URL, for example, gives
     * {"url":"","base64":"<encoded file>"}, which the non-upload path sends.
     */
    private String getJsonString(String filePath, String s) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("url", s);
        jsonObject.addProperty("base64", imageUtil.bitmapToString(filePath));
        return jsonObject.toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        switch (requestCode) {
            case RESULT_SELECT_IMAGE:
                if (null != data) {
                    // Encoding the image to a string runs on a worker thread; calling into the web
                    // view then moves back to the UI thread.
                    AppOperator.runOnThread(new Runnable() {
                        @Override
                        public void run() {
                            final String imageUrl = data.getStringExtra("file");
                            final String imagestr = imageUtil.bitmapToString(imageUrl);
                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // An empty "file" extra gives the page no answer.
                                    if (Utils.isEmpty(imageUrl)) {
                                        return;
                                    }

                                    // Type "wechat" (the gallery path) receives the raw file path.
                                    // An upload request receives server JSON or local JSON. Every
                                    // other request receives the base64 string.
                                    if (WechatQr.equals(data.getStringExtra("type"))) {
                                        webview.invokeJsMethod(imgCallback, imageUrl);
                                    } else if (upLoadImageString.equals(upLoadImage)) {
                                        if (isUploadImage) {
                                            uploadImage(imageUrl);
                                        } else {
                                            webview.invokeJsMethod(imgCallback, getJsonString(imageUrl, ""));
                                            upLoadImage = null;
                                        }
                                    } else {
                                        webview.invokeJsMethod(imgCallback, imagestr);
                                    }
                                }
                            });

                        }
                    });
                }
                break;
            case REQUEST_IMAGEPICKER_CODE:

                if (null != data) {
                    final List<UploadImage> imgList = new ArrayList<>();
                    final ArrayList<ImageItem> images = (ArrayList<ImageItem>) data
                            .getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                    imageUtil.bitmapToString(images.get(0).path);
                    // The upload marker tells a single album pick for an upload request apart from
                    // the multi-image card flow.
                    if (upLoadImageString.equals(upLoadImage)) {
                        if (isUploadImage) {
                            uploadImage(images.get(0).path);
                        } else {
                            webview.invokeJsMethod(imgCallback, getJsonString(images.get(0).path, ""));
                            upLoadImage = null;
                        }
                    } else {
                        // Card flow: every selected image is encoded on a worker thread and
                        // uploaded for cardImageData.userid. The returned URLs are joined and
                        // passed to the card callback. With no card data or no images, no request
                        // is sent and the progress indicator stays shown.
                        showProgress(true);
                        AppOperator.runOnThread(new Runnable() {
                            @Override
                            public void run() {
                                for (ImageItem image : images) {
                                    UploadImage uploadImage = new UploadImage();
                                    uploadImage.originalImg = imageUtil.bitmapToString(image.path);
                                    imgList.add(uploadImage);
                                }

                                if (cardImageData != null && !imgList.isEmpty()) {
                                    BaoaApi.getInstance().getMainApi().uploadImage(cardImageData.userid, imgList, new
                                            HttpResponseListener<List<String>>() {
                                                @Override
                                                public void onResponse(List<String> strings) {
                                                    showProgress(false);
                                                    webview.invokeJsMethod(cardImageData.callback, StringUtils
                                                            .joinStringByComma(strings));
                                                }

                                                @Override
                                                public void onFailure(int i, String s) {
                                                    showProgress(false);
                                                    showResultInfo(s);
                                                }
                                            });
                                }
                            }
                        });
                    }

                }
                break;
            case REQUEST_SELECTCUSTOMER_CODE:
                // Only the first chosen contact is sent, as JSON, to the callback name returned by
                // the chooser.
                if (null != data) {
                    List<ContactsEntity> contactsEntities =
                            (List<ContactsEntity>) data.getSerializableExtra("contacts");
                    String cbName = data.getStringExtra("cbName");
                    ContactsEntity contactsEntity = contactsEntities.get(0);
                    ZALog.d(TAG, "onActivityResult: " + cbName);
                    ZALog.d(TAG, "onActivityResult: " + GsonUtil.gson.toJson(contactsEntity));
                    webview.invokeJsMethod(cbName, GsonUtil.gson.toJson(contactsEntity));
                }
                break;
        }
    }


    /**
     * Parses the part before "&link=", after URL-decoding it. needShare is the single character
     * after "?needShare=", img runs up to "&title=", title runs up to "&desc=", and desc runs to
     * the end. For example, "p?needShare=1&img=i&title=T&desc=D" gives needShare "1", img "i",
     * title "T" and desc "D", and adds the 分享 label. A missing "&title=" or "&desc=" makes
     * substring throw, and the method returns null.
     */
    private ZAWebView.MenuItemData getMenuItem(String url, String link) {
        try {
            String DecodedUrl = URLDecoder.decode(url, "utf-8");
            String needShare = DecodedUrl.substring(DecodedUrl.indexOf("?needShare=")
                    + "?needShare=".length(), DecodedUrl.indexOf
                    ("?needShare=") + "?needShare=".length() + 1);
            ZALog.d(TAG, "getMenuItem: " + needShare);
            String img = DecodedUrl.substring(DecodedUrl.indexOf("&img=") + "&img=".length(),
                    DecodedUrl.indexOf("&title="));
            String title = DecodedUrl.substring(DecodedUrl.indexOf("&title=") + "&title=".length(),
                    DecodedUrl.indexOf("&desc="));
            String desc = DecodedUrl.substring(DecodedUrl.indexOf("&desc=") + "&desc=".length(),
                    DecodedUrl.length());
            ZAWebView.MenuItemData menuItemData = new ZAWebView.MenuItemData();
            menuItemData.show = true;
            // Only needShare "1" sets the share label, which the right-panel click checks.
            if ("1".equals(needShare)) {
                menuItemData.setText("分享");
            }
            LocalShareData localShareData = new LocalShareData();
            localShareData.setDesc(desc);
            localShareData.setTitle(title);
            localShareData.setImg(img);
            localShareData.setLink(link);
            menuItemData.setShareData(localShareData);
            return menuItemData;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void setActionbar(String url, String link) {
        if (url.contains("title")) {
            url.substring(url.indexOf("&needShare=") + "&needShare=".length(), url.indexOf
                    ("&needShare=") + "&needShare=".length() + 1);
            url.substring(url.indexOf("&img=") + "&img=".length(), url.indexOf
                    ("&title="));
            url.substring(url.indexOf("&title="), url.indexOf("&desc="));
            url.substring(url.indexOf("&desc="), url.length());

        }
    }

    /**
     * Crop is on when the callback is "headCb" or the type is "wechat" and off otherwise. So
     * userPhotos always crops, and takeUserImage crops only for "headCb". The result returns under
     * code 100.
     */
    private void openImageSelectActivity(String action, String type) {
        Intent i = new Intent(action);
        if (!"headCb".equals(imgCallback) && !type.equals(WechatQr)) {
            i.putExtra("crop", false);
        } else {
            i.putExtra("crop", true);
        }
        i.putExtra("type", type);
        startActivityForResult(i, RESULT_SELECT_IMAGE);
    }

    /**
     * Handles the result of a share started by appLocalShare. A code of 0 runs the saved share
     * callback, and a missing extra reads as -100, which is ignored. The receiver unregisters
     * after any broadcast, so each share waits for one result.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra(AppConstant.WECHAT_PAY_RESULT_EXTRA, -100);
            if (code == 0) {
                ZALog.e(TAG, "onReceive: " + mLocalShareData.toString());
                if (!Utils.isEmpty(mLocalShareData.callback)) {
                    webview.invokeJsMethod(mLocalShareData.callback, "");
                }
            }
            unRegistShareResultBroadcast();
        }
    };

    /**
     * Called on every appLocalShare; the manager comes from the application context, so the
     * receiver does not hold on to the host activity.
     */
    private void registShareResultBroadcast() {
        mBroadcastManager = LocalBroadcastManager.getInstance(mActivity.getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstant.WECHAT_PAY_RESULT_ACTION);
        mBroadcastManager.registerReceiver(mReceiver, filter);
    }

    /**
     * Drops the manager reference so a second call does nothing until the next share registers
     * again.
     */
    private void unRegistShareResultBroadcast() {
        if (mBroadcastManager != null && mReceiver != null) {
            mBroadcastManager.unregisterReceiver(mReceiver);
            mBroadcastManager = null;
        }
    }

    /**
     * Runs the unregister step before the superclass teardown; it does nothing when no share is
     * pending.
     */
    @Override
    public void onDestroy() {
        // A share that brought no result left the receiver registered; it goes with the fragment.
        unRegistShareResultBroadcast();
        super.onDestroy();
    }
}
