/*
 * Collects a feedback form: a category chosen in a flow layout, a description of at most 1000
 * characters, a phone number or email, and up to three pictures taken with the camera or picked
 * from the album. mPicturePaths holds the chosen image paths. The adapter, the tip text and both
 * image results all read or change it. On submit, checkInput runs first. If pictures are attached,
 * they are compressed and uploaded, and the returned URLs go into the FeedBackParam. feedBack then
 * sends the form through MainApi and closes the screen on success.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.FeedBackParam;
import com.galravel.insurance.module.main.ui.adapter.FeedBackPicRvAdapter;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.util.ScreenUtils;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.CompressPhotoUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.dialog.ChoosePictureDialog;
import com.galravel.insurance.widget.flowlayout.FlowAdapter;
import com.galravel.insurance.widget.flowlayout.FlowLayout;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.minofen.appbasemodule.appcore.AppEnv;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastUtil;
import com.minofen.appbasemodule.utils.DisplayUtil;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedBackActivity extends ActivityBase implements FeedBackPicRvAdapter.OnItemClickListener, View.OnClickListener {
    FlowLayout mFlowLayout;
    EditText mFeedBackContent;
    EditText mFeedBackPhone;
    TextView mFeedBackEdtTips;
    EditText mFeedBackEmail;
    TextView mPictureTips;
    RecyclerView mRecyclerView;
    FeedBackPicRvAdapter mFeedBackPicRvAdapter;

    MainApi mMainApi;
    CustomerApi mCustomerApi;
    ActionBarPanel.BasePanelAdapter left_panel;

    /**
     * Request code for the camera capture intent; the album picker uses the literal 101 instead.
     */
    private static final int RESULT_SELECT_IMAGE = 100;

    /**
     * Upper limit for the description length; the text watcher cuts any extra characters and shows
     * the count against this value.
     */
    private static final int MAX_NUM = 1000;

    /**
     * Index of the back icon, the only item added to the left action bar panel.
     */
    static final int PANEL_BACK = 0;
    public static String FeedBack = "";
    public static String TAG = FeedBackActivity.class.getSimpleName();

    /**
     * Category labels shown in the flow layout; the submitted type is a label's position here plus
     * one.
     */
    String[] mFeedbackType = {"报价投保", "计划书", "客户", "保单查询", "邀新/好友", "其他"};
    /**
     * Image paths shown by the adapter. An empty-string entry marks the trailing "add" slot and is
     * kept at the end while fewer than three pictures are present.
     */
    List<String> mPicturePaths = new ArrayList<>();

    public FeedBackActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        showActionBar(true);
        setActionBarTitle(getResources().getString(R.string.feedback));
        setActionBarPanel();
        mMainApi = BaoaApi.getInstance().getMainApi();
        mCustomerApi = BaoaApi.getInstance().getCustomerApi();
        // initView needs the layout set above, and it fills mPicturePaths before the adapter is
        // created.
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Called by the picture adapter when a slot is tapped; the dialog offers camera capture or
     * album selection, and each result comes back in onActivityResult.
     */
    @Override
    public void onItemClick(View v, int position) {
        //底部弹窗的使用
        ChoosePictureDialog choosePictureDialog = ChoosePictureDialog.create("");
        choosePictureDialog.setConfirmListener(new ChoosePictureDialog.OnChooseListener() {
            @Override
            public void onCameraClick() {

                // Camera capture needs camera access plus storage read and write, because the
                // photo is written to the external cache directory.
                checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        Intent i = new Intent(AppConstant.ACTION_IMAGE_GET_CAPTURE);
                        i.putExtra("crop", true);
                        i.putExtra("type", FeedBack);
                        // The timestamp prefix gives each capture its own file name.
                        i.putExtra("path", AppEnv.instance.getExternalCacheDirectoryPath() + File.separator + System.currentTimeMillis() + "photo.jpg");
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
                ImagePicker imagePicker = ImagePicker.getInstance();

                imagePicker.setShowCamera(true);                      //显示拍照按钮
                imagePicker.setCrop(false);                           //不裁剪
                imagePicker.setSaveRectangle(true);
                // Lets the picker choose only the free slots: with ["a", ""], the count is 3 - (2
                // - 1) = 2.
                imagePicker.setSelectLimit(3 - (mPicturePaths.contains("") ? mPicturePaths.size() - 1 : mPicturePaths.size()));              //选中数量限制


                Intent intent = new Intent(FeedBackActivity.this, ImageGridActivity.class);
                startActivityForResult(intent, 101);
            }
        });
        choosePictureDialog.show(getSupportFragmentManager());
    }

    /**
     * Submit handler for the commit button; it stops on the first failed validation, and
     * checkInput has already shown a toast.
     */
    @Override
    public void onClick(View v) {
        if (!checkInput()) {
            return;
        }
        final FeedBackParam feedBackParam = new FeedBackParam();
        feedBackParam.setLoginName(UserProfile.getUserProfile().getLoginName());
        feedBackParam.setOpinionContent(mFeedBackContent.getText().toString().trim());
        // The type is sent only when exactly one label is selected. For example, "客户" is at index
        // 2, so "3" is sent; with no selection or more than one, an empty type is sent.
        if (mFlowLayout.getSelectedList().size() == 1) {
            feedBackParam.setOpinionType((Arrays.asList(mFeedbackType).indexOf(mFlowLayout.getSelectedList().get(0))+1)+"");
        } else {
            feedBackParam.setOpinionType("");
        }
        feedBackParam.setUserEmail(mFeedBackEmail.getText().toString().trim());
        feedBackParam.setUserTel(mFeedBackPhone.getText().toString().trim());
        // Drops the empty "add" placeholder so only real file paths are compressed and uploaded.
        List<String> realPicturePaths = new ArrayList<>();
        for (int i = 0; i < mPicturePaths.size(); i++) {
            if (!mPicturePaths.get(i).equals("")) {
                realPicturePaths.add(mPicturePaths.get(i));
                BitmapFactory.decodeFile(mPicturePaths.get(i));
            }
        }

        // With the placeholder, any list longer than one entry holds at least one picture;
        // otherwise the form goes out with an empty image field.
        if (mPicturePaths.size() > 1) {
            showProgressDialog(true);
            new CompressPhotoUtils().CompressPhoto(this, realPicturePaths, new CompressPhotoUtils.CompressCallBack() {
                @Override
                public void success(List<String> result) {
                    List<File> files = new ArrayList<>();
                    for (int i = 0; i < result.size(); i++) {
                        BitmapFactory.decodeFile(result.get(i));
                        files.add(new File(result.get(i)));
                    }
                    // The compressed files are uploaded first, and the feedback is sent only from
                    // the upload success callback, so the form carries the returned URLs.
                    BaoaApi.getInstance().getSecretApi().uploadImage(UploadImageReq.initUploadImgData(files), new HttpResponseListener<List<String>>() {
                        @Override
                        public void onResponse(List<String> strings) {
                            // The URLs are joined by a comma: "u1,u2".
                            feedBackParam.setOpinionImg(StringUtils.joinStringByComma(strings));
                            feedBack(feedBackParam);
                        }

                        @Override
                        public void onFailure(int errorCode, final String msg) {
                            // Upload failure ends the flow here: the progress dialog is dismissed
                            // and the server message is shown, so nothing is submitted.
                            showProgressDialog(false);
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    showProgressDialog(false);
                                    ToastUtil.showToast(FeedBackActivity.this, msg);
                                }
                            });
                        }
                    });

                }
            });
        } else {
            feedBackParam.setOpinionImg("");
            showProgressDialog(true);
            feedBack(feedBackParam);
        }
    }

    private void initView() {
        mFlowLayout = findViewById(R.id.fl_feedBack);
        mFeedBackContent = findViewById(R.id.edt_feedback);
        mFeedBackPhone = findViewById(R.id.edt_FeedBack_Phone);
        mFeedBackEmail = findViewById(R.id.edt_FeedBack_Email);
        mPictureTips = findViewById(R.id.tv_PictureTips);
        mFeedBackEdtTips = findViewById(R.id.tv_feedback_tips);

        // The phone field is prefilled with the login name and can still be edited before submit.
        mFeedBackPhone.setText(UserProfile.getUserProfile().getLoginName());

        setPictureTips();

        // Each category label is inflated from item_feedback_type; selection state is kept by the
        // FlowLayout and read back in onClick.
        mFlowLayout.setAdapter(new FlowAdapter<String>(Arrays.asList(mFeedbackType)) {
            @Override
            public View getView(String o, int position) {
                LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.item_feedback_type, null, false);
                TextView textView = linearLayout.findViewById(R.id.tv_FeedBackType);
                textView.setText(o);
                return linearLayout;
            }
        });

        mRecyclerView = findViewById(R.id.rv_feedBack);

        // Starts the list with the placeholder alone, so the adapter first shows a single add
        // slot.
        mPicturePaths.add("");

        mFeedBackPicRvAdapter = new FeedBackPicRvAdapter(mPicturePaths);
        mFeedBackPicRvAdapter.setOnItemClickListener(this);
        mFeedBackPicRvAdapter.setOnItemDeleteListener(new FeedBackPicRvAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(View v, int position) {
                // A removal changes how many slots are free, so the tip is recomputed.
                setPictureTips();
            }
        });
        mRecyclerView.setAdapter(mFeedBackPicRvAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        mFeedBackContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Editing the Editable inside afterTextChanged fires the watcher again; on that
                // second pass the length is at most MAX_NUM, so nothing more is cut.
                if (s.length() > MAX_NUM) {
                    s.delete(MAX_NUM, s.length());
                }
                // Shows the running count, such as "12/1000".
                mFeedBackEdtTips.setText(s.length() + "/" + MAX_NUM);
            }
        });
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findViewById(R.id.tv_feedback_conmmit).getLayoutParams();
        // Sets the commit button's top margin to the screen height minus the navigation bar height
        // and 68 dp, which pushes it toward the bottom edge.
        lp.setMargins(0, (ScreenUtils.getScreenHeight(this) - ScreenUtils.getNavigationBarHeight(this) - DisplayUtil.dip2px(this, 68)), 0, 0);
        findViewById(R.id.tv_feedback_conmmit).setOnClickListener(this);
    }

    /**
     * Returns false and shows a toast at the first failed rule, in order: non-empty description
     * (untrimmed), at least one contact field, an 11-character phone if given, and a valid email
     * if given.
     */
    private boolean checkInput() {

        if (mFeedBackContent.getText().toString().length() == 0) {
            ToastUtil.showToast(this, "请描述您的问题或建议！");
            return false;
        }

        if (mFeedBackPhone.getText().toString().trim().length() == 0 && mFeedBackEmail.getText().toString().trim().length() == 0) {
            ToastUtil.showToast(this, "手机、邮箱请至少输入一项");
            return false;
        }

        // Only the length of the trimmed phone text is checked, not its characters.
        if (mFeedBackPhone.getText().toString().trim().length() > 0 && mFeedBackPhone.getText().toString().trim().length() != 11) {
            ToastUtil.showToast(this, "请输入正确的手机号!");
            return false;
        }

        if (mFeedBackEmail.getText().toString().trim().length() > 0 && !Utils.isVaildEmail(mFeedBackEmail.getText().toString().trim())) {
            ToastUtil.showToast(this, "请输入正确的邮箱!");
            return false;
        }


        return true;
    }

    /**
     * Sends the finished form. Both callbacks post their UI work through a Handler, dismiss the
     * progress dialog, and show a toast.
     */
    private void feedBack(FeedBackParam feedBackParam) {

        mMainApi.feedBack(feedBackParam, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String s) {

                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(false);
                        ToastUtil.showShortToast(FeedBackActivity.this, "反馈成功,感谢您的支持!", getResources().getDrawable(R.mipmap.flower));
                    }
                });

                // The activity closes one second after the success toast is posted, so the toast
                // appears before the screen goes away.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            }

            @Override
            public void onFailure(int errorCode, final String msg) {
                ZALog.d(TAG, "onFailure: " + errorCode);
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        showProgressDialog(false);
                        ToastUtil.showToast(FeedBackActivity.this, msg);
                    }
                });

            }
        });

    }

    /**
     * Builds a left panel with one back icon; tapping position PANEL_BACK finishes the activity.
     */
    public void setActionBarPanel() {

        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable icon = ContextCompat.getDrawable(this, R.mipmap.icon_login_back);
        left_panel.addPanelItem(icon, null);
        left_panel.showItem(PANEL_BACK, true);
        setActionBarPanel(left_panel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                if (panelType == ActionBarPanel.PanelType.LEFT) {
                    switch (position) {
                        case PANEL_BACK:
                            FeedBackActivity.this.finish();
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * Computes the free slots from the real pictures, not counting the placeholder. For example,
     * ["a", "b", ""] gives 3 - 2 = 1, which shows "可添加1张". With three pictures the tip is hidden,
     * but it keeps its layout space.
     */
    private void setPictureTips() {

        int realSize = 3 - (mPicturePaths.contains("") ? mPicturePaths.size() - 1 : mPicturePaths.size());

        if (realSize == 0) {
            mPictureTips.setVisibility(View.INVISIBLE);
        } else {
            mPictureTips.setVisibility(View.VISIBLE);
            mPictureTips.setText("可添加" + (3 - (mPicturePaths.contains("") ? mPicturePaths.size() - 1 : mPicturePaths.size())) + "张\n问题图");
        }

    }

    /**
     * Both branches follow the same steps: remove the placeholder, append the new paths, add the
     * placeholder back unless three pictures are present, then refresh the tip and the adapter.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the picker returns ImageItem entries under "extra_result_items", and its
        // select limit keeps the total within three.
        if (requestCode == 101 && data != null) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
            if (mPicturePaths.contains("")) {
                mPicturePaths.remove("");
            }
            for (int i = 0; i < images.size(); i++) {
                mPicturePaths.add(images.get(i).path);
            }
            // For example, [""] plus two album images gives ["a", "b"], and then the placeholder
            // is appended again; three images give a size of 3, so no add slot remains.
            if (mPicturePaths.size() != 3) {
                mPicturePaths.add("");
            }
            setPictureTips();
            mFeedBackPicRvAdapter.notifyDataSetChanged();
        }
        // Camera result: the capture activity returns the saved file path in the "file" extra.
        if (requestCode == RESULT_SELECT_IMAGE && data != null) {
            String imageUrl = data.getStringExtra("file");
            ZALog.d(TAG, "onActivityResult: " + imageUrl);
            if (mPicturePaths.contains("")) {
                mPicturePaths.remove("");
            }
            mPicturePaths.add(imageUrl);
            if (mPicturePaths.size() != 3) {
                mPicturePaths.add("");
            }
            setPictureTips();
            mFeedBackPicRvAdapter.notifyDataSetChanged();
        }
    }


}
