/*
 * Android screen that creates a new customer record or shows and edits an existing one, chosen by
 * the "type" extra passed to show. onCreate takes the passed CustomerDataReq, builds the action
 * bar, binds the views and, in edit mode, copies the record into the fields through initData. The
 * Save item is enabled only while name and phone are both filled, and afterTextChanged rebuilds
 * the bar on every edit to keep that in step. Saving validates the input, uploads any audio
 * remarks, then sends buildData() to the presenter, which answers through addCustomerSuccess,
 * addCustomerFail or showIdCardInfo. customerData, addressData and sex are shared between these
 * paths and hold the state that buildData reads back.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.AddressData;
import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.IdCardData;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.request.CustomerDataReq;
import com.galravel.insurance.module.customer.contract.AddCustomerContract;
import com.galravel.insurance.module.customer.presenter.AddCustomerPresenter;
import com.galravel.insurance.module.customer.ui.widget.AudioEditView;
import com.galravel.insurance.module.customer.ui.widget.DataInputtingItemGroup;
import com.galravel.insurance.module.customer.ui.widget.FamilyMemberView;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ImageUtil;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeSingleton;
import com.galravel.insurance.widget.dialog.DatePickerFragment;
import com.galravel.insurance.widget.dialog.WheelPickerDialog;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.galravel.insurance.widget.flowlayout.FlowAdapter;
import com.galravel.insurance.widget.flowlayout.FlowLayout;
import com.bumptech.glide.Glide;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.ui.fragment.ChooseAreaAddressFragment;
import com.minofen.appbasemodule.utils.GsonUtil;
import com.minofen.appbasemodule.utils.NumberConverter;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class AddCustomerActivity extends MVPBaseActivity<AddCustomerContract.View, AddCustomerContract.Presenter>
        implements AddCustomerContract.View, DataInputtingItemGroup.ItemOnClickListener, TextWatcher, View.OnClickListener
        , View.OnFocusChangeListener {

    /**
     * Only TYPE_ADDCUSTOMER counts as add mode; TYPE_CUSTOMERINFO, or any other value including
     * the -1 default read in onCreate, takes the edit path that titles the screen differently and
     * runs initData.
     */
    public static final int TYPE_ADDCUSTOMER = 1;
    public static final int TYPE_CUSTOMERINFO = 2;
    /**
     * Index of the back item in the left panel; it is the first and only item added there, so its
     * position is 0.
     */
    static final int PANEL_BACK = 0;


    private DataInputtingItemGroup birthdayDIIG;
    private DataInputtingItemGroup addressDIIG;
    private DataInputtingItemGroup workDIIG;
    private DataInputtingItemGroup yearlySalaryDIIG;
    private DataInputtingItemGroup customerSourceDIIG;
    private DataInputtingItemGroup cardValidDIIG;
    /**
     * Options for the customer source wheel picker, loaded from the data dictionary in initView.
     */
    private List<String> customerSource;
    private DataInputtingItemGroup customerNameDIIG;
    private DataInputtingItemGroup customerPhoneDIIG;
    private DataInputtingItemGroup emailDIIG;
    private DataInputtingItemGroup cardDIIG;
    private DataInputtingItemGroup detailAddressDIIG;
    private FlowLayout<String> flFamilyProperty;
    LinearLayout familyLabelItem;
    private LayoutInflater inflater;
    /**
     * Starts false, so Save is grey and ignored until afterTextChanged finds both name and phone
     * non-empty.
     */
    private boolean isCanClick = false;
    private AppCompatCheckBox cbLongTerm;

    FamilyMemberView familyMember;
    EditText etProperty;
    RadioGroup radioGroup;
    RadioButton radioMale;
    RadioButton radioFemale;
    int type;
    /**
     * Gender code sent by buildData: "1" for male and "0" for female, set only by the radio group
     * listener; it stays null until a radio button is checked.
     */
    private String sex;
    private TextView scanCard;

    ActivityBase mActivity;
    /**
     * Record passed in by the caller, or an empty one; buildData takes its id, tags, sound remarks
     * and word remarks, and the label screen result replaces it.
     */
    private CustomerDataReq customerData = new CustomerDataReq();
    /**
     * Compared against the result code, not the request code, in onActivityResult.
     */
    public static final int RESULT_REFRESH_LABELANDREMARK = 3;
    private TextView tvLabel, tvRemark, tvPlayTime, tvRemarkHint;
    private View audioview;
    /**
     * Used as the request code of the ID card capture, so onActivityResult compares it against
     * requestCode.
     */
    public static final int RESULT_SCANCARD = 4;

    public static void show(Activity activity, int type) {
        show(activity, type, null);
    }

    /**
     * Always starts for result with request code 0; when data is null the activity keeps its own
     * empty record.
     */
    public static void show(Activity activity, int type, CustomerDataReq data) {
        Intent intent = new Intent(activity, AddCustomerActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("CustomerData", data);
        activity.startActivityForResult(intent, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addcustomer);
        mActivity = this;
        showActionBar(true);
        // A missing extra gives -1, which is not TYPE_ADDCUSTOMER and so is handled as edit mode.
        type = getIntent().getIntExtra("type", -1);
        CustomerDataReq t = (CustomerDataReq) getIntent().getSerializableExtra("CustomerData");
        if (t != null) {
            customerData = t;
        }
        // The panel only reads isCanClick here, while initView must run before initData and before
        // familyMember is used below, or those lookups would find null views.
        setActionBarPanel();
        initView();

        if (TYPE_ADDCUSTOMER == type) {
            setActionBarTitle("新增客户");
        } else {
            setActionBarTitle("客户信息");
            initData();
        }
        Glide.with(this).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_saomiao()).crossFade().fitCenter().into((ImageView) findViewById(R.id.icon_saomiao));
        Glide.with(this).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_label_add()).crossFade().fitCenter().into((ImageView) familyMember.findViewById(R.id.iv_add));
        ((TextView) familyMember.findViewById(R.id.tv_add)).setTextColor(Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));
        ((TextView) findViewById(R.id.scanCard)).setTextColor(Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));
        // The first matching state wins: a checkbox that is not activated takes the theme text
        // color, an activated one turns red.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_activated},
                new int[]{android.R.attr.state_activated},
        };
        int[] colors = new int[]{
                Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()),
                Color.RED
        };
        CompoundButtonCompat.setButtonTintList((AppCompatCheckBox) findViewById(R.id.cb_longTerm), new ColorStateList(states, colors));
        ((AppCompatCheckBox) findViewById(R.id.cb_longTerm)).setTextColor(Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));
    }

    @Override
    protected AddCustomerContract.Presenter createPresenter() {
        return new AddCustomerPresenter();
    }


    /**
     * Builds both panels from scratch on each call, so onCreate and every afterTextChanged rebuild
     * the bar; the Save item is black when isCanClick is true and grey otherwise.
     */
    private void setActionBarPanel() {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        right_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);
        Drawable drawable = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
        left_panel.addPanelItem(drawable, null);
        int color = isCanClick ? Color.BLACK : ContextCompat.getColor(this, R.color.color_aeaeae);
        right_panel.addPanelItem(null, "保存", color);
        setActionBarPanel(left_panel, right_panel, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType type, ActionBarPanel.BasePanelAdapter parent, View v, int position) {
                if (type == ActionBarPanel.PanelType.LEFT) {
                    if (position == PANEL_BACK) {
                        mActivity.finish();
                    }
                } else {
                    // A grey Save item still gets clicks, so this check is what keeps saving off
                    // until name and phone are filled.
                    if (!isCanClick) return;
                    // ID number and email are checked only when filled in; empty values pass and
                    // are saved empty.
                    if (!Utils.isEmpty(cardDIIG.getText()) && !Utils.isIdentityCardValid(cardDIIG.getText())) {
                        showResultInfo(R.string.idCardRule);
                        return;
                    }
                    if (!Utils.isEmpty(emailDIIG.getText()) && !Utils.isVaildEmail(emailDIIG.getText())) {
                        showResultInfo(R.string.emailRule);
                        return;
                    }
                    // checkFamilyInfo returns a message when family member input is invalid and an
                    // empty value when it is fine; the message is read a second time to show it.
                    if (!Utils.isEmpty(familyMember.checkFamilyInfo())) {
                        showResultInfo(familyMember.checkFamilyInfo());
                        return;
                    }
                    // Audio remarks are uploaded first, and only on success is the record built
                    // and sent, so buildData reads the field values as they stand when the
                    // callback arrives.
                    List<AudioData> audioData = customerData.getSoundRemarkList();
                    AudioEditView.uploadAudioData(mActivity, audioData, new AudioEditView.OnUploadAudioListener() {
                        @Override
                        public void onSuccess(List<AudioData> data) {
                            mPresenter.uploadCustomerData(buildData());
                        }

                        @Override
                        public void onFail(String msg) {
                            showResultInfo(msg);
                        }
                    });
                }
            }
        });
    }

    ActionBarPanel.BasePanelAdapter left_panel;
    ActionBarPanel.BasePanelAdapter right_panel;

    /**
     * Copies the stored record into the input views; each radio button or checkbox it checks also
     * fires its listener, which fills sex and the validity text.
     */
    private void initData() {
        if (customerData == null) return;
        customerNameDIIG.setText(customerData.getCustomerName());
        cardDIIG.setText(customerData.getCustomerIdno());
        // The validity period is either the literal long-term text or a millisecond time kept as a
        // string.
        if ("长期有效".equals(customerData.getIdperiod())) {
            cardValidDIIG.setText("长期有效");
            cbLongTerm.setChecked(true);
        } else if (NumberConverter.toLong(customerData.getIdperiod()) != 0) {
            // 0 (what buildData sends for an empty field) and a missing period show no date.
            cardValidDIIG.setText(DateUtils.getDateToString(NumberConverter.toLong(customerData.getIdperiod())));
        }
        // The birthday is a nullable Long; null and 0 both leave the field empty.
        if (customerData.getBirthday() != null && customerData.getBirthday() != 0) {
            birthdayDIIG.setText(DateUtils.getDateToString(customerData.getBirthday()));
        }
        // Gender codes match the radio listener: "0" female, "1" male; any other value checks
        // neither button, so sex stays null.
        if ("0".equals(customerData.getGender())) {
            radioFemale.setChecked(true);
        } else if ("1".equals(customerData.getGender())) {
            radioMale.setChecked(true);
        }
        customerPhoneDIIG.setText(customerData.getCustomerPhone());
        emailDIIG.setText(customerData.getEmail());
        // A failing JSON parse is only printed; addressData then keeps its previous contents and
        // the rest of the fields are still filled.
        try {
            if (!Utils.isEmpty(customerData.getAddress())) {
                // The field keeps the stored area, so saving without reopening the picker keeps it.
                addressData = GsonUtil.gson.fromJson(customerData.getAddress(), AddressData.class);
                addressDIIG.setText(addressData.getProvince() + addressData.getCity() + addressData.getDistrict());
                detailAddressDIIG.setText(addressData.getDetail());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        workDIIG.setText(customerData.getCompany());
        yearlySalaryDIIG.setText(customerData.getAnnualIncome());
        customerSourceDIIG.setText(customerData.getSource());
        familyMember.setDatas(customerData.getFamilyMemberVOList());
        if (!Utils.isEmpty(customerData.getOtherPropertySituation()))
            etProperty.setText(customerData.getOtherPropertySituation());

        // The stored list is a comma-joined string, and each entry selects the flow layout child
        // at the same index as the matching dictionary item; for dictionary [A, B, C] and stored
        // "A,C", children 0 and 2 are selected, and unknown entries are skipped.
        List<String> propertys = StringUtils.splitStringByComma(customerData.getPropertySituation());
        if (propertys != null && !propertys.isEmpty()) {
            List<String> properties = flFamilyProperty.getAdapter().getDatas();
            for (int i = 0; i < propertys.size(); i++) {
                for (int j = 0; j < properties.size(); j++) {
                    if (properties.get(j).equals(propertys.get(i))) {
                        flFamilyProperty.getChildAt(j).setSelected(true);
                    }
                }
            }
        }
        initLabelRemark(customerData.getSoundRemarkList(), customerData.getTags(), customerData.getWordRemarks());
    }

    /**
     * The hint shows only when audio, labels and text remark are all empty; otherwise each part is
     * shown or hidden on its own, and an empty text remark uses INVISIBLE so it keeps its space.
     */
    private void initLabelRemark(List<AudioData> dataList, List<LabelData> labelDataList, String labelRemark) {
        if ((dataList == null || dataList.isEmpty()) && (labelDataList == null || labelDataList.isEmpty()) && Utils.isEmpty(labelRemark)) {
            tvRemarkHint.setVisibility(View.VISIBLE);
        } else {
            tvRemarkHint.setVisibility(View.GONE);
            if (labelDataList != null && !labelDataList.isEmpty()) {
                List<String> labelDescs = new ArrayList<>();
                for (LabelData d : labelDataList) {
                    labelDescs.add(d.getTagName());
                }
                tvLabel.setVisibility(View.VISIBLE);
                tvLabel.setText(StringUtils.joinStringByComma(labelDescs));
            } else {
                tvLabel.setVisibility(View.GONE);
            }
            if (dataList != null && !dataList.isEmpty()) {
                audioview.setVisibility(View.VISIBLE);
                // Only the first recording's length is shown; a first item of 12 seconds shows
                // "12’".
                tvPlayTime.setText(dataList.get(0).getSecond() + "’");
            } else {
                audioview.setVisibility(View.GONE);
            }
            if (!Utils.isEmpty(labelRemark)) {
                tvRemark.setVisibility(View.VISIBLE);
                tvRemark.setText(labelRemark);
            } else {
                tvRemark.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Builds a new request from the current inputs rather than editing the held record, and copies
     * over only id, tags and both remark fields from it.
     */
    private CustomerDataReq buildData() {

        CustomerDataReq customerData = new CustomerDataReq();
        customerData.setId(this.customerData.getId());
        customerData.setCustomerName(customerNameDIIG.getText());
        customerData.setCustomerIdno(cardDIIG.getText());
        // Only the exact long-term text is kept as text; any other value goes through DateUtils
        // and is sent as a millisecond number in string form.
        String idPeriod = "长期有效".equals(cardValidDIIG.getText()) ? "长期有效" : String.valueOf(DateUtils.getStringToDate(cardValidDIIG.getText()));
        customerData.setIdperiod(idPeriod);
        customerData.setBirthday(DateUtils.getStringToDate(birthdayDIIG.getText()));
        customerData.setGender(sex);
        customerData.setCustomerPhone(customerPhoneDIIG.getText());
        customerData.setEmail(emailDIIG.getText());
        // The detail is written only when non-empty, so clearing the field keeps the detail
        // already held in addressData.
        String detailAddress=detailAddressDIIG.getText().toString().trim();
        if(!Utils.isEmpty(detailAddress))
        {
            addressData.setDetail(detailAddress);
        }
        // The address is always sent as the JSON of addressData, even when no area was picked.
        customerData.setAddress(GsonUtil.gson.toJson(addressData));
        customerData.setCompany(workDIIG.getText());
        customerData.setAnnualIncome(yearlySalaryDIIG.getText());
        customerData.setSource(customerSourceDIIG.getText());
        customerData.setFamilyMemberVOList(familyMember.getDatas());
        String others = etProperty.getText().toString().trim();
        customerData.setOtherPropertySituation(others);//家庭财产其他填写数据
        // Selected labels are joined with commas, the same form initData splits when it restores
        // the selection.
        List<String> checkedItems = flFamilyProperty.getSelectedList();
        customerData.setPropertySituation(StringUtils.joinStringByComma(checkedItems));
        customerData.setTags(this.customerData.getTags());
        customerData.setSoundRemarkList(this.customerData.getSoundRemarkList());
        customerData.setWordRemarks(this.customerData.getWordRemarks());
        return customerData;
    }

    /**
     * Binds every view and wires its listeners; it must run before initData and before any view
     * field is used.
     */
    private void initView() {
        inflater = LayoutInflater.from(mActivity);
        List<String> propertys = DataDicManager.instance.getListItemByType("family_property");
        RelativeLayout rlLabelAndRemark = findViewById(R.id.rl_labelAndRemark);
        scanCard = findViewById(R.id.scanCard);
        tvLabel = findViewById(R.id.tvLabel_);
        tvRemark = findViewById(R.id.tv_remark);
        audioview = findViewById(R.id.audioview);
        tvPlayTime = audioview.findViewById(R.id.tv_playTime);
        tvRemarkHint = findViewById(R.id.tv_remarkHint);
        rlLabelAndRemark.setOnClickListener(this);
        scanCard.setOnClickListener(this);
        familyMember = findViewById(R.id.FamilyMember);
        birthdayDIIG = findViewById(R.id.birthdayDIIG);
        addressDIIG = findViewById(R.id.addressDIIG);
        cardValidDIIG = findViewById(R.id.cardValidDIIG);
        customerNameDIIG = findViewById(R.id.customerNameDIIG);
        customerPhoneDIIG = findViewById(R.id.customerPhoneDIIG);
        detailAddressDIIG = findViewById(R.id.detailAddressDIIG);
        yearlySalaryDIIG = findViewById(R.id.yearlySalaryDIIG);
        cardDIIG = findViewById(R.id.cardDIIG);
        customerSourceDIIG = findViewById(R.id.customerSourceDIIG);
        workDIIG = findViewById(R.id.workDIIG);
        emailDIIG = findViewById(R.id.emailDIIG);
        radioGroup = findViewById(R.id.radioGroup);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        cbLongTerm = findViewById(R.id.cb_longTerm);
        etProperty = findViewById(R.id.et_property);
        // Multi-check lets any number of property labels be selected at once.
        flFamilyProperty = (FlowLayout<String>) findViewById(R.id.fl_familyProperty);
        flFamilyProperty.setMultiChecked(true);
        customerPhoneDIIG.setInputType(InputType.TYPE_CLASS_NUMBER);
        birthdayDIIG.setItemOnClickListener(this);
        addressDIIG.setItemOnClickListener(this);
        cardValidDIIG.setItemOnClickListener(this);
        customerSourceDIIG.setItemOnClickListener(this);
        // Checking writes the long-term text into the validity field, unchecking empties it;
        // buildData tells the two cases apart by that text.
        cbLongTerm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                String idValidTime = isChecked ? "长期有效" : "";
                cardValidDIIG.setText(idValidTime);
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Any checked id other than the male button counts as female.
                sex = (checkedId == R.id.radioMale) ? "1" : "0";
            }
        });
        // Each item inflates its own label view; familyLabelItem is overwritten by each call and
        // ends up holding the last one built.
        flFamilyProperty.setAdapter(new FlowAdapter<String>(propertys) {
            @Override
            public View getView(String pro, int position) {
                familyLabelItem = (LinearLayout) inflater.inflate(R.layout.item_label_familyproperty, null, false);
                TextView tvLabel = familyLabelItem.findViewById(R.id.tv_label);
                tvLabel.setText(pro);
                return familyLabelItem;
            }
        });
        // Only name and phone changes re-evaluate Save; the other fields never enable or disable
        // it.
        customerNameDIIG.getContentEdt().addTextChangedListener(this);
        customerPhoneDIIG.getContentEdt().addTextChangedListener(this);
        // The ID number field fills gender and birthday when it loses focus, through
        // onFocusChange.
        cardDIIG.getContentEdt().setOnFocusChangeListener(this);
        customerSource = DataDicManager.instance.getListItemByType("customer_channel");
    }

    @Override
    public void onItemClick(View view) {
        // Dispatches clicks from the four picker-style fields wired in initView; other field
        // clicks do nothing.
        switch (view.getId()) {
            case R.id.addressDIIG:
                //地区选择
                ChooseAreaAddressFragment chooseAddressFragment = new ChooseAreaAddressFragment();
                // Request id 1 tags this picker; the result is accepted only for that id, stored
                // in addressData, and the fragment is removed.
                chooseAddressFragment.setFragmentWorkFinishListener(1, null, new FragmentBase.FragmentWorkFinishListener() {
                    @Override
                    public void onFragmentWorkFinish(int requestID, Bundle out) {
                        if (requestID == 1) {
                            String province = out.getString("province");
                            String city = out.getString("city");
                            String district = out.getString("district");
                            addressData.setProvince(province);
                            addressData.setCity(city);
                            addressData.setDistrict(district);
                            addressDIIG.setText(province + city + district);
                            FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                            ft.remove(chooseAddressFragment);
                            ft.commit();
                        }
                    }
                });
                FragmentTransaction ft = mActivity.getSupportFragmentManager().beginTransaction();
                // The picker is laid over the activity_base container and put on the back stack,
                // so Back closes it without a result.
                ft.add(R.id.activity_base, chooseAddressFragment, chooseAddressFragment.getFragmentTag());
                ft.addToBackStack(chooseAddressFragment.getFragmentTag());
                ft.commit();
                break;
            case R.id.birthdayDIIG:
                DatePickerFragment datePickerFragment = new DatePickerFragment();
                // Birthdays cannot be later than the current time.
                datePickerFragment.setMaxDate(System.currentTimeMillis());
                datePickerFragment.show(getSupportFragmentManager()).setOnDateInputListener(new DatePickerFragment.OnDateInputListener() {
                    @Override
                    public void getDate(int year, int month, int day) {
                        // The date is built without zero padding, for example 1990, 3, 7 gives
                        // "1990-3-7", and is read back by DateUtils in buildData.
                        String date = year + "-" + month + "-" + day;
                        birthdayDIIG.setText(date);

                    }
                });
                break;

            case R.id.cardValidDIIG:
                DatePickerFragment datePickerFragment2 = new DatePickerFragment();
                // Validity dates cannot be earlier than the current time.
                datePickerFragment2.setMinDate(System.currentTimeMillis());
                datePickerFragment2.show(getSupportFragmentManager()).setOnDateInputListener(new DatePickerFragment.OnDateInputListener() {
                    @Override
                    public void getDate(int year, int month, int day) {
                        String date = year + "-" + month + "-" + day;
                        // Picking a concrete date clears the long-term box first; its listener
                        // empties the field, and the date is set after that.
                        cbLongTerm.setChecked(false);
                        cardValidDIIG.setText(date);
                    }
                });
                break;

            case R.id.customerSourceDIIG:
                //客户来源
                WheelPickerDialog dialog = WheelPickerDialog.create("客户来源", customerSource);
                dialog.show(getSupportFragmentManager());
                dialog.setOnSelectListener(new WheelPickerDialog.OnSelectListener() {
                    @Override
                    public void onSelectClick(String content) {
                        customerSourceDIIG.setText(content);
                    }
                });
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields are read whichever one changed, so Save becomes active only when name and
        // phone are both non-empty.
        isCanClick = !Utils.isEmpty(customerNameDIIG.getText()) && !Utils.isEmpty(customerPhoneDIIG.getText());
        setActionBarPanel();
    }

    @Override
    public void addCustomerSuccess() {
        Intent intent = new Intent();
        if (TYPE_ADDCUSTOMER == type) {
            this.setResult(ContactsIndexActivity.RESULT_REFRESH_ALLCUSTOMER, intent);
        } else {
            this.setResult(10, intent);
        }
        this.finish();
    }

    @Override
    public void addCustomerFail(int code, final String id, String msg) {
        CommomDialog commomDialog = new CommomDialog(this, msg);
        if (code == 1000012 || code == 1000011) {
            commomDialog.setNegativeButton("知道了", null).show();
        } else if (code == 1000013) {
            int color = ContextCompat.getColor(this, R.color.color_aeaeae);
            commomDialog.setPositiveButton("知道了", null)
                    .setNegativeButton("替代旧信息", color, new CommomDialog.OnNegativeListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            // The form is rebuilt and given the id returned with the failure, so
                            // the resubmission targets that record.
                            CustomerDataReq customerData = buildData();
                            customerData.setId(id);
                            mPresenter.uploadCustomerData(customerData);
                        }
                    }).show();
        } else {
            showResultInfo(msg);
        }
    }

    @Override
    public void showIdCardInfo(IdCardData data) {
        customerNameDIIG.setText(data.getCertiName());
        cardDIIG.setText(data.getCertiNo());
        birthdayDIIG.setText(data.getBirthday());
        if ("男".equals(data.getGender())) {
            radioMale.setChecked(true);
        } else if ("女".equals(data.getGender())) {
            radioFemale.setChecked(true);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.scanCard:
                checkPermission(new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionListener() {
                    @Override
                    public void permissionGranted() {
                        Intent intent = new Intent(AppConstant.ACTION_IMAGE_GET_CAPTURE);
                        intent.putExtra("type", "请将身份证正面完全放入取景框中");
                        startActivityForResult(intent, RESULT_SCANCARD);
                    }

                    @Override
                    public void permissionDenied() {
                        showResultInfo(R.string.getPermission_fail);
                    }
                });
                break;
            case R.id.rl_labelAndRemark:
                LabelAndRemarkActivity.show(this, -2, customerData);
                break;
        }
    }
    /**
     * Shared between initData, the area picker callback and buildData; it persists for the life
     * of the activity and is only changed by those places.
     */
    AddressData addressData = new AddressData();
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_REFRESH_LABELANDREMARK:
                if (data != null) {
                    // The returned record replaces the held one, so the tags and remarks that
                    // buildData copies come from this copy.
                    customerData = (CustomerDataReq) data.getSerializableExtra("CustomerData");
                    initLabelRemark(customerData.getSoundRemarkList(), customerData.getTags(), customerData.getWordRemarks());
                    return;
                }
                break;

        }
        if (requestCode == RESULT_SCANCARD) {
            if (data != null) {
                String imageFilePath = data.getStringExtra("file");
                // The captured image file is turned into a string; an empty string means the file
                // could not be read, and no request is sent.
                String imagestr = ImageUtil.instance().bitmapToString(imageFilePath);
                if (Utils.isEmpty(imagestr)) {
                    showResultInfo("文件不存在");
                    return;
                }
                mPresenter.getIdCardInfo(imagestr);
            }
        }

    }

    /**
     * On losing focus a valid ID number sets gender and birthday from the number; the gender codes
     * match the radio listener, so sex follows through it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        //身份证失去焦点自动填充性别、生日
        if (!hasFocus) {
            String idcard = cardDIIG.getText();
            if (!Utils.isEmpty(idcard) && Utils.isIdentityCardValid(idcard)) {
                String sex = Utils.getGenderByIdCard(idcard);
                if ("0".equals(sex)) {
                    radioFemale.setChecked(true);
                } else if ("1".equals(sex)) {
                    radioMale.setChecked(true);
                }
                String birthday = Utils.getBirthdayByIdCard(idcard);
                birthdayDIIG.setText(birthday);
            }
        }
    }
}
