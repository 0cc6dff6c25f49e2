/*
 * Tests the account flows against the stub server through UserTestCase helpers (open, type, click,
 * waitFor, toast, nextStarted, loginCode, endpoints). The flows are registration, its refusals,
 * the user-protocol link, forgotten-password reset and its refusals, and logout. The logout tests
 * also check how an ended session is handled when the listener has no Context or its Context has
 * been collected. Codes are read back from the stub server instead of being guessed, and each step
 * waits for the asynchronous reply before asserting.
 */
package com.galravel.insurance.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppConstant;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.user.api.UserApi;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.ForgetActivity;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.module.user.ui.activity.RegisterActivity;
import com.galravel.insurance.module.user.ui.activity.ResetPwdActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.za.deviceinfo.EventManager;

import org.junit.Test;

import java.lang.ref.WeakReference;

import cn.jpush.android.api.JPushInterface;
import stubserver.UserEndpoints;

public class AccountTest extends UserTestCase {
    /**
     * A phone number the stub server does not know, so registering it creates a new account.
     */
    private static final String NEW_PHONE = "13900000005";

    /**
     * The phone field is a compound view: its edit text, id et_value, sits inside the jobnumber
     * view, so it is found in two steps.
     */
    private void typePhone(RegisterActivity register, String phone) {
        ((android.widget.TextView) register.findViewById(R.id.jobnumber).findViewById(R.id.et_value)).setText(phone);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, null);
        typePhone(register, NEW_PHONE);
        click(register, R.id.tv_identifyingCode);
        // Waits until the stub server has issued an SMS code for this phone; the second argument
        // differs per flow ("1" here, "4" for a forgotten password, "10" for SMS login).
        waitFor(() -> endpoints().smsCode(NEW_PHONE, "1") != null);
        type(register, R.id.etPassWord, "pass1234");
        // The real code is read back from the server, so only the server's check decides the
        // outcome.
        type(register, R.id.et_msgCodevalue, endpoints().smsCode(NEW_PHONE, "1"));
        click(register, R.id.tv_register);
        waitFor(register::isFinishing);
        assertEquals("注册成功", toast());
        // Registration records an event carrying the phone number.
        assertTrue(EventManager.getInstance().getEvents().contains("register:" + NEW_PHONE));
        // loginCode returns the server's status for a login; 200 means the new account accepts the
        // chosen password.
        assertEquals(200, loginCode(NEW_PHONE, "pass1234"));
        // A new user has an id of its own: every store of the server is keyed by it.
        assertNotEquals(server.users.find("13800000001").id, UserProfile.getUserProfile().getUserId());
        // The logged-in profile's id differs from both seeded users, so the new account shares no
        // stored data with them.
        assertNotEquals(server.users.find("13800000002").id, UserProfile.getUserProfile().getUserId());
    }

    @Test
    public void registerRefusesKnownPhoneAndWrongCode() throws Exception {
        RegisterActivity register = open(RegisterActivity.class, null);
        typePhone(register, "13800000001");
        click(register, R.id.tv_identifyingCode);
        // A known phone is refused when the code is requested, before any code is sent.
        waitFor(() -> "该手机号已注册".equals(toast()));

        // A fresh activity keeps the second case apart from the refused first one.
        RegisterActivity again = open(RegisterActivity.class, null);
        typePhone(again, NEW_PHONE);
        click(again, R.id.tv_identifyingCode);
        waitFor(() -> endpoints().smsCode(NEW_PHONE, "1") != null);
        type(again, R.id.etPassWord, "pass1234");
        type(again, R.id.et_msgCodevalue, "abcdef");
        click(again, R.id.tv_register);
        waitFor(() -> "短信验证码错误或已过期".equals(toast()));
        // A wrong code keeps the form open, and the account is not created: login answers
        // NOT_REGISTERED.
        assertFalse(again.isFinishing());
        assertEquals(UserEndpoints.NOT_REGISTERED, loginCode(NEW_PHONE, "pass1234"));
    }

    @Test
    public void userProtocolOpensTheWebView() {
        RegisterActivity register = open(RegisterActivity.class, null);
        click(register, R.id.tv_userProtocol);
        Intent intent = nextStarted();
        // The protocol link is opened through the web-view action and the configured URL, not an
        // explicit class.
        assertEquals(AppConstant.ACTION_WEBVIEW, intent.getAction());
        assertEquals(AppBuildConfig.getUserProtocolUrl(), intent.getStringExtra("url"));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        String phone = "13800000002";
        ForgetActivity forget = open(ForgetActivity.class, null);
        type(forget, R.id.et_phoneValue, phone);
        click(forget, R.id.tv_identifyingCode);
        waitFor(() -> endpoints().smsCode(phone, "4") != null);
        type(forget, R.id.et_msgCode, endpoints().smsCode(phone, "4"));
        click(forget, R.id.tv_next);
        // A checked code finishes the form and starts the reset screen; the intent is kept because
        // it carries what the reset screen needs.
        waitFor(forget::isFinishing);
        Intent next = nextStarted();
        assertEquals(ResetPwdActivity.class.getName(), next.getComponent().getClassName());

        // Opening the reset screen with the forget screen's intent ties the new password to the
        // verified code.
        ResetPwdActivity reset = open(ResetPwdActivity.class, next);
        type(reset, R.id.et_pwd, "newpass88");
        type(reset, R.id.et_confirmPwd, "newpass88");
        click(reset, R.id.tv_finish);
        waitFor(reset::isFinishing);
        // The old password stops working once the new one is set.
        assertEquals(UserEndpoints.WRONG_PASSWORD, loginCode(phone, "abc12345"));
        assertEquals(200, loginCode(phone, "newpass88"));
    }

    @Test
    public void forgottenPasswordRefusals() throws Exception {
        ForgetActivity forget = open(ForgetActivity.class, null);
        // An unknown phone is refused at the code request.
        type(forget, R.id.et_phoneValue, "13900000009");
        click(forget, R.id.tv_identifyingCode);
        waitFor(() -> "该手机号未注册".equals(toast()));

        // Built by hand with only the login name, so no SMS check has happened.
        Intent intent = new Intent(app, ResetPwdActivity.class).putExtra("loginName", "13800000002");
        ResetPwdActivity reset = open(ResetPwdActivity.class, intent);
        type(reset, R.id.et_pwd, "newpass88");
        type(reset, R.id.et_confirmPwd, "newpass89");
        click(reset, R.id.tv_finish);
        // Mismatched passwords are caught on the device: the toast is read at once, without
        // waiting for a reply.
        assertEquals("两次密码不一致", toast());
        // Without a checked SMS code the server keeps the old password.
        type(reset, R.id.et_confirmPwd, "newpass88");
        click(reset, R.id.tv_finish);
        waitFor(() -> "请先验证短信验证码".equals(toast()));
        assertEquals(200, loginCode("13800000002", "abc12345"));
    }

    @Test
    public void logoutEndsTheSessionAndAnExpiredTokenOpensLogin() throws Exception {
        // The token is kept to check afterwards that the server dropped it.
        String token = loginAs("13800000001", "abc12345").getToken();
        // Clearing the recorded push calls means the later check only sees calls made in this
        // test.
        JPushInterface.getCalls().clear();
        UserApi userApi = BaoaApi.getInstance().getUserApi();
        // One slot per logout call; 0 means that call has had no answer yet.
        final int[] code = new int[2];
        userApi.userLogout(new HttpResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                code[0] = 200;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        waitFor(() -> code[0] != 0);
        assertEquals(200, code[0]);
        // The server has removed the session for this token.
        assertNull(server.users.byToken(token));

        // The next call with the ended session is answered 401 (listener built without a Context).
        userApi.userLogout(new HttpResponseListener<String>() {
            @Override
            public void onResponse(String s) {
                code[1] = 200;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                code[1] = errorCode;
            }
        });
        waitFor(() -> code[1] != 0);
        assertEquals(401, code[1]);
        // The 401 also clears the local login, clears push notifications and opens login, although
        // no caller Context was given.
        assertFalse(userApi.isUserLogined());
        assertTrue(JPushInterface.getCalls().contains("clearAllNotifications"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void anExpiredTokenOpensLoginAfterTheCallersContextIsGone() throws Exception {
        // Only a weak reference holds the wrapper, so it can be collected while the request is in
        // flight.
        WeakReference<Context> caller = new WeakReference<>(new ContextWrapper(app));
        final int[] code = new int[1];
        BaoaApi.getInstance().getUserApi().userLogout(new HttpResponseListener<String>(caller.get(), false) {
            @Override
            public void onResponse(String s) {
                code[0] = 200;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                code[0] = errorCode;
            }
        });
        // Up to 50 collection rounds, stopping as soon as the wrapper is gone.
        for (int i = 0; i < 50 && caller.get() != null; i++) {
            System.gc();
        }
        // This passes only if nothing reachable, the listener included, keeps a strong reference
        // to the wrapper.
        assertNull(caller.get());
        // No one is logged in, so the call fails, and login still opens with the caller's Context
        // gone.
        waitFor(() -> code[0] != 0);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void clearedProfileIsNoLongerLoggedIn() throws Exception {
        loginAs("13800000001", "abc12345");
        // Clearing the profile alone is enough for the user to count as logged out.
        UserProfile.clearUserProfile();
        assertFalse(BaoaApi.getInstance().getUserApi().isUserLogined());
    }
}
