/*
 * Runs a phone-number login screen with two modes: password login, which adds an image captcha
 * after certain failure codes, and SMS-code login. A build-type switcher is shown only in test
 * builds. Every text change and mode flip runs checkLoginStatus, which enables the login button
 * from the active mode's fields and the last recorded captcha error code. Pressing login validates
 * the input and calls the matching UserApi method. On success it reports the login to
 * EventManager, opens SplashActivity with the isLogin marker and closes this screen. Captcha
 * images arrive as Base64 text, are decoded off the UI thread and are posted back to the image
 * view.
 */
package com.galravel.insurance.module.user.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Selection;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppOperator;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.UMengEvent;
import com.galravel.insurance.widget.ClearEditText;
import com.galravel.insurance.widget.MSGCountTimeView;
import com.za.deviceinfo.EventManager;
import com.minofen.appbasemodule.appcore.AppConfig;
import com.minofen.appbasemodule.securety.Base64;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZAConstant;
import com.minofen.appbasemodule.utils.ZALog;

public class LoginActivity extends ActivityBase implements View.OnClickListener, ClearEditText.OnEditTextListener {
    private static final String TAG = LoginActivity.class.getSimpleName();
    /**
     * Marker value sent to SplashActivity under the "isLogin" extra by both success paths.
     */
    public static final int isLogin = 100;
    Activity mActivity;
    private UserApi mUserApi;
    private ClearEditText etPassWord;
    private ClearEditText etjobnumber;
    private ClearEditText etImgCodevalue;
    private ClearEditText etMsgCodeValue;
    private LinearLayout llImgCode;
    /**
     * Tracks whether the password is shown in plain text; it must match the transformation
     * currently set on etPassWord.
     */
    private boolean isSeePwd = false;
    ImageView sdvImgCode;
    private ImageView ivSeePwd;
    private TextView tvLogin;
    private TextView tvLoginMode;
    /**
     * False means password mode, true means SMS-code mode; flipped only by the mode-switch click.
     */
    private boolean isVerificationCodeMode = false;
    private MSGCountTimeView mMSGCountTimeView;

    private ViewGroup buildTypeSwitcher;
    private TextView buildInfoTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // mUserApi must be set before initView, which reads the saved UserProfile through it.
        mUserApi = BaoaApi.getInstance().getUserApi();
        mActivity = this;

        showActionBar(true);
        Drawable drawable = ContextCompat.getDrawable(this, R.color.white);
        setActionBarBackground(drawable);

        // initView must run before the final line of onCreate, which uses etPassWord and relies on
        // the views it looks up.
        initView();
        buildTypeSwitcher = findViewById(R.id.buildSwitcherGroup);
        if (AppBuildConfig.isTestBuildType()) {
            buildTypeSwitcher.setVisibility(View.VISIBLE);
        } else {
            buildTypeSwitcher.setVisibility(View.GONE);
        }
        // Each press moves the build type one step around a tes, uat, prd cycle; a type outside
        // that cycle is left unchanged but still saved and shown.
        buildTypeSwitcher.findViewById(R.id.buildSwitchButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String currentBuildType = AppBuildConfig.getBuildType();
                if ("easybao".equals("baojia")) {
                    if (currentBuildType.equals("baojia_tes")) {
                        AppBuildConfig.setBuildType("baojia_uat");
                    } else if (currentBuildType.equals("baojia_uat")) {
                        AppBuildConfig.setBuildType("baojia_prd");

                    } else if (currentBuildType.equals("baojia_prd")) {
                        AppBuildConfig.setBuildType("baojia_tes");
                    }
                } else {
                    if (currentBuildType.equals("baoa_tes")) {
                        AppBuildConfig.setBuildType("baoa_uat");
                    } else if (currentBuildType.equals("baoa_uat")) {
                        AppBuildConfig.setBuildType("baoa_prd");

                    } else if (currentBuildType.equals("baoa_prd")) {
                        AppBuildConfig.setBuildType("baoa_tes");
                    }
                }
                // Persists the new build type under "default_build_type" so the choice outlives
                // this screen.
                AppConfig.instance.putString("default_build_type", AppBuildConfig.getBuildType());
                buildInfoTextView.setText(composePromptText());
            }
        });
        // The click listener above reads buildInfoTextView only when pressed, so assigning it
        // here, still inside onCreate, happens before any click can arrive.
        buildInfoTextView = findViewById(R.id.buildInfoPrompt);
        buildInfoTextView.setText(composePromptText());

        // Starts hidden. This must agree with isSeePwd being false, because
        // togglePasswordVisibility() flips both together.
        etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private String composePromptText() {
        // Example: build type "baoa_uat" yields "Build Type:  BAOA_UAT" followed by the host URL
        // on a second line.
        return "Build Type:  " + AppBuildConfig.getBuildType().toUpperCase() + "\n"+ AppBuildConfig.getHostUrl();
    }

    private void initView() {
        etPassWord = findViewById(R.id.etPassWord);//登录密码
        etjobnumber = findViewById(R.id.etjobnumber);//手机号
        etImgCodevalue = findViewById(R.id.et_imgCodevalue);//图形验证码
        etMsgCodeValue = findViewById(R.id.et_msgCodevalue);//短信验证码
        llImgCode = findViewById(R.id.ll_imgCode);
        ivSeePwd = findViewById(R.id.iv_seePwd);
        sdvImgCode = findViewById(R.id.sdv_imgCode);
        tvLogin = findViewById(R.id.tv_login);
        TextView tvForgetPwd = findViewById(R.id.tv_forgetPwd);
        TextView tvRegister = findViewById(R.id.tv_register);
        tvLoginMode = findViewById(R.id.tv_LoginMode);

        tvLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivSeePwd.setOnClickListener(this);
        // Only the captcha view is null-checked here; the other views are dereferenced directly,
        // so the layout must contain them.
        if (sdvImgCode != null) {
            sdvImgCode.setOnClickListener(this);
        }
        etPassWord.setOnEditTextListener(this);
        etjobnumber.setOnEditTextListener(this);
        etImgCodevalue.setOnEditTextListener(this);
        etMsgCodeValue.setOnEditTextListener(this);
        tvLoginMode.setOnClickListener(this);
        mMSGCountTimeView = findViewById(R.id.msg_identifyingCode);

        //设置上一次登录的用户名
        UserProfile userProfile = mUserApi.getUserProfile();
        if (userProfile != null) {
            // The default login name counts as no real user, so the field is left blank instead of
            // showing it.
            etjobnumber.setText(ZAConstant.sDefaultLoginName.equals(userProfile.getLoginName()) ? "" : userProfile.getLoginName());
        }
        //输入手机号键盘事件
        etjobnumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UMengEvent.onEvent(LoginActivity.this, UMengEvent.sInputPhone);
                }
            }
        });
        //输入密码键盘事件
        etPassWord.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    UMengEvent.onEvent(LoginActivity.this, UMengEvent.sInputPassWord);
                }
            }
        });
        // The countdown view reports its own click through onClick, which sends the SMS code; the
        // count and finish callbacks do nothing here.
        mMSGCountTimeView.onDownTime(new MSGCountTimeView.onDownTime() {
            @Override
            public void onClick() {
                //发送短信验证码
                sendIdentifyingCode();
            }

            @Override
            public void onCount() {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Type value passed to sendSmsCaptcha to request a login SMS.
     */
    static final String LOGIN_SMS_TYPE = "10";

    /****
     * 用户登录
     */
    private void userLogin() {
        // Fields are trimmed, so surrounding spaces never reach validation or the server.
        String mNumber = etjobnumber.getText().toString().trim();
        String mPassWord = etPassWord.getText().toString().trim();
        String imgCodevalue = etImgCodevalue.getText().toString().trim();
        String msgCodevalue = etMsgCodeValue.getText().toString().trim();
        //用户名校验
        if (!StringUtils.isMobileNO(mNumber)) {
            showResultInfo(R.string.phoneRule);
        } else if (isVerificationCodeMode && !StringUtils.isVerificationCodeNO(msgCodevalue)) {
            showResultInfo(R.string.verificationCodeRule);
        } else {
            if (isVerificationCodeMode) { //验证码登录
                VerificationCodeLogin(mNumber, msgCodevalue);
            } else { //密码登录
                login(mNumber, mPassWord, imgCodevalue);
            }
        }
    }

    /***
     * 密码登录
     * @param PhoneNumber
     * @param passWord
     */
    private void login(final String PhoneNumber, String passWord, String imgCodeValue) {
        // Failure first lets handleLoginResult reveal the captcha, then shows the server's
        // message.
        mUserApi.userLogin(PhoneNumber, passWord, imgCodeValue, new HttpResponseListener<UserProfile>(this) {

            @Override
            public void onResponse(UserProfile userProfile) {
                EventManager.getInstance().login((PhoneNumber));
                Intent intent = new Intent(mActivity, SplashActivity.class);
                intent.putExtra("isLogin", isLogin);
                startActivity(intent);
                // finish removes this screen from the back stack, so Back from the splash screen
                // does not return to login.
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                handleLoginResult(errorCode);
                showResultInfo(msg);
            }
        });
    }

    /***
     * 验证码登录
     * @param PhoneNumber
     * @param smsCode
     */
    private void VerificationCodeLogin(final String PhoneNumber, final String smsCode) {
        // Unlike password login, a failure here only shows the message and never triggers the
        // image captcha.
        mUserApi.userVerificationCodeLogin(PhoneNumber, smsCode, new HttpResponseListener<UserProfile>() {

            @Override
            public void onResponse(UserProfile userProfile) {
                EventManager.getInstance().login((PhoneNumber));
                Intent intent = new Intent(mActivity, SplashActivity.class);
                intent.putExtra("isLogin", isLogin);
                startActivity(intent);
                finish();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showResultInfo(msg);
            }
        });
    }

    /**
     * Set only by showImageCaptcha and never cleared in this class, so once recorded it keeps
     * checkLoginStatus demanding an image code for the rest of this screen's life.
     */
    private int returnCode;//获取登录接口返回的错误码

    /**
     * Codes 10009, 10013 and 10007 reveal the captcha; any other code leaves the screen as it is.
     */
    private void handleLoginResult(int returnCode) {
        switch (returnCode) {
            case 10009:
                showImageCaptcha(returnCode);
                break;

            case 10013:
                showImageCaptcha(returnCode);
                break;

            case 10007:
                showImageCaptcha(returnCode);
                break;

            default:
                break;

        }
    }

    private void showImageCaptcha(int returnCode) {
        // Recording the code before showing the captcha is what makes checkLoginStatus require the
        // image code on the next text change.
        this.returnCode = returnCode;
        llImgCode.setVisibility(View.VISIBLE);
        //获取图片验证码
        setImageCaptcha();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The login button is enabled only by checkLoginStatus, but userLogin still validates
            // the number because the button state does not check its format.
            case R.id.tv_login: //点击登录
                userLogin();
                break;
            case R.id.tv_register: //点击立即注册
                Intent intent = new Intent(this, RegisterActivity.class);
                startActivity(intent);
                break;
            // Tapping the captcha image fetches a fresh one for the number currently entered.
            case R.id.sdv_imgCode: //点击获取图片验证码。
                setImageCaptcha();
                break;
            case R.id.tv_forgetPwd: //点击忘记密码
                UMengEvent.onEvent(this, UMengEvent.sForgetPassword);
                Intent reSetPassWordIntent = new Intent(this, ForgetActivity.class);
                startActivity(reSetPassWordIntent);
                break;
            case R.id.iv_seePwd: //查看密码眼睛
                togglePasswordVisibility();
                break;
            case R.id.tv_LoginMode://快捷登录
                // The flag flips before checkLoginStatus so the button state reflects the new
                // mode's fields.
                isVerificationCodeMode = !isVerificationCodeMode;
                checkLoginStatus();
                if (isVerificationCodeMode) {//验证码登录模式
                    findViewById(R.id.ll_CodeLogin).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_PasswordLogin).setVisibility(View.GONE);
                    findViewById(R.id.tv_forgetPwd).setVisibility(View.GONE);
                    // The label names the mode the user can switch to, so it shows the opposite of
                    // the mode just entered.
                    tvLoginMode.setText("密码登录");
                } else {//密码登录模式
                    findViewById(R.id.ll_CodeLogin).setVisibility(View.GONE);
                    findViewById(R.id.ll_PasswordLogin).setVisibility(View.VISIBLE);
                    findViewById(R.id.tv_forgetPwd).setVisibility(View.VISIBLE);
                    tvLoginMode.setText("验证码登录");
                }
                break;
        }
    }

    /***
     * 获取图片验证码
     */

    private void setImageCaptcha() {
        // The current phone number, which may be empty or invalid, is sent with the captcha
        // request as is.
        String mNumber = etjobnumber.getText().toString().trim();//获取手机号
        mUserApi.getImageCaptcha(mNumber, new HttpResponseListener<String>(LoginActivity.this) {
            @Override
            public void onResponse(final String imgBase) {
                // Decoding is moved off the UI thread, and the bitmap is posted back with
                // runOnUiThread because views may only be changed on the UI thread.
                AppOperator.runOnThread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] imagedata;
                        try {
                            imagedata = Base64.decode(imgBase.getBytes("ascii"));
                            final Bitmap bitmap = BitmapFactory.decodeByteArray(imagedata, 0, imagedata.length);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (sdvImgCode != null) {
                                        sdvImgCode.setImageBitmap(bitmap);
                                    }
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                showResultInfo(msg);
            }
        });
    }

    /****
     * 查看密码
     */
    private void togglePasswordVisibility() {
        // The branch reads the old state, and the flag is flipped only at the end, so both stay in
        // step.
        if (isSeePwd) {
            //如果当前可见，隐藏密码
            etPassWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivSeePwd.setImageResource(R.mipmap.icon_login_bxs);
        } else {
            //否则显示密码
            etPassWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            ivSeePwd.setImageResource(R.mipmap.icon_login_open);
        }
        // 得到EditText中的文本内容。
        Editable etable = etPassWord.getText();
        // 设置光标位置
        Selection.setSelection(etable, etable.length());
        isSeePwd = !isSeePwd;
    }

    @Override
    public void onLostFocus(View view) {

    }

    @Override
    public void onTextChanged(CharSequence s) {
        // Called for every field that registered this listener, so the button state tracks all
        // four inputs.
        checkLoginStatus();
    }

    private void checkLoginStatus() {

        if (isVerificationCodeMode) {//短信登录输入内容
            String phone = etjobnumber.getText().toString().trim();
            String msgCodevalue = etMsgCodeValue.getText().toString().trim();
            // This check uses Utils.isMobileNO, while userLogin and sendIdentifyingCode use
            // StringUtils.isMobileNO.
            if (Utils.isMobileNO(phone)) {
                // Allowed only when the number looks valid, so the countdown button cannot request
                // a code for an invalid number.
                mMSGCountTimeView.isAllowRun(true);
            } else {
                mMSGCountTimeView.isAllowRun(false);
            }
            // Only emptiness is checked here; the SMS code's format is checked when login is
            // pressed.
            if (Utils.isEmpty(phone) || Utils.isEmpty(msgCodevalue)) {
                tvLogin.setEnabled(false);
            } else {
                tvLogin.setEnabled(true);
            }
        } else {//密码登录输入内容
            String phone = etjobnumber.getText().toString().trim();
            String PassWord = etPassWord.getText().toString().trim();
            String imgCodevalue = etImgCodevalue.getText().toString().trim();
            if (Utils.isEmpty(phone) || Utils.isEmpty(PassWord)) {
                tvLogin.setEnabled(false);
            } else {
                // These three codes must match the ones handled in handleLoginResult. Once any of
                // them has been recorded, password mode keeps the login button disabled until an
                // image code is typed in.
                if (returnCode == 10013 || returnCode == 10009 || returnCode == 10007) {//出现图形验证码时输入内容
                    if (Utils.isEmpty(imgCodevalue)) {
                        tvLogin.setEnabled(false);
                        return;
                    }
                }
                tvLogin.setEnabled(true);
            }
        }
    }

    /***
     * 发送短信验证码
     */
    private void sendIdentifyingCode() {
        String mphone = etjobnumber.getText().toString().trim();
        // An empty number gets its own prompt before the format check, which would otherwise
        // report a rule error for blank input.
        if (Utils.isEmpty(mphone)) {
            showResultInfo(R.string.phoneHiht);
        } else if (!StringUtils.isMobileNO(mphone)) {
            showResultInfo(R.string.phoneRule);
        } else {
            mUserApi.sendSmsCaptcha(mphone, LOGIN_SMS_TYPE, new HttpResponseListener<String>(LoginActivity.this) {

                @Override
                public void onResponse(String s) {
                    // A successful send is only logged; countdown behaviour is handled by
                    // MSGCountTimeView itself.
                    ZALog.d(TAG, "onResponse: " + s);
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Send failures show the server's message and do not change the countdown
                    // state here.
                    showResultInfo(msg);
                }
            });

        }
    }
}
