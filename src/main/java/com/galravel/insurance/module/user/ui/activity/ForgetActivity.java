/*
 * Runs the first step of password recovery. The user enters a mobile number, requests an SMS code
 * of type FORGETPWD_SMS_TYPE and types the code; the next button then has the server validate it,
 * and on success opens ResetPwdActivity with the number and finishes. A code request first checks
 * that the number is registered, then starts a 60-second worker-thread countdown that posts
 * SENDING to EventHandler each second and RESEND at the end. The time field is shared: the worker
 * decrements it, and the handler reads and resets it on the main thread.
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
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.widget.ClearEditText;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

import java.lang.ref.WeakReference;

/**
 * 找回密码界面
 */
public class ForgetActivity extends ActivityBase implements View.OnClickListener,
        ClearEditText.OnEditTextListener {
    private TextView tvIdentifyingCode; // 获取验证码
    private TextView tvNext; // 下一步

    private ClearEditText phoneValue;
    private ClearEditText msgCode;

    Activity mActivity;
    private Handler mhandler;

    ActionBarPanel.BasePanelAdapter left_panel;

    UserApi mUserApi;

    /**
     * Message codes for EventHandler: SENDING refreshes the countdown label, and RESEND ends the
     * countdown and re-enables the button.
     */
    private static final int SENDING = -1;
    private static final int RESEND = -2;
    /**
     * Seconds left in the resend countdown; it starts at 60 and is set back to 60 only when RESEND
     * is handled.
     */
    private int time = 60;
    final static int PANEL_BACK = 0;
    /**
     * The same SMS type is sent when requesting the code and when validating it.
     */
    static final String FORGETPWD_SMS_TYPE = "4";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserApi = BaoaApi.getInstance().getUserApi();
        this.setContentView(R.layout.activity_forgetpwd);
        mActivity = this;
        showActionBar(true);
        this.setActionBarTitle("找回密码");
        setActionBarPanel();
        initView();
    }

    // 设置ActionBar栏按钮图标
    public void setActionBarPanel() {
        // Only one item is added, so it sits at position 0, the index that PANEL_BACK names and
        // the click listener checks.
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable icon = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
        left_panel.addPanelItem(icon, null);
        left_panel.showItem(PANEL_BACK, true);

        setActionBarPanel(left_panel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {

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

    private void initView() {
        phoneValue = findViewById(R.id.et_phoneValue);
        msgCode = findViewById(R.id.et_msgCode);
        tvIdentifyingCode = findViewById(R.id.tv_identifyingCode);
        tvNext = findViewById(R.id.tv_next);

        tvIdentifyingCode.setOnClickListener(this);
        tvNext.setOnClickListener(this);

        phoneValue.setOnEditTextListener(this);
        msgCode.setOnEditTextListener(this);
        // Created on the main thread during onCreate, so the countdown messages are handled on the
        // UI thread, where the label may be changed.
        mhandler = new EventHandler(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_identifyingCode:
                sendIdentifyingCode();
                break;
            case R.id.tv_next:
                validateSmsCode();
                break;
        }
    }

    private void validateSmsCode() {
        // Final so the success callback can pass it on to the reset screen.
        final String phone = phoneValue.getText().toString().trim();
        String msgCodeValue = msgCode.getText().toString().trim();
        mUserApi.validateSmsCode(phone, msgCodeValue, FORGETPWD_SMS_TYPE, new HttpResponseListener<String>(this) {
            @Override
            public void onResponse(String result) {
                Intent intent = new Intent(ForgetActivity.this, ResetPwdActivity.class);
                intent.putExtra("loginName", phone);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so leaving the reset screen
                // does not return here.
                finish();
            }

            @Override
            public void onFailure(int status, String msg) {
                showResultInfo(msg);
            }
        });
    }


    @Override
    public void onLostFocus(View v) {
    }

    // 控制按钮状态颜色变化
    @Override
    public void onTextChanged(CharSequence s) {
        String phone = phoneValue.getText().toString().trim();
        String msg = msgCode.getText().toString().trim();
        // Both values are trimmed first, so a code made only of spaces keeps the button disabled
        // and grey.
        if (!Utils.isEmpty(phone)
                && !Utils.isEmpty(msg)) {
            tvNext.setEnabled(true);
            Drawable icon = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_login_green);
            tvNext.setBackground(icon);
        } else {
            tvNext.setEnabled(false);
            Drawable icon = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_login_gray);
            tvNext.setBackground(icon);
        }
    }


    private void sendIdentifyingCode() {
        final String mphone = phoneValue.getText().toString().trim();
        // Empty input is reported before the format check, and no request is sent unless both
        // checks pass.
        if (Utils.isEmpty(mphone)) {
            showResultInfo(R.string.phoneHiht);
            return;
        }
        if (!StringUtils.isMobileNO(mphone)) {
            showResultInfo(R.string.phoneRule);
            return;
        }
        mUserApi.validateMobileExist(mphone, new HttpResponseListener<Boolean>(this) {
            @Override
            public void onResponse(Boolean exists) {
                if (exists) {
                    // The countdown starts before the SMS request is made, so the button stays
                    // locked for the full period even if sending fails.
                    updateIdentifyingCode();
                    mUserApi.sendSmsCaptcha(mphone, FORGETPWD_SMS_TYPE, new HttpResponseListener<String>(ForgetActivity.this) {
                        @Override
                        public void onResponse(String token) {
                        }

                        @Override
                        public void onFailure(int status, String msg) {
                            showResultInfo(msg);
                        }
                    });
                } else {
                    // An unregistered number gets no SMS and no countdown.
                    showResultInfo("该手机号未注册");
                }
            }

            @Override
            public void onFailure(int status, String msg) {
            }
        });
    }

    private void updateIdentifyingCode() {
        // A disabled button means a countdown is already running; returning here keeps a second
        // worker thread from also decrementing time.
        if (!tvIdentifyingCode.isEnabled()) {
            return;
        }
        tvIdentifyingCode.setTextColor(getResources().getColor(
                R.color.tvHihtColor));
        tvIdentifyingCode.setEnabled(false);
        tvIdentifyingCode.setText(time + "秒后重发");
        Thread th = new Thread() {
            @Override
            public void run() {
                // Trace from 60: SENDING shows 60, the thread sleeps one second, and time becomes
                // 59. At time 1 the label shows 1, then time reaches 0, the loop ends and RESEND
                // is posted, about 60 seconds in all.
                while (time > 0) {
                    mhandler.sendEmptyMessage(SENDING);
                    if (time <= 0) {
                        break;
                    }
                    SystemClock.sleep(1000);
                    time--;

                }
                mhandler.sendEmptyMessage(RESEND);
            }
        };
        th.start();
    }

    public static class EventHandler extends Handler {
        /**
         * Weak reference so that queued messages do not keep a finished activity from being
         * collected.
         */
        private WeakReference<ForgetActivity> wr;

        public EventHandler(ForgetActivity mActivity) {
            this.wr = new WeakReference<ForgetActivity>(mActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            ForgetActivity fpa = wr.get();
            TextView tvIdentifyingCode = fpa.tvIdentifyingCode;

            if (msg.what == SENDING) {
                tvIdentifyingCode.setTextColor(fpa.getResources().getColor(
                        R.color.tvHihtColor));
                tvIdentifyingCode.setText(fpa.time + "秒后重发");
            } else if (msg.what == RESEND) {
                // Resetting here, after the worker loop has ended, lets the next request count
                // down from 60 again.
                fpa.time = 60;
                tvIdentifyingCode.setTextColor(fpa.getResources().getColor(
                        R.color.text_color));
                tvIdentifyingCode.setText("获取验证码");
                tvIdentifyingCode.setEnabled(true);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (mhandler != null) {
            // Drops queued SENDING and RESEND messages so the label is not updated after the
            // activity is destroyed.
            mhandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

}
