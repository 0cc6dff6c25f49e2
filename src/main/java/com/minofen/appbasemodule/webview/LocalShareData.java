/*
 * Holds a share request parsed from page JSON and carries it between components as a Parcelable.
 * writeToParcel and the Parcel constructor move the fifteen strings in one fixed order, then the
 * two Serializable sub-objects. CREATOR rebuilds instances from a Parcel.
 */
package com.minofen.appbasemodule.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a page asks the app to share (the JS bridge's appLocalShare JSON, read by Gson). type picks
 * the share sheet; the other fields are that sheet's data.
 */
public class LocalShareData implements Parcelable {
    /**
     * Fields are public and named like the JSON keys, since Gson fills them by field name.
     */
    public String type;
    public String link;
    public String title;
    public String desc;
    public String img;
    public String productId;
    public String callback;
    public String popTitle;
    public String preview;
    public String cardBoolen;
    public String receiptId;
    public String invitationNo;
    public String workTime;
    public String productName;
    public String policyReportFlag;
    public PolicyInfo policyInfo;
    public CoveragePlan coveragePlan;

    /**
     * No-arg constructor for Gson and for building a request in code; every field starts null.
     */
    public LocalShareData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        // Only four fields are printed, enough to identify a request in logs.
        return "LocalShareData{type='" + type + "', link='" + link + "', title='" + title
                + "', callback='" + callback + "'}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly; a field added at a different
        // position in one of them shifts every later value into the wrong field.
        dest.writeString(type);
        dest.writeString(link);
        dest.writeString(title);
        dest.writeString(desc);
        dest.writeString(img);
        dest.writeString(productId);
        dest.writeString(callback);
        dest.writeString(popTitle);
        dest.writeString(preview);
        dest.writeString(cardBoolen);
        dest.writeString(receiptId);
        dest.writeString(invitationNo);
        dest.writeString(workTime);
        dest.writeString(productName);
        dest.writeString(policyReportFlag);
        // Null is allowed here. The nested beans and their lists go through Java serialization, so
        // every nested class must stay Serializable.
        dest.writeSerializable(policyInfo);
        dest.writeSerializable(coveragePlan);
    }

    protected LocalShareData(Parcel in) {
        type = in.readString();
        link = in.readString();
        title = in.readString();
        desc = in.readString();
        img = in.readString();
        productId = in.readString();
        callback = in.readString();
        popTitle = in.readString();
        preview = in.readString();
        cardBoolen = in.readString();
        receiptId = in.readString();
        invitationNo = in.readString();
        workTime = in.readString();
        productName = in.readString();
        policyReportFlag = in.readString();
        // The casts match the classes written above.
        policyInfo = (PolicyInfo) in.readSerializable();
        coveragePlan = (CoveragePlan) in.readSerializable();
    }

    public static final Creator<LocalShareData> CREATOR = new Creator<LocalShareData>() {
        @Override
        public LocalShareData createFromParcel(Parcel source) {
            return new LocalShareData(source);
        }

        @Override
        public LocalShareData[] newArray(int size) {
            return new LocalShareData[size];
        }
    };
}
