/*
 * Describes one navigation tab with its label, default and selected colors and icons, drawable
 * lists and a jsMethod string, and keeps the current login's tab list in AppDataCache.
 * saveNavigationBean stores the list under the login name and this class's name, and
 * getNavigationBean reads it back with the same two keys, substituting an empty list when nothing
 * is cached.
 */
package com.galravel.insurance.module.main.bean;

import com.galravel.insurance.appbase.AppDataCache;
import com.galravel.insurance.module.base.bean.BaseItemData;
import com.galravel.insurance.module.user.bean.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class NavigationBean extends BaseItemData {
    /**
     * The class name is used as the cache key, paired with the login name in both save and read.
     */
    private static final String CACHE_KEY = NavigationBean.class.getName();

    private String text;
    private String defaultColor;
    private String selectColor;
    private String defaultIcon;
    private String selectIcon;
    /**
     * Drawable entries are lists of strings, kept as given.
     */
    private List<String> defaultDrawable;
    private List<String> selectDrawable;
    private String jsMethod;

    public String getDefaultIcon() {
        return defaultIcon;
    }

    public void setDefaultIcon(String defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public String getSelectIcon() {
        return selectIcon;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public String getText() {
        return text;
    }

    public String getJsMethod() {
        return jsMethod;
    }

    public void setJsMethod(String jsMethod) {
        this.jsMethod = jsMethod;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getDefaultColor() {
        return defaultColor;
    }

    public void setDefaultColor(String defaultColor) {
        this.defaultColor = defaultColor;
    }

    public String getSelectColor() {
        return selectColor;
    }

    public void setSelectColor(String selectColor) {
        this.selectColor = selectColor;
    }

    public List<String> getDefaultDrawable() {
        return defaultDrawable;
    }

    public void setDefaultDrawable(List<String> defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
    }

    public List<String> getSelectDrawable() {
        return selectDrawable;
    }

    public void setSelectDrawable(List<String> selectDrawable) {
        this.selectDrawable = selectDrawable;
    }

    /**
     * Overwritten with the latest cached read on every getNavigationBean call.
     */
    private static List<NavigationBean> navigationBean;
    public static List<NavigationBean> getNavigationBean() {
        // Unchecked cast: assumes the cached value is the list saved by saveNavigationBean.
        navigationBean = (List<NavigationBean>) AppDataCache.instance.getCacheData(UserProfile.getUserProfile().getLoginName(), CACHE_KEY);

        // When nothing is cached this returns an empty list instead of null, so callers can
        // iterate without a null check; the empty list is not written back to the cache.
        if (navigationBean == null) {
            navigationBean = new ArrayList<>();
        }

        return navigationBean;
    }

    public static void saveNavigationBean(List<NavigationBean> navigationBean) {
        // Keyed by the current login name, the same key getNavigationBean reads with.
        AppDataCache.instance.saveCacheData(UserProfile.getUserProfile().getLoginName(), CACHE_KEY, navigationBean);
    }


    @Override
    public String toString() {
        return "NavigationBean{" +
                "text='" + text + '\'' +
                ", defaultColor='" + defaultColor + '\'' +
                ", selectColor='" + selectColor + '\'' +
                ", defaultIcon='" + defaultIcon + '\'' +
                ", selectIcon='" + selectIcon + '\'' +
                ", defaultDrawable=" + defaultDrawable +
                ", selectDrawable=" + selectDrawable +
                ", jsMethod='" + jsMethod + '\'' +
                '}';
    }
}
