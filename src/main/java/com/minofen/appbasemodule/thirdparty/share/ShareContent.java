package com.minofen.appbasemodule.thirdparty.share;

/**
 * What a sharer sends: a link with its title, summary and thumbnail URL.
 */
public class ShareContent {
    /**
     * Public and unchecked; any field may be null.
     */
    public String title;
    public String desc;
    public String webUrl;
    public String thumbUrl;
}
