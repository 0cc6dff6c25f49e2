/*
 * Holds configuration for third-party push and update services in a lazily created singleton and
 * decides which update routine to run. InitThirdPart takes a push key, falls back to the manifest
 * meta-data value "api_key" when the argument is empty, then calls initUmengOnLine.
 * initUmengUpdate picks the forced or the normal update routine by comparing the installed version
 * name with entries derived from update_mode. The normal routine tracks elapsed time through the
 * "time_key" value stored in AppConfig.
 */
package com.minofen.appbasemodule.thirdparty.all;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.minofen.appbasemodule.appcore.AppConfig;
import com.minofen.appbasemodule.utils.StringUtils;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.Map;

public class ThirdPartInit {

    protected static final String tag = "ThirdPartInit";
    AppConfig appConfig;
    private Context context;
    boolean isPushInited;

    String umengApiKey;
    String appChannel;
    private String[] stringArrays;
    private String update_mode;
    private long reduce_time;
    private long currentTime;
    private String key = "time_key";
    String curr_version_name = "";
    Handler mHandler = new Handler();

    /**
     * The first caller's context is kept for the life of the process; later calls ignore their
     * argument and return the same object.
     */
    public static ThirdPartInit instance(Context context) {
        if (instance == null) {
            instance = new ThirdPartInit(context);
        }

        return instance;
    }

    static ThirdPartInit instance = null;

    private ThirdPartInit(Context context) {
        this.context = context;
        isPushInited = false;
        // Reads AppConfig.instance once at construction; initUmengNormalUpdate later dereferences
        // it, so it needs to be non-null at this point.
        appConfig = AppConfig.instance;
    }

    private NotificationClickListener notifyClickListener;

    public void setNotifyClickListener(NotificationClickListener notify) {
        this.notifyClickListener = notify;
    }

    public NotificationClickListener getNotifyClickListener() {
        return notifyClickListener;
    }

    public void setPushMessageListener(PushMessageListener listener) {
        this.pushMessageListener = listener;
    }

    public PushMessageListener getPushMessageListener() {
        return pushMessageListener;
    }

    private PushMessageListener pushMessageListener;

   public void InitThirdPart(String pushapikey) {
        push_apikey = pushapikey;

        if (Utils.isEmpty(push_apikey)) {
            push_apikey = Utils.getMetaValue(context, "api_key");
        }

        initUmengOnLine();


    }



    public void setUmentConfig(String apikey, String channel) {
        umengApiKey = apikey;
        appChannel = channel;
    }

    /***
     * get api key from meta data.
     */
    public void InitThirdPart() {
        String apikey = Utils.getMetaValue(context, "api_key");
        InitThirdPart(apikey);
    }



    public void initUmengFeedBack(Class<?> activity) {
    }

    private String push_apikey;

    public void initUmengOnLine() {
    }

    public void initUmengForcusUpdate() {
    }

    public void initUmengNormalUpdate() {
        ZALog.d("zaapp", "initUmengNormalUpdate");

        currentTime = System.currentTimeMillis();
        // On the first run the current time is stored; later runs set reduce_time to the elapsed
        // milliseconds, e.g. stored 1000 and now 61000 give 60000. This method only writes the
        // value when it is absent.
        if (!TextUtils.isEmpty(appConfig.getString(key))) {
            long StrTime = Long.valueOf(appConfig.getString(key, "0"));
            reduce_time = currentTime - StrTime;
        }
        else {
            appConfig.putString(key, String.valueOf(currentTime));
        }
    }

    public void setDebugMode(boolean debugMode) {
        ZALog.d("set debug mode = " + debugMode);
    }

    public void initUmengUpdate() {
        // An empty or null update_mode always takes the normal route.
        if (TextUtils.isEmpty(update_mode)) {
            initUmengNormalUpdate();
            return;
        }
        stringArrays = StringUtils.toStringArray(update_mode);
        boolean result = false;

        try {
            // If the package lookup fails, curr_version_name keeps its previous value, initially
            // the empty string.
            curr_version_name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Exact string match only; the first match is enough to choose the forced update.
        for (int i = 0; i < stringArrays.length; i++) {
            if (stringArrays[i].equals(curr_version_name)) {
                result = true;
                break;
            }
        }
        if (result) {
            initUmengForcusUpdate();
        }
        else {
            initUmengNormalUpdate();
        }

    }

    public interface NotificationClickListener {

        void onNotificationClicked(Context context, String title, String description, Map<String, String> extras);
    }

    public interface PushMessageListener {
        void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);
    }

}
