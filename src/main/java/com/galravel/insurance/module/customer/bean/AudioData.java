/*
 * Holds one audio entry as an id, a sound location, a length and an isPlaying flag that callers
 * toggle. The accessors are named url and second rather than after the fields they read.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;

public class AudioData extends BaseItemData {
    private String id;
    private String soundUrl;
    private int soundTime;
    /**
     * Starts false and changes only through setPlaying.
     */
    private boolean isPlaying;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return soundUrl;
    }

    public void setUrl(String path) {
        this.soundUrl = path;
    }

    public int getSecond() {
        return soundTime;
    }

    public void setSecond(int second) {
        this.soundTime = second;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
