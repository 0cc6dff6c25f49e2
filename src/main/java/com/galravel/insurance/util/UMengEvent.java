/*
 * Holds analytics event id strings and forwards events to MobclickAgent. The string values, not
 * the field names, are what get reported.
 */
package com.galravel.insurance.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

public class UMengEvent {
    public static String sMiyixiaClick = "sMiyixiaClick";
    public static String sUnRegisterLogin = "sunRegisterLogin";
    public static String sRegisterLogin = "registerLogin";
    public static String sForgetPassword = "forgrtPassword";
    public static String sSave = "save";
    public static String sHotProduct = "hotProduct";
    public static String sCarInsurance = "carInsurance";
    public static String sHotProductMore = "hotProductMore";
    public static String sMessage = "message";
    public static String sScrollMessage = "scrollMessage";
    public static String sInputPhone = "inputPhone";
    public static String sInputPassWord = "inputPassWord";
    public static String sMiyixia_MyPublic = "miyixia_MyPublic";
    public static String sMyMiyixia = "myMiyixia";
    public static String sMiyixia_HistoryNotification = "miyixia_HistoryNotification";

    public static void onEvent(Context mContext, String eventid) {
        MobclickAgent.onEvent(mContext, eventid);
    }
    /**
     * Reports an event with key-value attributes through onEventValue, passing du as the event's
     * numeric value.
     */
    public static void onEvent(Context context, String eventID, Map<String, String> keyValuesMap, int du) {
        MobclickAgent.onEventValue(context, eventID, keyValuesMap, du);
    }
}
