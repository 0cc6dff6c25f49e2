package com.galravel.insurance.module.main;

import com.galravel.insurance.module.main.bean.ToolIconData;

import java.util.List;

/**
 * Implemented by the activity that hosts HomeFragment: the fragment hands it the home page's item
 * clicks (routed by url type) and the tool list chosen in the menu manager.
 */
public interface OnHandleDataCallBack {

    /**
     * @param urlType one of HomeFragment's OpenXxx types ("1" to "5")
     * @param url     the item's link
     */
    void onItemClickEvent(String urlType, String url);

    /**
     * Called with the tools chosen in the menu manager, so the host can update the home page.
     */
    void onUpdateHomeMenu(List<ToolIconData> datas);
}
