/*
 * Registration screen where the user enters a phone number, a password and an SMS code, then
 * submits them to create an account. Each edit in any of the three fields runs onTextChanged,
 * which enables the register button only when all three are non-empty. Tapping the code button
 * checks the phone number, starts a 60-second countdown on a worker thread and requests the SMS
 * code. The worker thread posts SENDING and RESEND messages to EventHandler, which redraws the
 * code button on the main thread. The shared `time` field is decremented by the worker thread,
 * read by the handler for the label, and reset by the handler on RESEND.
 */
package com.galravel.insurance.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.ClearEditText;
import com.za.deviceinfo.EventManager;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

import java.lang.ref.WeakReference;

public class RegisterActivity extends ActivityBase implements View.OnClickListener, ClearEditText.OnEditTextListener {

    /**
     * Index of the back item in the left action-bar panel; it is the only item added in
     * setActionBarPanel, so its position is 0.
     */
    static final int PANEL_BACK = 0;
    /**
     * Type code passed to sendSmsCaptcha along with the phone number when the SMS code is
     * requested from this screen.
     */
    static final String REGISTER_SMS_TYPE = "1";

    ActionBarPanel.BasePanelAdapter left_panel;
    Activity mActivity;

    private View vjobnumber;
    private TextView jobnumber;
    private ClearEditText phoneValue;
    private ClearEditText etPassWord;
    private ImageView ivSeePwd;
    private ClearEditText etMsgCodeValue;
    private TextView tvIdentifyingCode;
    private TextView tvRegister;
    private TextView tvUserProtocol;

    /**
     * True while the password is shown in plain text; togglePasswordVisibility reads it to choose
     * the new mode, then flips it.
     */
    private boolean isSeePwd = false;
    /**
     * Seconds left before the SMS code can be requested again; it counts down from 60 and is put
     * back to 60 when the countdown ends.
     */
    private int time = 60;

    /**
     * Message codes the countdown thread sends to EventHandler; SENDING refreshes the label and
     * RESEND ends the countdown.
     */
    private static final int SENDING = -1;
    private static final int RESEND = -2;
    /**
     * Created in initView on the main thread, so the messages the countdown thread sends to it are
     * handled on the UI thread, where views may be changed.
     */
    private Handler mhandler;



    UserApi mUserApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        mUserApi = BaoaApi.getInstance().getUserApi();
        mActivity = this;
        showActionBar(true);
        setActionBarTitle("注册");
        setActionBarPanel();
        initView();

    }

    private void initView() {
        vjobnumber = findViewById(R.id.jobnumber);
        // The phone label and input live inside the included `jobnumber` layout, so they are
        // looked up from that view rather than from the whole activity.
        jobnumber = vjobnumber.findViewById(R.id.tv_head);
        phoneValue = vjobnumber.findViewById(R.id.et_value);
        etPassWord = findViewById(R.id.etPassWord);
        ivSeePwd = findViewById(R.id.iv_seePwd);
        etMsgCodeValue = findViewById(R.id.et_msgCodevalue);
        tvIdentifyingCode = findViewById(R.id.tv_identifyingCode);
        tvRegister = findViewById(R.id.tv_register);
        tvUserProtocol = findViewById(R.id.tv_userProtocol);

        jobnumber.setText(R.string.tvPhone);

        ivSeePwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        tvUserProtocol.setOnClickListener(this);
        tvIdentifyingCode.setOnClickListener(this);

        phoneValue.setOnEditTextListener(this);
        etPassWord.setOnEditTextListener(this);
        etMsgCodeValue.setOnEditTextListener(this);


        // The number keypad works together with the 11-character limit on mainland mobile numbers.
        phoneValue.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneValue.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        phoneValue.setHint(R.string.phoneHiht);

        // Must exist before sendIdentifyingCode can run, because the countdown thread posts all of
        // its updates to this handler.
        mhandler = new EventHandler(this);
    }

    /**
     * Adds a single back icon to the left panel; tapping the item at PANEL_BACK closes the screen.
     */
    public void setActionBarPanel() {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable back_src = ContextCompat.getDrawable(mActivity.getApplicationContext(), R.mipmap.icon_login_back);
        left_panel.addPanelItem(back_src, null);

        left_panel.showItem(PANEL_BACK, true);

        setActionBarPanel(left_panel, null,
                new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
                    @Override
                    public void onItemClick(ActionBarPanel.PanelType panelType, ActionBarPanel.BasePanelAdapter parent, View view, int position) {

                        if (panelType == ActionBarPanel.PanelType.LEFT) {
                            if (position == PANEL_BACK) {
                                mActivity.finish();
                            }
                        }
                    }
                });

    }

    @Override
    public void onClick(View v) {

        // Every view that can reach this switch had this activity set as its click listener in
        // initView.
        switch (v.getId()) {
            case R.id.iv_seePwd:
                togglePasswordVisibility();
                break;
            case R.id.tv_register:
                userRegister();
                break;

            case R.id.tv_userProtocol:
                // Opens the user agreement page through an implicit intent, passing the page
                // address as the "url" extra.
                Intent intent = new Intent(AppConstant.ACTION_WEBVIEW);
                intent.putExtra("url", AppBuildConfig.getUserProtocolUrl());
                startActivity(intent);
                break;

            case R.id.tv_identifyingCode:
                sendIdentifyingCode();
                break;
        }
    }

    /**
     * Sends the trimmed values with no local checks, because onTextChanged keeps the button
     * disabled until all three fields have text. On success the phone number is reported to
     * EventManager before the screen closes; on failure the server message is shown and the screen
     * stays open.
     */
    private void userRegister() {
        // Declared final so the anonymous response listener can use it.
        final String mphone = phoneValue.getText().toString().trim();
        String mPassWord = etPassWord.getText().toString().trim();
        String mMsgCodeValue = etMsgCodeValue.getText().toString().trim();

        mUserApi.userRegister(mphone, mPassWord, mMsgCodeValue, new HttpResponseListener<String>() {
            @Override
            public void onResponse(String o) {
                EventManager.getInstance().registUser(mphone);

                showResultInfo("注册成功");
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showResultInfo(msg);
            }
        });
    }

    private void togglePasswordVisibility() {

        if (isSeePwd) {
            etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivSeePwd.setImageResource(R.mipmap.icon_login_eye);
        } else {
            etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivSeePwd.setImageResource(R.mipmap.icon_login_eye_b);
        }
        //设置光标位置在文字末尾，弥补切换之后光标处在起始位置
        Editable charSequence = etPassWord.getText();
        Selection.setSelection(charSequence, charSequence.length());
        // Flipped after the new mode is applied, so the next tap reverses it.
        isSeePwd = !isSeePwd;
    }

    @Override
    public void onLostFocus(View view) {
    }

    @Override
    public void onTextChanged(CharSequence text) {

        String mphone = phoneValue.getText().toString().trim();
        String mPassWord = etPassWord.getText().toString().trim();
        String mMsgCodeValue = etMsgCodeValue.getText().toString().trim();

        if (Utils.isEmpty(mphone) || Utils.isEmpty(mPassWord) || Utils.isEmpty(mMsgCodeValue)) {

            tvRegister.setEnabled(false);
            Drawable draw = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_login_gray);
            tvRegister.setBackground(draw);
        } else {
            Drawable draw = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_login_green);
            tvRegister.setEnabled(true);
            tvRegister.setBackground(draw);
        }
    }

    /**
     * Checks run in order: an empty number shows the hint, a number that fails isMobileNO shows
     * the format rule, and only a valid number starts the countdown and the request.
     */
    private void sendIdentifyingCode() {

        String mphone = phoneValue.getText().toString().trim();
        if (Utils.isEmpty(mphone)) {
            showResultInfo(R.string.phoneHiht);
            return;
        }
        if (!StringUtils.isMobileNO(mphone)) {
            showResultInfo(R.string.phoneRule);
            return;
        }
        // The countdown starts before the request returns; onFailure only shows the message, so
        // the countdown keeps running after a failure.
        updateIdentifyingCode();
        mUserApi.sendSmsCaptcha(mphone, REGISTER_SMS_TYPE, new HttpResponseListener<String>(this) {
            // Nothing to do on success, because the countdown is already running.
            @Override
            public void onResponse(String codeVerifyEntity) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showResultInfo(msg);
            }
        });
    }

    /**
     * 更新验证码
     */
    private void updateIdentifyingCode() {

        tvIdentifyingCode.setTextColor(getResources().getColor(R.color.tvHihtColor));
        // Disabled so that no second countdown or request can start; only the RESEND message turns
        // the button back on.
        tvIdentifyingCode.setEnabled(false);
        tvIdentifyingCode.setText(time + "秒后重发");

        new Thread() {
            public void run() {

                // Starting from 60, each pass posts SENDING, sleeps one second and decrements the
                // counter. That gives 60 refreshes showing 60 down to 1; the loop ends at 0 and
                // RESEND is then posted once.
                while (time > 0) {

                    mhandler.sendEmptyMessage(RegisterActivity.SENDING);
                    if (time <= 0) {
                        break;
                    }
                    SystemClock.sleep(1000);
                    time--;
                }

                mhandler.sendEmptyMessage(RegisterActivity.RESEND);
            }

        }.start();
    }

    /**
     * Static class that holds the activity only through a weak reference, so messages waiting in
     * the queue do not keep the activity strongly reachable.
     */
    public static class EventHandler extends Handler {

        private WeakReference<RegisterActivity> wr;

        public EventHandler(RegisterActivity activity) {
            wr = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message message) {

            RegisterActivity activity = wr.get();
            TextView tvIdentifyingCode = activity.tvIdentifyingCode;
            // SENDING redraws the label with the current value of `time`. RESEND resets `time` to
            // 60 so the next request starts a full countdown, restores the normal color and text,
            // and re-enables the button.
            if (message.what == SENDING) {
                tvIdentifyingCode.setTextColor(activity.getResources().getColor(R.color.tvHihtColor));
                tvIdentifyingCode.setText(activity.time + "秒后重发");
            } else
            if (message.what == RESEND) {
                activity.time = 60;
                tvIdentifyingCode.setTextColor(activity.getResources().getColor(R.color.text_color));
                tvIdentifyingCode.setText("获取验证码");
                tvIdentifyingCode.setEnabled(true);
            }
        }
    }
}
