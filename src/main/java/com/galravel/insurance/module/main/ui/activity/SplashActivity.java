/*
 * Shows a full-screen splash, asks for phone-state and fine-location permission, and then picks
 * where the app goes next. With no "isFirst" cache entry it opens GuideActivity. When the user is
 * not logged in and the build is not the EasyBao variant, it opens LoginActivity. Otherwise it
 * fetches the app config and opens MainActivity with the config list. EasyBao builds without a
 * token first log in with the stored credentials. startTime is shared by the permission, login and
 * config callbacks, so MainActivity opens at least 3 seconds after the config request starts.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.galravel.insurance.R;
import com.galravel.insurance.appbase.AppBaseApplication;
import com.galravel.insurance.appbase.AppBuildConfig;
import com.galravel.insurance.appbase.AppDataCache;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.AppConfigInfo;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.module.user.ui.activity.LoginActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.widget.ToastUtil;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends ActivityBase {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Extra key under which gotoMain stores the config list on the MainActivity intent.
     */
    public static String sAppConfigs = "appConfigs";

    /**
     * Assigned only in permissionGranted, which runs before any path that reaches getAppConfig, so
     * it is never null when used there.
     */
    MainApi mMainApi;

    ImageView mSimpleDraweeView;

    /**
     * Created on the main thread with the activity, so the runnables it posts run on the main
     * looper.
     */
    Handler mHandler = new Handler();
    /**
     * Time the config request started, in SystemClock.elapsedRealtime milliseconds, and the
     * reference for the 3-second minimum splash time.
     */
    long startTime = 0;
    private boolean isUserLogined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setActivityFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acticity_splash);


        checkPermission(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION
        }, new PermissionListener() {
            @Override
            public void permissionGranted() {
                ((AppBaseApplication) getApplication()).init();
                mMainApi = BaoaApi.getInstance().getMainApi();
                isUserLogined = BaoaApi.getInstance().getUserApi().isUserLogined();
                // True means the entry already exists; only when it is missing does the flow go to
                // GuideActivity and stop here.
                boolean isFirst = AppDataCache.instance.isCacheExist("", "isFirst");
                if (!isFirst) {
                    Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
                    startActivity(intent);
                    finish();
                    return;
                }
                // EasyBao builds skip the login screen even without a logged-in user.
                if (!isUserLogined && !AppBuildConfig.isEasyBao()) {
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                    return;

                }
                showActionBar(false);
                ZALog.e(TAG, "permissionGranted:      " + !TextUtils.isEmpty(BaoaApi.getInstance().getUserApi().getUserProfile().getToken()));
                // An EasyBao build with an empty token must log in before the config request, so
                // timing starts in the login callback instead.
                if (AppBuildConfig.isEasyBao() && TextUtils.isEmpty(BaoaApi.getInstance().getUserApi().getUserProfile().getToken())) {
                    ZALog.e(TAG, "permissionGranted: getDefaultUserId");
                    getDefaultUserId();
                } else {
                    startTime = SystemClock.elapsedRealtime();
                    ZALog.e(TAG, "permissionGranted: getAppConfig");
                    getAppConfig();
                }
            }

            @Override
            public void permissionDenied() {
                // The message stays visible for 4000 ms before the activity closes, because the
                // app cannot go on without the permissions.
                showResultInfo(R.string.getPermission_fail);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 4000);
            }
        });
    }

    /**
     * Logs in with the login name and password held in UserProfile, with an empty third argument.
     * Success goes on to getAppConfig. Failure shows the error code and message and opens
     * MainActivity with a null config list.
     */
    private void getDefaultUserId() {
        BaoaApi.getInstance().getUserApi()
                .userLogin(UserProfile.getUserProfile().getLoginName(),
                        UserProfile.getUserProfile().getPassword(),
                        "", new HttpResponseListener<UserProfile>() {
                            @Override
                            public void onResponse(UserProfile userProfile) {
                                ZALog.e(TAG, "onResponse: " + userProfile.getUserId());
                                // The 3-second minimum is measured from after the login, not from
                                // when the splash first appeared.
                                startTime = SystemClock.elapsedRealtime();
                                getAppConfig();
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                ZALog.e(TAG, "onFailure: ");
                                ToastUtil.showToast(SplashActivity.this, "获取埋点失败!" + errorCode + "       " + msg);
                                gotoMain(null);
                            }
                        });
    }

    private void getAppConfig() {
        mMainApi.getAppConfig(new HttpResponseListener<List<AppConfigInfo>>() {
            @Override
            public void onResponse(List<AppConfigInfo> appConfigInfos) {
                ZALog.d(TAG, "onResponse: " + appConfigInfos.toString());
                // A response that arrives after the activity is destroyed is dropped without
                // scheduling anything.
                if (isActivityDestroy()) return;
                long now = SystemClock.elapsedRealtime();
                // Remaining splash time: a response after 1200 ms gives 3000 - 1200 = 1800 ms of
                // waiting, so MainActivity opens at the 3-second mark. A response after 3500 ms
                // gives -500, so it opens at once.
                long lDelay = 3000 - (now - startTime);
                if (lDelay > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // putParcelableArrayListExtra needs an ArrayList, so this relies on
                            // the api delivering its list as one.
                            gotoMain((ArrayList<AppConfigInfo>) appConfigInfos);
                        }
                    }, lDelay);
                } else {
                    gotoMain((ArrayList<AppConfigInfo>) appConfigInfos);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // A failure keeps the same 3-second minimum and opens MainActivity with a null
                // config list, so the app continues without config.
                ToastUtil.showToast(SplashActivity.this, "获取配置文件失败!");
                long now = SystemClock.elapsedRealtime();
                long lDelay = 3000 - (now - startTime);
                if (lDelay > 0) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gotoMain(null);
                        }
                    }, lDelay);
                } else {
                    gotoMain(null);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is swallowed while the splash shows, so the user cannot leave mid-flow;
        // other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posted through the handler so callbacks from any thread start the main activity on the main
     * thread; the extra may be null. Nothing is started once the activity is destroyed.
     */
    private void gotoMain(final ArrayList<AppConfigInfo> appConfigInfoList) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityDestroy()) return;
                Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                intent.putParcelableArrayListExtra(sAppConfigs, appConfigInfoList);
                startActivity(intent);
                finish();
            }
        });
    }


}
