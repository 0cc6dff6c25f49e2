package com.galravel.insurance.module.main.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

/**
 * One tool of the home page's tool grid and of the menu manager. The icon may hold several
 * resolutions separated by ";".
 */
public class ToolIconData extends BaseItemData {

    /**
     * Boxed Integer, so compare ids with equals, not ==. Values outside the small-integer cache
     * are distinct objects.
     */
    private Integer id;
    private String name;
    private String icon;
    private String url;
    private String urlType;
    private boolean needLogin;
    /** Whether the tool is among the user's chosen tools (menu manager's full list). */
    private boolean select;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlType() {
        return urlType;
    }

    public boolean getNeedLogin() {
        return needLogin;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    @Override
    public String toString() {
        // Leaves out icon and needLogin.
        return "ToolIconData{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", urlType='" + urlType + '\'' +
                ", select=" + select +
                '}';
    }
}
