/*
 * Tests the login screen against the stub server. A password login stores a profile that survives
 * a reload from cache and leads through splash to main. Form checks run on the device and send no
 * request. Three wrong passwords bring in an image captcha. SMS login sets up push. Each step
 * waits for the asynchronous reply, and captcha and SMS codes are read back from the server.
 */
package com.galravel.insurance.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppDataCache;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.ui.activity.MainActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

import cn.jpush.android.api.JPushInterface;

public class LoginTest extends UserTestCase {
    /**
     * A user seeded in the stub server with password abc12345.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void passwordLoginKeepsProfileAndGoesOnToMain() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.etjobnumber, PHONE);
        type(login, R.id.etPassWord, "abc12345");
        click(login, R.id.tv_login);
        // A successful login finishes the screen and starts the splash, not main directly.
        waitFor(login::isFinishing);
        Intent splash = nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());

        // A restart: the profile is read back from the cache.
        Field cached = UserProfile.class.getDeclaredField("userProfile");
        cached.setAccessible(true);
        cached.set(null, null);
        UserProfile profile = UserProfile.getUserProfile();
        assertEquals(PHONE, profile.getLoginName());
        assertNotNull(server.users.byToken(profile.getToken()));

        // A cached first-launch flag and granted permissions let the splash skip the guide and the
        // permission request.
        AppDataCache.instance.saveCacheData("", "isFirst", true);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        open(SplashActivity.class, splash);
        // The splash's move to main is delayed, so each poll advances the looper 500 ms; each poll
        // also consumes the next started intent, so any other intent is skipped.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = nextStarted();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName());
        });
    }

    @Test
    public void checksOfTheFormSendNothing() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.etPassWord, "abc12345");
        // The login button stays disabled while the phone is empty.
        assertFalse("empty phone", login.findViewById(R.id.tv_login).isEnabled());
        // This number fails the phone check on the device, so tapping login only shows the
        // phoneRule toast.
        type(login, R.id.etjobnumber, "2380000000");
        click(login, R.id.tv_login);
        assertEquals(login.getString(R.string.phoneRule), toast());
        type(login, R.id.etjobnumber, PHONE);
        type(login, R.id.etPassWord, "");
        assertFalse("empty password", login.findViewById(R.id.tv_login).isEnabled());
        // The stub server's request log holds no login POST, so none of these checks reached the
        // server.
        assertFalse(server.requests.contains("POST /pluto/loginuser/login"));
    }

    @Test
    public void repeatedWrongPasswordsNeedTheImageCaptcha() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        View captchaRow = login.findViewById(R.id.ll_imgCode);
        ImageView image = login.findViewById(R.id.sdv_imgCode);
        type(login, R.id.etjobnumber, PHONE);
        type(login, R.id.etPassWord, "wrong123");
        // Each wrong try waits until the toast count reaches i, so the next tap comes after the
        // previous reply; the captcha row appears only on the third.
        for (int i = 1; i <= 3; i++) {
            click(login, R.id.tv_login);
            int shown = i;
            waitFor(() -> ShadowToast.shownToastCount() == shown);
            assertEquals(i == 3, captchaRow.getVisibility() == View.VISIBLE);
        }
        assertEquals("密码错误次数过多,请输入图形验证码", toast());
        waitFor(() -> image.getDrawable() != null);
        // The image is decoded from the stub server's captcha, which is 100 pixels wide.
        assertEquals(100, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Tapping the image loads a new one; a wrong code is refused by the server.
        Drawable first = image.getDrawable();
        click(login, R.id.sdv_imgCode);
        waitFor(() -> image.getDrawable() != first);
        type(login, R.id.etPassWord, "abc12345");
        type(login, R.id.et_imgCodevalue, "abcd");
        click(login, R.id.tv_login);
        // Waits both for the refusal toast and for the server to hold a captcha code for this
        // phone.
        waitFor(() -> "图形验证码错误".equals(toast()) && endpoints().captchaCode(PHONE) != null);

        // The server's current captcha code, with the right password, lets the login through.
        type(login, R.id.et_imgCodevalue, endpoints().captchaCode(PHONE));
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertTrue(BaoaApi.getInstance().getUserApi().isUserLogined());
    }

    @Test
    public void smsLogin() throws Exception {
        JPushInterface.getCalls().clear();
        LoginActivity login = open(LoginActivity.class, null);
        // Switching the mode shows the SMS-code row.
        click(login, R.id.tv_LoginMode);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_CodeLogin).getVisibility());
        type(login, R.id.etjobnumber, PHONE);
        click(login, R.id.msg_identifyingCode);
        waitFor(() -> endpoints().smsCode(PHONE, "10") != null);
        // After sending, the code button shows a countdown.
        assertTrue(((TextView) login.findViewById(R.id.msg_identifyingCode)).getText().toString().endsWith("秒后重发"));
        type(login, R.id.et_msgCodevalue, endpoints().smsCode(PHONE, "10"));
        click(login, R.id.tv_login);
        waitFor(login::isFinishing);
        assertEquals(SplashActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertNotNull(server.users.byToken(UserProfile.getUserProfile().getToken()));
        // SMS login also sets the push alias for the logged-in user.
        assertTrue(JPushInterface.getCalls().contains("setAlias:prd_1001"));
    }
}
