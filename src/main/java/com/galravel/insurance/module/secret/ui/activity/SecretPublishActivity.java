/*
 * Lets the user compose a post of text, emoji and pictures and publish it under a nickname and
 * avatar that the presenter supplies. Each text edit, picture pick and picture removal re-checks
 * whether the publish button is enabled. Publishing encodes the pictures, has the presenter upload
 * them, then sends the text, a short summary, the comma-joined uploaded image list and the current
 * nickname. The presenter answers through the Action callbacks: failures re-enable the button and
 * success closes the screen. An emoji panel fragment, EmotionKeyboard and SoftKeyboardUtil
 * coordinate the panel, the soft keyboard and the nickname popup.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppOperator;
import com.galravel.insurance.module.secret.bean.FlowerNameInfo;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.contract.SecretPublishContract;
import com.galravel.insurance.module.secret.presenter.SecretPublishPresenter;
import com.galravel.insurance.module.secret.ui.adapter.GridViewAdapter;
import com.galravel.insurance.module.secret.ui.fragment.EmotiomComplateFragment;
import com.galravel.insurance.module.secret.ui.widget.SecretPopupWindow;
import com.galravel.insurance.module.secret.util.EmotionKeyboard;
import com.galravel.insurance.module.secret.util.ScreenUtils;
import com.galravel.insurance.module.secret.util.SoftKeyboardUtil;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.galravel.insurance.util.ImageUtil;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the view for SecretPublishPresenter, which calls back into the Action methods below.
 */
public class SecretPublishActivity extends ActivityBase implements View.OnClickListener, SecretPublishContract.Action {

    /**
     * Request code for the image picker; onActivityResult only accepts results that carry it.
     */
    public static final int REQUEST_CAMERA_CODE = 100;

    private SimpleDraweeView iv_headimg;
    RelativeLayout rl_item;
    private EditText barEditText;//编辑框
    private EmotionKeyboard mEmotionKeyboard;
    private ImageView ivEmoji;
    TextView home_left_txt;
    TextView home_right_txt;
    private TextView tv_name;
    private LinearLayout ll_value;
    /**
     * Backing list handed to GridViewAdapter; the adapter's getData is read everywhere else
     * instead of this field.
     */
    private List<String> mPicList;
    private GridView gridView;
    private GridViewAdapter mGridViewAdapter;
    private TextView tvWordCount;
    private SecretPopupWindow secretPopupWindow;
    private SecretPublishPresenter secretPublishPresenter;//发布页Presenter
    private TextView tvFlowerName;

    /**
     * Holds only the paths from the latest picker result; it is replaced on every
     * onActivityResult.
     */
    private ArrayList<String> pics = new ArrayList<>();
    // Empty until the first nickname arrives; a publish before then is sent without one, and its
    // failure is shown.
    FlowerNameInfo flowerNameInfo = new FlowerNameInfo();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secretpublish);

        showActionBar(false);
        initView();

        initAdapter();

        //注意要用V4包下的Fragment
        // A panel restored with the activity (e.g. after rotation) is kept and bound again.
        EmotiomComplateFragment emotiomComplateFragment = (EmotiomComplateFragment) getSupportFragmentManager().findFragmentById(R.id.fl_emoji);
        if (emotiomComplateFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            emotiomComplateFragment = new EmotiomComplateFragment();
            ft.add(R.id.fl_emoji, emotiomComplateFragment);
            ft.commit();
        }
        //绑定编辑框
        emotiomComplateFragment.bindToEditText(barEditText);
        emotiomComplateFragment.addTextChangedListener(
                new EmotiomComplateFragment.TextChangedListener() {
                    @Override
                    public void afterTextChanged(Editable editable) {
                        // For example, a measured length of 12 shows "12/140"; the length comes
                        // from StringUtils.getTextLength, not String.length.
                        setPublishButton(checkPublish());
                        int length = StringUtils.getTextLength(editable.toString());
                        tvWordCount.setText(length + "/140");
                    }
                });

        mEmotionKeyboard = EmotionKeyboard.with(this)
                .setEmotionView(findViewById(R.id.fl_emoji))//绑定表情面板
                .bindToContent(ll_value)//绑定内容view
                .bindToEditText(barEditText)//判断绑定那种EditView
                .bindToEmotionButton(ivEmoji)//绑定表情按钮
                .build();

        SoftKeyboardUtil.attach(this, new SoftKeyboardUtil.IPanelHeightTarget() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                // Only a hide that is not caused by switching to the emoji panel closes the
                // nickname popup.
                if (!isShowing && !mEmotionKeyboard.getEmotionVisibility()) {
                    //确保输入表情时，不受此回调的影响
                    if (secretPopupWindow != null && secretPopupWindow.isShowing()) {
                        secretPopupWindow.dismiss();
                    }

                }
            }
        });

        // Created after initView, so a nickname result can already reach iv_headimg and the other
        // views.
        secretPublishPresenter = new SecretPublishPresenter(this);
        // Requests the first nickname; it arrives later through updateFlowerName.
        secretPublishPresenter.changeFlowerName("", "0");
    }


    /**
     * 检查发布按钮是否可以点击
     */
    private boolean checkPublish() {
        // True when the trimmed text is non-empty or at least one picture is chosen; text of only
        // spaces with no pictures gives false.
        return (!Utils.isEmpty(barEditText.getText().toString().trim()) || !mGridViewAdapter.getData().isEmpty());
    }

    private void setPublishButton(boolean isClick) {
        int colorid;
        int tvBg;
        // Disabling the view also stops clicks, so it blocks publishing as well as changing the
        // look.
        if (!isClick) {
            tvBg = R.drawable.bg_publish_unable;
            colorid = R.color.tv_time;
            home_right_txt.setEnabled(false);
        } else {
            colorid = R.color.white;
            tvBg = R.drawable.bg_publish_able;
            home_right_txt.setEnabled(true);
        }
        int color = ContextCompat.getColor(this, colorid);
        home_right_txt.setTextColor(color);
        Drawable icon = ContextCompat.getDrawable(this, tvBg);
        home_right_txt.setBackground(icon);

    }

    private void uploadImg() {
        // Disabled first so a second tap cannot start another publish; only uploadImgFail and
        // publishFail turn it back on.
        setPublishButton(false);
        showProgressDialog(true);
        // Encoding each picture to a string is done off the main thread; when there is nothing to
        // upload, publishSecret (which shows the progress dialog) goes back to the main thread.
        AppOperator.runOnThread(new Runnable() {

            @Override
            public void run() {
                List<UploadImageReq.UploadImageInfo> uploadImageInfos = initUploadImgData();
                if (uploadImageInfos.isEmpty()) {//不用上传图片，直接把请求传递过去
                    runOnUiThread(() -> publishSecret(""));
                } else {
                    // The presenter answers with uploadImgSuccess or uploadImgFail.
                    secretPublishPresenter.uploadImage(uploadImageInfos);
                }
            }
        });
    }

    /**
     * Joins with commas and no trailing separator, e.g. ["a","b"] gives "a,b", and an empty list
     * gives "".
     */
    private String handleImgList(List<String> imgList) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < imgList.size(); i++) {
            if (i == imgList.size() - 1) {
                builder.append(imgList.get(i));
            } else {
                builder.append(imgList.get(i)).append(",");
            }
        }
        return builder.toString();
    }

    private List<UploadImageReq.UploadImageInfo> initUploadImgData() {
        List<UploadImageReq.UploadImageInfo> uploadImages = new ArrayList<>();

        UploadImageReq uploadImageReq = new UploadImageReq();
        // Pictures are encoded in the adapter's order, so the request keeps the grid order.
        for (String pic : mGridViewAdapter.getData()) {
            String imagestr = ImageUtil.instance().bitmapToString(pic);
            // The suffix keeps the leading dot, e.g. "/sdcard/a.jpg" gives ".jpg"; a file name with
            // no dot gives "".
            String suffix = pic.lastIndexOf(".") > pic.lastIndexOf("/") ? pic.substring(pic.lastIndexOf("."), pic.length()) : "";
            // UploadImageInfo is an inner class, so each item is created through the
            // uploadImageReq instance.
            UploadImageReq.UploadImageInfo uploadImage = uploadImageReq.new UploadImageInfo();
            uploadImage.setImage(imagestr);
            uploadImage.setSuffix(suffix);
            uploadImages.add(uploadImage);
        }

        return uploadImages;
    }

    private void publishSecret(String imglist) {

        // The raw, untrimmed text is sent, although checkPublish tests the trimmed text.
        String str = barEditText.getText().toString();
        String contentSummary;
        // A text of measured length 20 gives its first 15 characters plus "..."; one of 15 or less
        // is used whole.
        if (StringUtils.getTextLength(str) <= 15) {
            contentSummary = str;
        } else {
            contentSummary = StringUtils.substring(str, 0, 15) + "...";
        }
        showProgressDialog(true);
        // The body and the summary are both passed through UnicodeUtils.stringToUnicode, while the
        // image list and the nickname fields are passed unchanged.
        secretPublishPresenter.publishSecret(UnicodeUtils.stringToUnicode(str), imglist, UnicodeUtils.stringToUnicode(contentSummary),
                flowerNameInfo.getFlowerName(), flowerNameInfo.getAvatarImg());
    }

    private void initView() {
        ivEmoji = findViewById(R.id.iv_emoji);
        ImageView ivPic = findViewById(R.id.iv_pic);
        iv_headimg = findViewById(R.id.iv_headImg);
        rl_item = findViewById(R.id.rl_item);
        iv_headimg.setOnClickListener(this);
        barEditText = findViewById(R.id.et_value);
        home_left_txt = findViewById(R.id.home_left_txt);
        home_right_txt = findViewById(R.id.home_right_txt);
        tv_name = findViewById(R.id.tv_name);
        ll_value = findViewById(R.id.ll_value);
        home_left_txt.setOnClickListener(this);
        home_right_txt.setOnClickListener(this);
        tvWordCount = findViewById(R.id.tv_wordCount);
        ivPic.setOnClickListener(this);

    }

    private void initAdapter() {
        mPicList = new ArrayList<>();

        gridView = findViewById(R.id.gridView);
        mGridViewAdapter = new GridViewAdapter(this, mPicList, new GridViewAdapter.ImageShowPickerListener() {


            @Override
            public void picOnClickListener(int position, int remainNum) {
                // Builds one preview entry per picture, holding the on-screen size and position of
                // the grid child at the same index.
                List<ImageInfo> imageInfo = new ArrayList<>();
                List<String> imgUrls = mGridViewAdapter.getData();
                for (int i = 0; i < imgUrls.size(); i++) {
                    ImageInfo info = new ImageInfo();
                    String imgurl = imgUrls.get(i);
                    info.setBigImageUrl(imgurl);
                    info.setThumbnailUrl(imgurl);
                    View imageView = gridView.getChildAt(i);
                    info.imageViewWidth = imageView.getWidth();
                    info.imageViewHeight = imageView.getHeight();
                    int[] points = new int[2];
                    imageView.getLocationInWindow(points);
                    info.imageViewX = points[0];
                    // The status bar height is subtracted, so Y is measured from below the status
                    // bar rather than from the window top.
                    info.imageViewY = points[1] - ScreenUtils.getStatusHeight(SecretPublishActivity.this);
                    imageInfo.add(info);
                }
                Intent intent = new Intent(SecretPublishActivity.this, ImagePreviewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("IMAGE_INFO", (Serializable) imageInfo);
                // The tapped position tells the preview which picture to open on.
                bundle.putInt("CURRENT_ITEM", position);
                intent.putExtras(bundle);
                startActivity(intent);
                // Turns off the default window transition when the preview opens.
                overridePendingTransition(0, 0);
            }

            @Override
            public void onPicDelClickListener(int position) {
                //删除图片
                mGridViewAdapter.removeItem(position);
                // Removing the last picture with no text disables the button again.
                setPublishButton(checkPublish());
            }
        });

        gridView.setAdapter(mGridViewAdapter);

    }

    private void selectPic(int maxTotal) {
        //打开图库页面获取图片
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        // The limit is the room left in the grid; with a maximum of 9 and 3 chosen, the picker
        // allows 6.
        imagePicker.setSelectLimit(maxTotal);
        Intent intent = new Intent(SecretPublishActivity.this, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_CAMERA_CODE);
    }

    //*************************************************************IView方法***********************************************************//

    @Override
    public void showPromptInfo(String hintInfo) {
        showResultInfo(hintInfo);
    }

    @Override
    public void updateFlowerName(FlowerNameInfo flowerNameInfo) {
        // Replaces the stored info, so later publishes and popup openings use this nickname and
        // avatar.
        this.flowerNameInfo = flowerNameInfo;
        //昵称，头像图片更新
        iv_headimg.setImageURI(flowerNameInfo.getAvatarImg());
        // The popup exists only after the avatar has been tapped once; before that, there is
        // nothing to refresh.
        if (secretPopupWindow != null)//说明已经有了刷新popwindow
            secretPopupWindow.updateData(flowerNameInfo);
    }

    @Override
    public void uploadImgSuccess(List<String> strings) {
        // The dialog is hidden here and publishSecret shows it again for the publish request.
        showProgressDialog(false);
        // The returned image strings become the comma-joined list sent with the post.
        publishSecret(handleImgList(strings));
    }

    @Override
    public void uploadImgFail() {
        showProgressDialog(false);
        // Re-enabled so the user can try again; the text and pictures stay in place.
        setPublishButton(true);
    }

    @Override
    public void publishSuccess() {
        showProgressDialog(false);
        showResultInfo("发布成功");
        // Closes the screen once the post is accepted.
        finish();
    }

    @Override
    public void publishFail() {
        showProgressDialog(false);
        setPublishButton(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reset before the checks, so a cancelled or unrelated result leaves it empty.
        pics = new ArrayList<>();
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == REQUEST_CAMERA_CODE) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            for (ImageItem image : images) {
                pics.add(image.path);
            }
            // New paths are appended to the pictures already in the grid rather than replacing
            // them.
            mGridViewAdapter.addData(pics);
            setPublishButton(checkPublish());
        }
    }

    @Override
    public void onBackPressed() {
        // Only when interceptBackPress returns true does the back press go on to the exit check;
        // otherwise nothing else happens here.
        if (mEmotionKeyboard.interceptBackPress()) {
            quitActivity();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pic:
                //选择图片  需要权限
                checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        selectPic(GridViewAdapter.MAX_SELECT_PIC_NUM - mGridViewAdapter.getDataCount());
                    }

                    @Override
                    public void permissionDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
                break;
            case R.id.home_left_txt:
                quitActivity();
                break;
            case R.id.home_right_txt:
                //发布按钮
                uploadImg();
                break;
            case R.id.iv_headImg:
                showChangeFlowerNamePop();
                break;
            default:
                break;
        }
    }

    /**
     * 退出该页面
     */
    private void quitActivity() {
        // With no text and no pictures the screen closes at once; otherwise the user must confirm
        // before the content is dropped.
        if (!checkPublish()) {
            finish();
        } else {

            CommomDialog commomDialog = new CommomDialog(this, "确定退出本次编辑吗?退出后内容将被丢弃");
            commomDialog.setPositiveButton(new CommomDialog.OnPositiveListener() {
                @Override
                public void onPositiveClick(Dialog dialog) {
                    finish();
                }
            }).setNegativeButton(null).show();


        }
    }

    private void showChangeFlowerNamePop() {
        // The popup is created once and reused on later taps.
        if (secretPopupWindow == null) {//显示当前的昵称
            secretPopupWindow = new SecretPopupWindow(this, new SecretPopupWindow.IPopuWindowListener() {
                @Override
                public void refreshFlowerName() {
                    // Asks the presenter for a new nickname with the same arguments as the first
                    // request; the answer comes back through updateFlowerName.
                    secretPublishPresenter.changeFlowerName("", "0");
                }

                @Override
                public void onDismiss() {
                    // When the popup closes, the soft keyboard comes back unless the emoji panel
                    // is showing.
                    secretPopupWindow.setFocusable(true);
                    if (!mEmotionKeyboard.getEmotionVisibility()) {
                        mEmotionKeyboard.showSoftInput();
                    }
                }
            });
        }
        // updateData returns the popup, so it is filled with the current nickname and then shown
        // anchored to rl_item.
        secretPopupWindow.updateData(flowerNameInfo).show(rl_item);
    }
}
