/*
 * Shows the installed app version and asks the server whether a newer one exists. onCreate must
 * assign mMainApi, mActivity and appUpdateManager before the action bar and initView use them.
 * initView starts the update request. On success, checkUpgrade asks AppUpdateManager to compare
 * the returned info. That boolean sets the upgrade row's label and colour, and it decides whether
 * tapping the row opens UpgradeActivity or only shows a message.
 */
package com.galravel.insurance.module.main.ui.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.module.main.update.AppUpdateManager;
import com.galravel.insurance.module.main.update.UpgradeActivity;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.securety.PackageUtil;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * 关于页面
 */
public class AboutActivity extends ActivityBase {

    /**
     * Refers to this activity from the anonymous listeners below. It is read by setActionBarPanel,
     * so it must be set before that call.
     */
    Activity mActivity;
    MainApi mMainApi;
    private TextView tvVersionName;// 版本名

    private TextView tvVersionUpgrade;// 版本
    private RelativeLayout rlUpgrade;// 版本升级

    private AppUpdateManager appUpdateManager; //升级管理类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainApi = BaoaApi.getInstance().getMainApi();
        setContentView(R.layout.activity_about);
        // Must come before setActionBarPanel, which passes mActivity to ContextCompat.getDrawable.
        mActivity = this;
        showActionBar(true);
        setActionBarTitle(getResources().getString(R.string.about));
        setActionBarPanel();

        // Created before initView, because checkUpgrade uses it and is reached from the request
        // that initView starts.
        appUpdateManager = new AppUpdateManager(this);

        initView();
    }

    public void setActionBarPanel() {
        // The left panel gets a single back icon, which becomes item index 0 and matches
        // PANEL_BACK.
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable icon = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
        left_panel.addPanelItem(icon, null);
        left_panel.showItem(PANEL_BACK, true);

        setActionBarPanel(left_panel, null, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {

            @Override
            public void onItemClick(final ActionBarPanel.PanelType panelType, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                // Only the back icon closes the screen; any other panel or position is ignored.
                if (panelType == ActionBarPanel.PanelType.LEFT && position == PANEL_BACK) {
                    mActivity.finish();
                }
            }
        });
    }

    private void initView() {
        tvVersionName = findViewById(R.id.tv_versionName);
        tvVersionUpgrade = findViewById(R.id.tv_version_upgrade);
        rlUpgrade = findViewById(R.id.rl_upgrade);

        // The version is prefixed with "v", so version 2.1.0 is shown as "v2.1.0".
        tvVersionName.setText("v" + PackageUtil.getAppVersion());

        // 请求接口 升级信息
        mMainApi.getAppUpdateInfo(new HttpResponseListener<AppUpdateInfo>() {
            @Override
            public void onResponse(AppUpdateInfo appUpdateInfo) {
                checkUpgrade(appUpdateInfo);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // On failure only the message is shown. The upgrade row keeps its layout text and
                // gets no click listener.
                showResultInfo(msg);
            }
        });
    }

    /**
     * Position of the back icon, which is the first and only item added to the left panel.
     */
    static final int PANEL_BACK = 0;

    ActionBarPanel.BasePanelAdapter left_panel;

    //  更新版本
    private void checkUpgrade(final AppUpdateInfo appUpdateInfo) {
        // This one result drives both the row's appearance and its click behaviour. It is final so
        // the listener below can capture it.
        final boolean update = appUpdateManager.checkUpdate(appUpdateInfo);

        // For example, if checkUpdate returns true, the row shows R.string.newVersion in
        // about_newVersion_color; if false, it shows R.string.not_newVersion in
        // about_version_color.
        int strId = update ? R.string.newVersion : R.string.not_newVersion;
        int colorId = update ? R.color.about_newVersion_color : R.color.about_version_color;

        tvVersionUpgrade.setTextColor(ContextCompat.getColor(this, colorId));
        tvVersionUpgrade.setText(strId);

        // The listener is attached only after a successful response, so before that this code does
        // not react to taps on the row.
        rlUpgrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(update) {
                    UpgradeActivity.show(mActivity, appUpdateInfo);
                } else {
                    showResultInfo("当前为最新版本");
                }
            }
        });

    }

}
