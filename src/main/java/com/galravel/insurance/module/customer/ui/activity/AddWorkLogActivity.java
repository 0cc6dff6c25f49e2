/*
 * Runs the screen for writing a new visit log, or for viewing an existing one and then editing it.
 * The show methods start it with a mode, a list position and a VisitData. onCreate either uses
 * that record as it came or, when opened from a push notification, first fetches the full detail
 * from the server; initData then fills the form and setActionBarPanel switches between read-only
 * and editable modes. The static visitData holds the record in use: buildData copies the form back
 * into it, and a save runs as a chain of audio upload, upload of locally picked pictures, then
 * uploadVisitData. Every finish sets result code 100 with the chosen date.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogDetailData;
import com.galravel.insurance.module.customer.ui.adapter.VisitPictureAdapter;
import com.galravel.insurance.module.customer.ui.widget.AudioEditView;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.secret.bean.request.UploadImageReq;
import com.galravel.insurance.module.secret.util.ScreenUtils;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ImageUtil;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeSingleton;
import com.galravel.insurance.widget.dialog.DatePickerFragment;
import com.galravel.insurance.widget.dialog.TimePickerFragment;
import com.galravel.insurance.widget.dialog.WheelPickerDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.preview.ImagePreviewActivity;
import com.minofen.appbasemodule.datadictionary.DataDicItem;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 新增/编辑日志
 */
public class AddWorkLogActivity extends ActivityBase implements RadioGroup.OnCheckedChangeListener, DataInputtingItemGroup.ItemOnClickListener, View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, TextWatcher, BaseQuickAdapter.OnItemClickListener {

    /**
     * Any type other than TYPE_ADDWORKLOG is handled as detail mode, including -1 when the extra
     * is missing.
     */
    public static final int TYPE_ADDWORKLOG = 10;//新增日志
    public static final int TYPE_WORKLOGINFO = 20;//详情
    /**
     * sFrom is the extra key checked in onCreate; when its value equals sJiGUang the detail is
     * fetched from the server before the form is filled.
     */
    public static String sVisitData = "VisitData";
    public static String sFrom = "from";
    public static String sJiGUang = "jiguang";
    /**
     * Static, so it is shared by every instance and outlives the screen; onCreate replaces it only
     * when the intent carries a non-null record, buildData writes the form into it, and
     * uploadVisitData stores the server id on it.
     */
    public static VisitData visitData = new VisitData();
    /**
     * Label of the right panel item: RIGHT_PANEL_SAVE in editable mode, RIGHT_PANEL_EDIT in
     * read-only mode.
     */
    static final String RIGHT_PANEL_EDIT = "编辑";
    static final String RIGHT_PANEL_SAVE = "保存";
    /**
     * Index of the back icon, the only item added to the left panel.
     */
    static final int PANEL_BACK = 0;
    /**
     * onActivityResult uses this code to tell image picker results apart; any other OK result with
     * data is handled as a customer pick.
     */
    private static final int REQUEST_IMAGEPICKER_CODE = 1000;
    int type, position;
    DataDicManager dicManager;
    ActionBarPanel.BasePanelAdapter left_panel, right_panel;
    private Activity mActivity;
    private View transparentView;
    private RadioButton rbTelephoneVisit, rbvisit;//电话拜访、上门拜访
    private DataInputtingItemGroup dateDIIG, remindDIIG, customerNameDIIG, customerPhoneDIIG, visitAddressDIIG;
    private ImageView ivAddCustomer;
    private TextView tvTime, tvVisitPictureHint;//tv_visitPictureHint选择照片提示
    private View llAudioAndPicture;
    private RelativeLayout rlAudioView;
    private AudioEditView audioEditView;
    private RecyclerView rvVisitPicture;
    private VisitPictureAdapter visitPictureAdapter;

    /**
     * Replaced by a new list on every onActivityResult, then filled with the paths of the newly
     * picked images.
     */
    private List<String> visitPics = new ArrayList<>();
    private List<DataDicItem> typeListItem;

    /**
     * True only when both the date text and the customer name are non-empty; afterTextChanged
     * recomputes it, and in add mode the save item is grey and ignores clicks until it is true.
     */
    private boolean isCanClick = false;
    /**
     * "1" for a telephone visit, "2" for an on-site visit; onCheckedChanged sets it and buildData
     * writes it to the record.
     */
    private String visitType = "1";
    private boolean isShowSubordinate;

    /**
     * Same as the five-argument show with isShowSubordinate false.
     */
    public static void show(Fragment fragment, int type, int position, VisitData visitData) {
        show(fragment, type, position, visitData, false);
    }

    /**
     * Started with request code 0; the extra keys used here are the ones onCreate reads back, and
     * finish answers with result code 100.
     */
    public static void show(Fragment fragment, int type, int position, VisitData visitData, boolean isShowSubordinate) {
        Intent intent = new Intent(fragment.getActivity(), AddWorkLogActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("VisitData", visitData);
        intent.putExtra("position", position);
        intent.putExtra("isShowSubordinate", isShowSubordinate);
        fragment.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addworklog);
        mActivity = this;

        // initView runs before either data branch because initData and setActionBarPanel both work
        // on the views it looks up.
        type = getIntent().getIntExtra("type", -1);
        position = getIntent().getIntExtra("position", -1);
        isShowSubordinate = getIntent().getBooleanExtra("isShowSubordinate", false);
        // May be null on the normal path; the push path calls getId on it, so that path needs it
        // set.
        final VisitData intentVisitData = (VisitData) getIntent().getSerializableExtra("VisitData");

        //控件初始化
        initView();

        //数据字典
        dicManager = DataDicManager.instance;

        //极光推送跳转，参数不全，需查询详情
        if (sJiGUang.equals(getIntent().getStringExtra(sFrom))) {
            // On the push path the server detail is copied onto the intent's record, and both
            // filling and mode setup wait for the response, so audioEditView stays null until
            // then. This path always ends in read-only detail mode, whatever type was passed.
            BaoaApi.getInstance().getCustomerApi().getWorkLogDetailData(intentVisitData.getId(), new HttpResponseListener<WorkLogDetailData>() {
                @Override
                public void onResponse(WorkLogDetailData workLogDetailData) {
                    ZALog.d("AddWorkLogActivity", workLogDetailData.toString());
                    intentVisitData.setVisitTime(workLogDetailData.getVisitTime());
                    intentVisitData.setType(workLogDetailData.getType());
                    intentVisitData.setCustomerName(workLogDetailData.getCustomerName());
                    intentVisitData.setCustomerPhone(workLogDetailData.getCustomerPhone());
                    intentVisitData.setNoticeTime(workLogDetailData.getNoticeTime());
                    intentVisitData.setVisitPlace(workLogDetailData.getVisitPlace());
                    intentVisitData.setSoundRemarkList(workLogDetailData.getsoundRemarkList());
                    intentVisitData.setVisitImg(workLogDetailData.getVisitImg());

                    // intentVisitData has already been dereferenced above, so this check cannot change
                    // the outcome here.
                    if (intentVisitData != null) {
                        visitData = intentVisitData;
                    }

                    //填充数据
                    initData();

                    setActionBarTitle("日志详情");
                    setActionBarPanel(false);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // On failure the form stays unfilled and no action bar panels are set.
                    showResultInfo("查询详情失败!");
                    ZALog.d("AddWorkLogActivity", Log.getStackTraceString(new Throwable()));
                }
            });
        } else {

            //传递参数
            if (intentVisitData != null) {
                // Without a record in the intent, the static visitData keeps whatever value it
                // already holds.
                visitData = intentVisitData;
            }

            //填充数据
            initData();

            // Add mode opens editable; every other mode opens read-only.
            if (type == TYPE_ADDWORKLOG) {
                setActionBarTitle("新增日志");
                setActionBarPanel(true);
            } else {
                setActionBarTitle("日志详情");
                setActionBarPanel(false);
            }
        }

    }

    /**
     * Maps the record type to a radio button: "1" checks telephone, "2" checks on-site, and an
     * empty type is set to "1" with no button checked.
     */
    private void initData() {

        if (Utils.isEmpty(visitData.getType())) {
            visitData.setType("1");
        } else if ("1".equals(visitData.getType())) {
            rbTelephoneVisit.setChecked(true);
        } else if ("2".equals(visitData.getType())) {
            rbvisit.setChecked(true);
        }

        //拜访时间数据
        String date = DateUtils.getDateToString(Long.valueOf(visitData.getVisitTime()));
        // visitTime is a millisecond count in a String, parsed with Long.valueOf. The tag keeps
        // only the "yyyy年MM月dd日" part because buildData joins it with the time and parses
        // "yyyy年MM月dd日 HH:mm"; the shown text adds the weekday in front.
        dateDIIG.setTag(DateUtils.getDateToString(Long.valueOf(visitData.getVisitTime()), "yyyy年MM月dd日"));
        dateDIIG.setText(DateUtils.getWeek(date) + " " + DateUtils.getDateToString(Long.valueOf(visitData.getVisitTime()), "yyyy年MM月dd日"));
        customerNameDIIG.setText(visitData.getCustomerName());

        // In add mode tvTime keeps the layout's text, and the reminder defaults to the dictionary
        // value for key "5M".
        if (type != TYPE_ADDWORKLOG) {

            String s = DateUtils.getDateToString(Long.valueOf(visitData.getVisitTime()), "HH:mm");//12:00
            tvTime.setText(s);

            // noticeTime holds a remind_time key; the tag keeps the display value, which buildData
            // turns back into a key with getDicKeyFromListByValue.
            String remindDate = dicManager.getDicValueFromListByKey("remind_time", visitData.getNoticeTime());
            remindDIIG.setTag(remindDate);
            remindDIIG.setText("提前" + remindDate);
        } else {
            //提前5分钟DataInputtingItemGroup需要tag设置
            String remindDate = dicManager.getDicValueFromListByKey("remind_time", "5M");
            remindDIIG.setTag(remindDate);
            remindDIIG.setText("提前" + remindDate);
        }

        // When viewing a subordinate's log the phone number is masked through Utils.settingphone.
        customerPhoneDIIG.setText(isShowSubordinate ? Utils.settingphone(visitData.getCustomerPhone()) : visitData.getCustomerPhone());//查看下属日志时电话号码脱敏
        visitAddressDIIG.setText(visitData.getVisitPlace());

        // A new AudioEditView is made on each initData call; setActionBarPanel, buildData and the
        // save chain all use it, so they must run after initData.
        audioEditView = AudioEditView.delegation(this, rlAudioView, visitData.getSoundRemarkList(), visitData.getVisitPoints(), "记录拜访要点、结果及后续计划");

        // visitImg is a comma-joined list of picture addresses, split here into one adapter entry
        // each.
        visitPictureAdapter.setNewData(StringUtils.splitStringByComma(visitData.getVisitImg()));
        updateSelectPicHint();

        // The watchers are added after the texts are set, so filling the form does not run
        // afterTextChanged; later edits and customer picks do.
        customerNameDIIG.getContentEdt().addTextChangedListener(this);
        customerPhoneDIIG.getContentEdt().addTextChangedListener(this);

        //换肤（加载主题样式图片）
        Glide.with(this).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_label_add()).crossFade().fitCenter().into((ImageView) findViewById(R.id.iv_addCustomer));
        // The themed selected icon loads asynchronously; once it arrives it is wrapped in a state
        // list with the default circle icon, sized to 18dp and put in place of the drawable set by
        // initRadioButton.
        Glide.with(this).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_full_select()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
                bd.setBounds(0, 0, resource.getWidth(), resource.getHeight());
                Drawable drawable = ThemeSingleton.getInstance().getStateListBgDrawable(getResources().getDrawable(R.mipmap.icon_cir_select), bd);
                drawable.setBounds(0, 0, Utils.dip2px(getApplicationContext(), 18), Utils.dip2px(getApplicationContext(), 18));
                ((RadioButton) findViewById(R.id.rb_visit)).setCompoundDrawables(drawable, null, null, null);
            }
        });

        Glide.with(this).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_full_select()).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                BitmapDrawable bd = new BitmapDrawable(getResources(), resource);
                Drawable drawable = ThemeSingleton.getInstance().getStateListBgDrawable(getResources().getDrawable(R.mipmap.icon_cir_select), bd);
                drawable.setBounds(0, 0, Utils.dip2px(getApplicationContext(), 18), Utils.dip2px(getApplicationContext(), 18));
                ((RadioButton) findViewById(R.id.rb_telephoneVisit)).setCompoundDrawables(drawable, null, null, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        //详情未加载完成时audioEditView尚未创建
        if (audioEditView != null) {
            // Playback is stopped so audio does not keep going after the screen is gone.
            audioEditView.stopPlay();
        }
        super.onDestroy();
    }

    /**
     * Rebuilds both panels on every call; it runs on mode changes and also on every watched text
     * change, so the save item's colour follows isCanClick.
     */
    private void setActionBarPanel(boolean isAbleEdit) {

        // transparentView is shown in read-only mode and hidden in editable mode.
        transparentView.setVisibility(isAbleEdit ? View.GONE : View.VISIBLE);

        audioEditView.setIsAudioDelete(isAbleEdit);

        visitPictureAdapter.setIsDelete(isAbleEdit);
        tvVisitPictureHint.setEnabled(isAbleEdit);

        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable icon = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
        left_panel.addPanelItem(icon, null);

        // No right panel item is made when viewing a subordinate's log, so that case has no way
        // into edit mode.
        if (!isShowSubordinate) {
            //查看下属日志时屏蔽编辑
            int color;
            // The colour is used only in add mode; in detail mode the label keeps its default
            // colour.
            if (isCanClick) {
                color = Color.BLACK;
            } else {
                color = ContextCompat.getColor(this, R.color.color_aeaeae);
            }

            right_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);
            String str = isAbleEdit ? RIGHT_PANEL_SAVE : RIGHT_PANEL_EDIT;
            if (type == TYPE_ADDWORKLOG) {
                right_panel.addPanelItem(null, str, color);
            } else {
                right_panel.addPanelItem(null, str);
            }
        }

        // The listener captures isAbleEdit from this call; because the panels are rebuilt on each
        // call, it always matches the current mode.
        setActionBarPanel(left_panel, right_panel, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel.BasePanelAdapter parent, View v, int pos) {
                if (panelType == ActionBarPanel.PanelType.LEFT) {
                    if (pos == PANEL_BACK) {
                        mActivity.finish();
                    }
                } else {
                    // In add mode save is ignored until the date and customer name are both filled
                    // in.
                    if (!isCanClick && type == TYPE_ADDWORKLOG)
                        return;

                    // In read-only mode the item means Edit and only switches to editable mode; in
                    // editable mode it means Save and starts the upload chain.
                    if (!isAbleEdit) {
                        setActionBarPanel(true);
                    } else {
                        //音频上传成功
                        audioEditView.uploadAudioData(new AudioEditView.OnUploadAudioListener() {
                            @Override
                            public void onSuccess(List<AudioData> audioData) {
                                //图片上传成功
                                uploadImage();
                            }

                            @Override
                            public void onFail(String errorMsg) {
                                showResultInfo(errorMsg);
                            }
                        });
                    }
                }
            }
        });
    }

    private void uploadImage() {

        final List<String> stringList = new ArrayList<>();
        final List<String> data = visitPictureAdapter.getData();
        for (String s : data) {
            // Only local picks (no http URL) are encoded and uploaded. Remote URLs go to the log
            // unchanged.
            if (!StringUtils.isUrlPrefix(s)) {
                stringList.add(s);
            }
        }

        List<UploadImageReq.UploadImageInfo> list = initUploadImgData(stringList);

        //如果原始地址长度为0
        if (list.size() == 0) {
            uploadVisitData(data);
        } else {
            BaoaApi.getInstance().getSecretApi().uploadImage(list, new HttpResponseListener<List<String>>(mActivity) {
                @Override
                public void onResponse(List<String> urlList) {

                    //将urlList里的url替换原始的文件路径
                    for (int i = 0; i < stringList.size(); i++) {
                        for (int j = 0; j < data.size(); j++) {
                            if (stringList.get(i).equals(data.get(j))) {
                                data.set(j, urlList.get(i));
                            }
                        }
                    }

                    uploadVisitData(data);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    showResultInfo(msg);
                }
            });
        }
    }

    /*保存日志*/
    private void uploadVisitData(List<String> urlList) {

        // The local name shadows the field, but buildData returns the static visitData itself, so
        // the picture list is set on the shared record.
        VisitData visitData = buildData();
        visitData.setVisitImg(StringUtils.joinStringByComma(urlList));

        BaoaApi.getInstance().getCustomerApi().uploadVisitData(visitData, new HttpResponseListener<VisitData>(mActivity) {
            @Override
            public void onResponse(VisitData o) {
                // Storing the server id on the shared record means the next save from this screen
                // sends the same id; after a successful save the screen goes back to read-only
                // mode.
                if (o != null) {
                    AddWorkLogActivity.visitData.setId(o.getId());
                }
                setActionBarPanel(false);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showResultInfo(msg);
            }
        });
    }

    /*传递参数，标记日期*/
    @Override
    public void finish() {
        // Runs on back and on every other finish; dateTime is the date tag in "yyyy年MM月dd日" form.
        Intent i = new Intent();
        i.putExtra("dateTime", (String) dateDIIG.getTag());
        setResult(100, i);
        super.finish();
    }

    /**
     * Each path is encoded with ImageUtil.bitmapToString, and the suffix is taken from the last
     * dot onward, e.g. "/p/a.jpg" gives ".jpg"; the output list keeps the input order, which
     * uploadImage depends on.
     */
    private List<UploadImageReq.UploadImageInfo> initUploadImgData(List<String> data) {
        List<UploadImageReq.UploadImageInfo> list = new ArrayList<>();
        UploadImageReq uploadImageReq = new UploadImageReq();
        for (String s : data) {
            String imagestr = ImageUtil.instance().bitmapToString(s);
            String substring = s.substring(s.lastIndexOf("."), s.length());
            UploadImageReq.UploadImageInfo uploadImageInfo = uploadImageReq.new UploadImageInfo();
            uploadImageInfo.setImage(imagestr);
            uploadImageInfo.setSuffix(substring);
            list.add(uploadImageInfo);
        }
        return list;
    }

    /**
     * Example: tag "yyyy年MM月dd日" form plus " " plus tvTime text such as "09:30" is parsed with
     * "yyyy年MM月dd日 HH:mm" into the visit time.
     */
    private VisitData buildData() {

        String s = dateDIIG.getTag() + " " + tvTime.getText();

        /*拜访时间*/
        visitData.setVisitTime(DateUtils.getStringToDate(s, "yyyy年MM月dd日 HH:mm"));

        /*提醒时间*/
        String str = (String) remindDIIG.getTag();
        // Turns the chosen display value back into its remind_time dictionary key.
        String key = dicManager.getDicKeyFromListByValue("remind_time", str);
        visitData.setNoticeTime(key);

        /*客户姓名*/
        visitData.setCustomerName(customerNameDIIG.getText());
        visitData.setCustomerPhone(customerPhoneDIIG.getText());

        /*拜访地点*/
        visitData.setVisitPlace(visitAddressDIIG.getText());

        /*音频*/
        visitData.setSoundRemarkList(audioEditView.getAudioData());
        // Besides the recorded audio list, the typed visit points are also taken from
        // audioEditView.
        visitData.setVisitPoints(audioEditView.getWordRemarks());

        /*电话拜访 拜访类型(1:电话拜访 2:上门拜访)*/
        visitData.setType(visitType);

        return visitData;
    }

    private void initView() {
        transparentView = findViewById(R.id.transparentView);
        RadioGroup visitRadioGroup = findViewById(R.id.visitRadioGroup);
        rbTelephoneVisit = findViewById(R.id.rb_telephoneVisit);
        rbvisit = findViewById(R.id.rb_visit);

        dateDIIG = findViewById(R.id.dateDIIG);
        remindDIIG = findViewById(R.id.remindDIIG);
        customerNameDIIG = findViewById(R.id.customerNameDIIG);
        ivAddCustomer = findViewById(R.id.iv_addCustomer);

        tvTime = findViewById(R.id.tv_time);
        customerPhoneDIIG = findViewById(R.id.customerPhoneDIIG);
        visitAddressDIIG = findViewById(R.id.visitAddressDIIG);

        rlAudioView = findViewById(R.id.rl_audioView);
        tvVisitPictureHint = findViewById(R.id.tv_visitPictureHint);
        llAudioAndPicture = findViewById(R.id.ll_audioAndPicture);

        rvVisitPicture = findViewById(R.id.rv_visitPicture);
        // Pictures are shown in a grid of four columns.
        rvVisitPicture.setLayoutManager(new GridLayoutManager(mActivity, 4));
        visitPictureAdapter = new VisitPictureAdapter(new ArrayList<String>());
        rvVisitPicture.setAdapter(visitPictureAdapter);
        visitPictureAdapter.setOnItemChildClickListener(this);
        visitPictureAdapter.setOnItemClickListener(this);

        visitRadioGroup.setOnCheckedChangeListener(this);

        // Both buttons start with the local selector drawable until the themed icons loaded in
        // initData replace it.
        initRadioButton(rbTelephoneVisit);
        initRadioButton(rbvisit);

        remindDIIG.setItemOnClickListener(this);
        dateDIIG.setItemOnClickListener(this);

        tvTime.setOnClickListener(this);
        ivAddCustomer.setOnClickListener(this);
        tvVisitPictureHint.setOnClickListener(this);
    }

    /**
     * The bounds are 50 by 50 pixels, not dp, so the size changes with screen density.
     */
    private void initRadioButton(RadioButton radioButton) {
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.selector_addworklog_rb);
        drawable.setBounds(0, 0, 50, 50);
        radioButton.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

        // Any checked id other than the telephone button counts as on-site. For telephone visits
        // the audio, pictures and address are hidden, but buildData still saves whatever they
        // hold.
        boolean isEtc = checkedId == R.id.rb_telephoneVisit;
        visitType = isEtc ? "1" : "2";

        llAudioAndPicture.setVisibility(isEtc ? View.GONE : View.VISIBLE);
        visitAddressDIIG.setVisibility(isEtc ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(View view) {
        switch (view.getId()) {
            case R.id.dateDIIG:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // Dates before the current moment cannot be picked.
                datePickerFragment.setMinDate(System.currentTimeMillis());
                datePickerFragment.show(getSupportFragmentManager()).setOnDateInputListener(new DatePickerFragment.OnDateInputListener() {
                    @Override
                    public void getDate(int year, int month, int day) {
                        // The month is used as the picker gives it; the "y-M-d" string is only for
                        // the weekday, while the tag keeps the 年月日 form that buildData parses.
                        String date = year + "-" + month + "-" + day;
                        String week = DateUtils.getWeek(date);
                        String s = year + "年" + month + "月" + day + "日";
                        dateDIIG.setTag(s);
                        dateDIIG.setText(week + " " + s);
                    }
                });
                break;
            case R.id.remindDIIG:
                // The options are the remind_time dictionary values; the chosen one goes into the
                // tag and is mapped back to its key on save.
                List<String> remindTimeList = dicManager.getListItemByType("remind_time");
                WheelPickerDialog wheelPickerDialog = WheelPickerDialog.create("选择提醒时间", remindTimeList);
                wheelPickerDialog.show(getSupportFragmentManager());
                wheelPickerDialog.setOnSelectListener(new WheelPickerDialog.OnSelectListener() {
                    @Override
                    public void onSelectClick(String title) {
                        remindDIIG.setTag(title);
                        remindDIIG.setText("提前" + title);
                    }
                });
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_addCustomer:
                // One customer is picked. Its result is handled by the non-image branch of
                // onActivityResult.
                ContactsIndexActivity.show(mActivity, ContactsIndexActivity.TYPE_SELECT_CUSTOMER, true);
                break;
            case R.id.tv_time:
                TimePickerFragment timePickerFragment = new TimePickerFragment();
                timePickerFragment.show(getSupportFragmentManager());
                timePickerFragment.setOnTimeInputListener(new TimePickerFragment.OnTimeInputListener() {
                    @Override
                    public void getTime(String hourOfDay, String minute) {
                        // The picker returns hour and minute as strings; the "hour:minute" text is
                        // later parsed by buildData as HH:mm.
                        tvTime.setText(hourOfDay + ":" + minute);
                    }
                });
                break;
            case R.id.tv_visitPictureHint:
                // Camera and storage permissions are requested first; the picker limit is the
                // number of free picture slots, MAX_SELECT_PIC_NUM minus the adapter's item count.
                checkPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        selectPic(VisitPictureAdapter.MAX_SELECT_PIC_NUM - visitPictureAdapter.getItemCount());
                    }

                    @Override
                    public void permissionDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
                break;
        }
    }

    /**
     * The limit is set on the shared ImagePicker instance, so it stays in effect for later uses of
     * the picker; cropping is off and the camera entry is shown.
     */
    private void selectPic(int selectImage) {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        imagePicker.setSelectLimit(selectImage);
        Intent intent = new Intent(mActivity, ImageGridActivity.class);
        startActivityForResult(intent, REQUEST_IMAGEPICKER_CODE);
    }

    private void updateSelectPicHint() {
        // Example: with two pictures shown, the hint reads MAX_SELECT_PIC_NUM minus two; when all
        // slots are full the hint is hidden, which also removes the way into the picker.
        if (visitPictureAdapter.getItemCount() == VisitPictureAdapter.MAX_SELECT_PIC_NUM) {
            tvVisitPictureHint.setVisibility(View.GONE);
        } else {
            tvVisitPictureHint.setVisibility(View.VISIBLE);
            int num = VisitPictureAdapter.MAX_SELECT_PIC_NUM - visitPictureAdapter.getItemCount();
            tvVisitPictureHint.setText("可上传" + num + "张照片");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        visitPics = new ArrayList<>();
        // The picker branch checks only for a result Intent and the request code, not resultCode.
        if (data != null && requestCode == REQUEST_IMAGEPICKER_CODE) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            for (ImageItem imageItem : images) {
                visitPics.add(imageItem.path);
            }
            visitPictureAdapter.addData(visitPics);
            updateSelectPicHint();
        } else if (resultCode == RESULT_OK && data != null) {
            List<ContactsEntity> contacts = (List<ContactsEntity>) data.getSerializableExtra("contacts");
            ContactsEntity contactsEntity = contacts.get(0);
            customerNameDIIG.setText(contactsEntity.getName());
            customerPhoneDIIG.setText(contactsEntity.getPhone());
            visitData.setCustomerId(contactsEntity.getId());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // A child click in the picture grid removes that picture, which frees a slot and updates
        // the hint.
        visitPictureAdapter.remove(position);
        updateSelectPicHint();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Runs after any change to the name or phone field, recomputes isCanClick from the date text
     * and name, and rebuilds the panels in editable mode.
     */
    @Override
    public void afterTextChanged(Editable s) {

        //日期
        String weekDate = dateDIIG.getText();

        //客户
        String name = customerNameDIIG.getText();
        isCanClick = !Utils.isEmpty(weekDate) && !Utils.isEmpty(name);

        setActionBarPanel(true);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ImageInfo> imageInfo = new ArrayList<>();
        List<String> imgUrls = visitPictureAdapter.getData();
        for (int i = 0; i < imgUrls.size(); i++) {
            ImageInfo info = new ImageInfo();
            String imgurl = imgUrls.get(i);
            info.setBigImageUrl(imgurl);
            info.setThumbnailUrl(imgurl);
            View imageView = rvVisitPicture.getChildAt(i);

            //以下参数为动态动画准备
            info.imageViewWidth = imageView.getWidth();
            info.imageViewHeight = imageView.getHeight();
            int[] points = new int[2];
            imageView.getLocationInWindow(points);
            info.imageViewX = points[0];
            // The status bar height is subtracted so the Y position is measured from below the
            // status bar.
            info.imageViewY = points[1] - ScreenUtils.getStatusHeight(mActivity);
            imageInfo.add(info);
        }

        Intent intent = new Intent(mActivity, ImagePreviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable(ImagePreviewActivity.IMAGE_INFO, (Serializable) imageInfo);
        bundle.putInt(ImagePreviewActivity.CURRENT_ITEM, position);
        intent.putExtras(bundle);
        mActivity.startActivity(intent);
        // The default window transition is turned off so only the preview's own animation is
        // shown.
        mActivity.overridePendingTransition(0, 0);
    }
}
