/*
 * Describes a tag by its count, id, name and broker id, and offers two static helpers over lists
 * of tags: one finds a tag by name, and the other strips tags whose id is empty. The four String
 * constants are declared for outside use, and nothing in this class reads them.
 */
package com.galravel.insurance.module.customer.bean;

import com.galravel.insurance.module.base.bean.BaseItemData;
import com.minofen.appbasemodule.utils.Utils;

import java.util.List;

public class LabelData extends BaseItemData {
    /**
     * Kept as a String rather than a number.
     */
    private String tagCount;
    private String id;
    private String tagName;
    private String brokerId;

    public static final String GZKH = "GZKH";
    public static final String QBKH = "QBKH";
    public static final String HKKH = "HKKH";
    public static final String SRTX = "SRTX";

    /**
     * Returns the first entry whose tagName equals type. When type is empty by Utils.isEmpty, or
     * nothing matches, it returns a fresh LabelData with all fields null rather than null, so
     * callers can call its getters directly.
     */
    public static LabelData getDataByType(List<LabelData> labelDatas, String type) {
        for (LabelData labelData : labelDatas) {
            if (!Utils.isEmpty(type) && type.equals(labelData.getTagName())) {
                return labelData;
            }
        }

        return new LabelData();
    }

    public static List<LabelData> handleCustomerHomeData(List<LabelData> labelDatas) {
        // Edits the given list in place and returns that same list, so the list must be
        // modifiable. For ids [a, empty, empty, b], the i-- after each removal makes the loop
        // recheck the index the next element shifted into, leaving [a, b].
        for (int i = 0; i < labelDatas.size(); i++) {
            String tagId = labelDatas.get(i).getId();
            if (Utils.isEmpty(tagId)) {
                labelDatas.remove(i);
                i--;
            }
        }

        return labelDatas;
    }

    public String getBrokerId() {
        return brokerId;
    }

    public void setBrokerId(String brokerId) {
        this.brokerId = brokerId;
    }

    public String getTagCount() {
        return tagCount;
    }

    public void setTagCount(String tagCount) {
        this.tagCount = tagCount;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    @Override
    public String toString() {
        return "LabelData{" +
                "tagCount='" + tagCount + '\'' +
                ", id='" + id + '\'' +
                ", tagName='" + tagName + '\'' +
                ", brokerId='" + brokerId + '\'' +
                '}';
    }
}
