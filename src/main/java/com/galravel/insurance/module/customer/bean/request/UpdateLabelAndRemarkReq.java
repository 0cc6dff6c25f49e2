/*
 * Bundles one customer's tags, audio remarks and text remark with the broker id into the single
 * argument of LabelAndRemarkContract.Presenter.updateLabelAndRemark. Fields are plain
 * getter/setter pairs with no validation.
 */
package com.galravel.insurance.module.customer.bean.request;

import com.galravel.insurance.module.customer.bean.AudioData;
import com.galravel.insurance.module.customer.bean.LabelData;

import java.util.List;

public class UpdateLabelAndRemarkReq {

    private String brokerId;
    private String custId;

    /**
     * tagIds holds LabelData objects, not id strings. Both lists are stored by reference, so a
     * caller changing them after setting them changes this request too.
     */
    private List<LabelData> tagIds;
    private List<AudioData> soundRemarkList;

    /**
     * 图文备注
     */
    private String wordRemarks;

    public List<LabelData> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<LabelData> tagIds) {
        this.tagIds = tagIds;
    }

    public List<AudioData> getSoundRemarkList() {
        return soundRemarkList;
    }

    public void setSoundRemarkList(List<AudioData> soundRemarkList) {
        this.soundRemarkList = soundRemarkList;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getCustId() {
        return custId;
    }

    public void setCustId(String custId) {
        this.custId = custId;
    }

    public String getWordRemarks() {
        return wordRemarks;
    }

    public void setWordRemarks(String wordRemarks) {
        this.wordRemarks = wordRemarks;
    }
}
