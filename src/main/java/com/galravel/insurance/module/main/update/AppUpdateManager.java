/*
 * Checks whether a newer build of the app is published by comparing the installed version code
 * with the version id in an AppUpdateInfo. The constructor takes the MainApi from the BaoaApi
 * singleton. The no-argument checkUpdate fetches the info over the network and opens
 * UpgradeActivity when the remote version is higher. The overload only compares info it is handed.
 * Both read the local version through getVersionCode.
 */
package com.galravel.insurance.module.main.update;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.main.api.MainApi;
import com.galravel.insurance.module.main.bean.AppUpdateInfo;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.minofen.appbasemodule.utils.NumberConverter;

public class AppUpdateManager {

    private Context mContext;

    MainApi mMainApi;

    public AppUpdateManager(Context context){
        mContext = context;
        mMainApi = BaoaApi.getInstance().getMainApi();
    }

    /**
     * The local version code is read before the request is sent. If the response is null or its
     * version id cannot be converted, the exception is swallowed and nothing is shown, and
     * failures are ignored. Example: installed 12 with remote "13" opens the upgrade screen.
     */
    public void checkUpdate(){
        final int versionCode = getVersionCode(mContext);
        mMainApi.getAppUpdateInfo(new HttpResponseListener<AppUpdateInfo>() {
            @Override
            public void onResponse(AppUpdateInfo netData) {
                try {
                    int remoteVersionCode = NumberConverter.toInteger(netData.getVersionId());
                    if (remoteVersionCode > versionCode){
                        UpgradeActivity.show(mContext, netData);
                    }
                } catch (Exception e) {}
            }

            @Override
            public void onFailure(int errorCode, String response) {
            }
        });
    }

    /**
     * The same comparison without a request: a higher remote id gives true, while an equal id (12
     * vs 12) or a conversion exception gives false.
     */
    public boolean checkUpdate(AppUpdateInfo netUpdateInfo){
        final int versionCode = getVersionCode(mContext);
        try {
            int remoteVersionCode = NumberConverter.toInteger(netUpdateInfo.getVersionId());
            return  remoteVersionCode > versionCode;
        } catch (Exception e) {}
        return false;
    }

    /**
     * Returns 0 if the package lookup fails, so any positive remote id would then count as newer.
     */
    private int getVersionCode(Context context)
    {
        int versionCode = 0;
        try
        {
            // 对应 build.gradle 中的 versionCode
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return versionCode;
    }

}
