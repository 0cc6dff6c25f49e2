/*
 * Describes one edit of a tag group, the payload LabelGroupContract.Presenter.editLabelGroup
 * takes. custIds and deleteCustIds hold customer ids, and tagIds holds the LabelData entries, next
 * to the broker id and original tag id. All three lists are stored and returned by reference, with
 * no copying or null checks.
 */
package com.galravel.insurance.module.customer.bean.request;

import com.galravel.insurance.module.customer.bean.LabelData;

import java.util.List;

public class LabelGroupDataReq {
    /**
     * 客户拥有的原始标签组id
     */
    private String originalTagId;

    /**
     * 移除标签的客户id集合
     */
    private List<String> deleteCustIds;

    public String getOriginalTagId() {
        return originalTagId;
    }

    public void setOriginalTagId(String originalTagId) {
        this.originalTagId = originalTagId;
    }

    public List<String> getDeleteCustIds() {
        return deleteCustIds;
    }

    public void setDeleteCustIds(List<String> deleteCustIds) {
        this.deleteCustIds = deleteCustIds;
    }


    private String brokerId;
    /**
     * 需要加入标签组的客户id
     */
    private List<String> custIds;
    /**
     * 标签数据集合
     */
    private List<LabelData> tagIds;

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public List<String> getCustIds() {
        return custIds;
    }

    public void setCustIds(List<String> custIds) {
        this.custIds = custIds;
    }

    /**
     * Despite the field name, this holds LabelData objects rather than id strings; the list is
     * null until set.
     */
    public List<LabelData> getTagIds() {
        return tagIds;
    }

    public void setTagIds(List<LabelData> tagIds) {
        this.tagIds = tagIds;
    }
}
