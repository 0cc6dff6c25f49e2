/*
 * Represents one entry of an app appearance config, tagged by pageType, and offers static helpers
 * that pick the entry of a given type from a list and read its imgUrl values as splash or logo
 * URLs, colors or message icons. Every lookup goes through getDataByType, which falls back to a
 * fresh empty instance, so callers get null fields instead of a missing object. The splash path is
 * persisted through AppDataCache under the current login name, and the message icons under a fixed
 * first argument shared by the save and read methods. The class is Parcelable and writes and reads
 * its four fields in one fixed order.
 */
package com.galravel.insurance.module.main.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.galravel.insurance.appbase.AppDataCache;
import com.galravel.insurance.module.base.bean.BaseItemData;
import com.galravel.insurance.module.user.bean.UserProfile;
import com.galravel.insurance.util.StringUtils;
import com.minofen.appbasemodule.utils.Utils;

import java.util.List;

public class AppConfigInfo extends BaseItemData implements Parcelable{
    /**
     * The class name doubles as the cache key for the splash path.
     */
    private static final String CACHE_KEY = AppConfigInfo.class.getName();

    /**
     * Cache keys for the two message icons; saveAppMsgIconUrl writes them and getMsgIcon reads
     * them.
     */
    private static final String CACHE_MSGICON_OPEN = "TYPE_MSG_OPEN";
    private static final String CACHE_MSGICON_CLOSE = "TYPE_MSG_CLOSE";

    /**
     * Values compared with pageType to find the entry for each purpose.
     */
    public static final String TYPE_SPLASH = "A";
    public static final String TYPE_LOGO = "B";
    public static final String TYPE_ACTIONBAR_COLOR = "D";
    public static final String TYPE_MSG_CLOSE = "E";
    public static final String TYPE_MSG_OPEN = "F";
    public static final String TYPE_LOADING_COLOR = "G";

    private String logoPath;
    private String splashPath;
    private String pageType;
    private List<String> imgUrl;

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public String getSplashPath() {
        return splashPath;
    }

    public void setSplashPath(String splashPath) {
        this.splashPath = splashPath;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public List<String> getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(List<String> imgUrl) {
        this.imgUrl = imgUrl;
    }

    public static String getAppSplashPath() {
        // Reads the value saveAppSplashPath stored for the current login name; the cast assumes a
        // String was stored.
        return (String) AppDataCache.instance.getCacheData(UserProfile.getUserProfile().getLoginName(), CACHE_KEY);
    }

    public static void saveAppSplashPath(String splash) {
        AppDataCache.instance.saveCacheData(UserProfile.getUserProfile().getLoginName(), CACHE_KEY, splash);
    }

    public static String getSplashUrl(List<AppConfigInfo> appConfigInfos) {
        // With no splash entry, the fallback instance hands a null imgUrl to
        // StringUtils.get3xIconUrl.
        AppConfigInfo appConfigInfo = getDataByType(appConfigInfos, TYPE_SPLASH);
        return StringUtils.get3xIconUrl(appConfigInfo.getImgUrl());
    }

    public static String getLogoUrl(List<AppConfigInfo> appConfigInfos) {
        AppConfigInfo appConfigInfo = getDataByType(appConfigInfos, TYPE_LOGO);
        // A config without a logo entry gives an empty URL.
        return appConfigInfo.getImgUrl() == null ? "" : StringUtils.get3xIconUrl(appConfigInfo.getImgUrl());
    }

    public static String getLoadingColor(List<AppConfigInfo> appConfigInfos) {
        AppConfigInfo appConfigInfo = getDataByType(appConfigInfos, TYPE_LOADING_COLOR);
        // The first imgUrl element is the color. A null list or an empty list throws here, and the
        // fixed default color is returned instead.
        try {
            return appConfigInfo.getImgUrl().get(0);
        } catch (Exception e) {
            return "#00bd96";
        }
    }

    public static List<String> getActionBarColor(List<AppConfigInfo> appConfigInfos) {
        AppConfigInfo appConfigInfo = getDataByType(appConfigInfos, TYPE_ACTIONBAR_COLOR);
        // Returns the whole list, or null when no entry has this type.
        return appConfigInfo.getImgUrl();
    }

    public static void saveAppMsgIconUrl(List<AppConfigInfo> appConfigInfos) {
        AppConfigInfo openAppConfigInfo = getDataByType(appConfigInfos, TYPE_MSG_OPEN);
        AppConfigInfo closeAppConfigInfo = getDataByType(appConfigInfos, TYPE_MSG_CLOSE);

        // Saves only when both entries have at least one URL, so the open and close icons always
        // change together. For example, an open entry with one URL and a close entry with none
        // leaves both cached values as they were.
        if ((openAppConfigInfo.getImgUrl() == null || openAppConfigInfo.getImgUrl().isEmpty()) || (closeAppConfigInfo.getImgUrl() == null || closeAppConfigInfo.getImgUrl().isEmpty())) {
            return;
        }

        // Only the first URL of each list is kept, stored with the same first argument that
        // getMsgIcon reads with.
        AppDataCache.instance.saveCacheData("", CACHE_MSGICON_OPEN, openAppConfigInfo.getImgUrl().get(0));
        AppDataCache.instance.saveCacheData("", CACHE_MSGICON_CLOSE, closeAppConfigInfo.getImgUrl().get(0));
    }

    /**
     * 获取消息状态图片。
     */
    public static String getMsgIcon(boolean isOpen) {
        // Chooses which of the two cache keys written by saveAppMsgIconUrl to read.
        String type;
        if (isOpen) {
            type = CACHE_MSGICON_OPEN;
        } else {
            type = CACHE_MSGICON_CLOSE;
        }
        return (String) AppDataCache.instance.getCacheData("", type);
    }

    /**
     * Scans the list in order and returns the first entry whose pageType equals type, so among
     * duplicates the earliest wins. When Utils.isEmpty reports the type as empty, or nothing
     * matches, it returns a new empty AppConfigInfo. A null list throws when iterated.
     */
    private static AppConfigInfo getDataByType(List<AppConfigInfo> appConfigInfos, String type) {

        for (AppConfigInfo appConfigInfo : appConfigInfos) {
            if (!Utils.isEmpty(type) && type.equals(appConfigInfo.getPageType())) {
                return appConfigInfo;
            }
        }

        return new AppConfigInfo();
    }

    @Override
    public String toString() {
        return "AppConfigInfo{" +
                "pageType='" + pageType + '\'' +
                ", imgUrl=" + imgUrl +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel values are positional, so this write order must match the read order in the
        // Parcel constructor.
        dest.writeString(this.logoPath);
        dest.writeString(this.splashPath);
        dest.writeString(this.pageType);
        dest.writeStringList(this.imgUrl);
    }

    public AppConfigInfo() {
    }

    protected AppConfigInfo(Parcel in) {
        this.logoPath = in.readString();
        this.splashPath = in.readString();
        this.pageType = in.readString();
        // createStringArrayList gives null when writeStringList was passed null, so a null imgUrl
        // stays null across the parcel.
        this.imgUrl = in.createStringArrayList();
    }

    /**
     * Android uses this to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<AppConfigInfo> CREATOR = new Creator<AppConfigInfo>() {
        @Override
        public AppConfigInfo createFromParcel(Parcel source) {
            return new AppConfigInfo(source);
        }

        @Override
        public AppConfigInfo[] newArray(int size) {
            return new AppConfigInfo[size];
        }
    };
}
