/*
 * Drives the launcher activities under Robolectric and checks where each one leads. `launch`
 * builds an activity, runs the main looper, then reads the next intent it started. The tests
 * follow three routes. A fresh install goes splash, guide, splash again, then login. A cached
 * first-launch flag sends splash straight to login. Denied permissions lead to a dialog and a
 * toast, and the splash finishes after about four seconds.
 */
package com.galravel.insurance.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.galravel.insurance.AppTestCase;
import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppDataCache;
import com.galravel.insurance.module.main.ui.activity.GuideActivity;
import com.galravel.insurance.module.main.ui.activity.SplashActivity;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.minofen.appbasemodule.permissions.PermissionsManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The launcher path: splash, permissions, first-launch guide, login. */
public class LaunchTest extends AppTestCase {
    /**
     * Granting both permissions before launch lets the splash skip its permission request; the
     * denial test grants nothing, so the splash asks for them.
     */
    private static final String[] SPLASH_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Runs the activity through setup, then idles the main looper so work posted during setup runs
     * before the started intent is read; returns null if nothing was started.
     */
    private Intent launch(Class<? extends android.app.Activity> type, Intent intent) {
        android.app.Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freshInstallGoesThroughTheGuideToLogin() {
        shadowOf(app).grantPermissions(SPLASH_PERMISSIONS);
        // No intent and no cached first-launch flag, so this counts as a fresh install.
        Intent guide = launch(SplashActivity.class, null);
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.btn_guide_start).performClick();
        Intent splash = shadowOf(guideActivity).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // The guide finishes itself when it hands back to the splash.
        assertTrue(guideActivity.isFinishing());

        // This second splash goes to login, so the guide click left behind state that changes the
        // splash's route.
        Intent login = launch(SplashActivity.class, splash);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        LoginActivity loginActivity = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertTrue(loginActivity.findViewById(R.id.tv_login).isShown());
    }

    @Test
    public void laterLaunchGoesStraightToLogin() {
        // Caching "isFirst" as true makes the splash treat this as a later launch and skip the
        // guide.
        AppDataCache.instance.saveCacheData("", "isFirst", Boolean.TRUE);
        shadowOf(app).grantPermissions(SPLASH_PERMISSIONS);
        Intent next = launch(SplashActivity.class, null);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsShowTheMessageAndFinishAfterFourSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no permissions granted, setup starts the system permission request.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        // Both permissions come back denied, under the request code the permissions manager uses.
        splash.onRequestPermissionsResult(PermissionsManager.PERMISSION_REQUEST_CODE, SPLASH_PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog settingsDialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        settingsDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.getPermission_fail), ShadowToast.getTextOfLatestToast());

        // After 3900 ms the splash is still open; 200 ms more (4100 in all) and it is finishing,
        // so the delay falls between the two.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertTrue(!splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(splash.isFinishing());
        // Finishing starts nothing, neither guide nor login.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
