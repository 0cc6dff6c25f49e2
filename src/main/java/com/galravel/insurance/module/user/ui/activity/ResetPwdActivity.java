/*
 * Forgot-password screen that sets a new password for the account named by the "loginName" intent
 * extra. The user types the new password twice. onTextChanged enables the finish button only when
 * both fields have text. A click first checks that the two entries match, then calls userResetPwd
 * with the login name and the new password. On success the screen closes; on failure the server
 * message is shown.
 */
package com.galravel.insurance.module.user.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.widget.ClearEditText;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

/**
 * 忘记密码界面
 */
public class ResetPwdActivity extends ActivityBase implements ClearEditText.OnEditTextListener{


    /**
     * Index of the single back item added to the left action-bar panel.
     */
    static final int PANEL_BACK = 0;

    ActionBarPanel.BasePanelAdapter left_panel;
    Activity mActivity;
    private ClearEditText newPwd;
    private ClearEditText confirmPwd;
    private TextView tvFinish;

    UserApi mUserApi;
    /**
     * Account whose password is reset; read from the intent in onCreate and passed unchanged to
     * userResetPwd.
     */
    String loginName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resetpwd);
        mActivity = this;
        showActionBar(true);
        setActionBarTitle("忘记密码");
        setActionBarPanel();
        initView();

        // Assigned after initView, which is safe because the click handler reads mUserApi only
        // when the user taps, after onCreate has returned.
        mUserApi = BaoaApi.getInstance().getUserApi();

        try {
            // getStringExtra returns null when the extra is missing, and that null is what the
            // reset request then receives.
            loginName = getIntent().getStringExtra("loginName");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void initView() {
        newPwd = findViewById(R.id.et_pwd);
        confirmPwd = findViewById(R.id.et_confirmPwd);
        tvFinish = findViewById(R.id.tv_finish);

        newPwd.setOnEditTextListener(this);
        confirmPwd.setOnEditTextListener(this);

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String newPwdValue = newPwd.getText().toString().trim();
                String confirmPwdValue = confirmPwd.getText().toString().trim();

                // Compares the trimmed values, so "abc " and "abc" count as the same. A mismatch
                // shows a message and stops before any request is sent.
                if (!newPwdValue.equals(confirmPwdValue)) {
                    showResultInfo("两次密码不一致");
                    return;
                }

                // Sends only the new password; a success closes the screen without a message, and
                // a failure keeps the screen open with the server message.
                mUserApi.userResetPwd(loginName, newPwdValue, new HttpResponseListener<String>(ResetPwdActivity.this) {
                    @Override
                    public void onResponse(String o) {
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        showResultInfo(msg);
                    }
                });
            }
        });
    }

    /**
     * Same back-panel setup as the other screens: one item at PANEL_BACK, which closes the
     * activity.
     */
    public void setActionBarPanel() {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable back_src = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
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
    public void onLostFocus(View view) {
    }

    @Override
    public void onTextChanged(CharSequence text) {

        String newPwdValue = newPwd.getText().toString().trim();
        String confirmPwdValue = confirmPwd.getText().toString().trim();

        if (Utils.isEmpty(newPwdValue) || Utils.isEmpty(confirmPwdValue)) {

            tvFinish.setEnabled(false);
            Drawable draw = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_login_gray);
            tvFinish.setBackground(draw);
        } else {

            tvFinish.setEnabled(true);
            Drawable draw = ContextCompat.getDrawable(mActivity, R.drawable.bg_btn_login_green);
            tvFinish.setBackground(draw);
        }
    }
}
