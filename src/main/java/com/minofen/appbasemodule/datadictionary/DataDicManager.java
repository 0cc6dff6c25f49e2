/*
 * Loads dictionary JSON files from the app's "datadic" assets folder and parses them with Gson.
 * init must run first: it lists the file names in that folder. Every lookup checks "<type>.json"
 * against that list before opening the asset. getTypeListItem caches parsed entry lists per type
 * in a HashMap, and the key/value lookups build on that cache. getTypeListData and
 * getOccupationListItem parse the file again on each call.
 */
package com.minofen.appbasemodule.datadictionary;

import android.content.Context;
import android.content.res.AssetManager;

import com.minofen.appbasemodule.datadictionary.datamodel.HQDataOccuDicMain;
import com.minofen.appbasemodule.datadictionary.datamodel.OccupationInfo;
import com.minofen.appbasemodule.utils.GsonUtil;
import com.minofen.appbasemodule.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDicManager {
	public  static final DataDicManager instance = new DataDicManager();
	private  DataDicManager(){}
	public static final String DIC_TYPE_CARDTYPE = "card_type";
	public static final String DIC_TYPE_OCCUPATION_LEVEL = "occupation_level";
	public static final String DIC_TYPE_MARRIAGE = "marriage";
	public static final String DIC_TYPE_GENDER = "gender";
	public static final String DIC_TYPE_OCCUPATION = "occupation";
	public static final String DIC_TYPE_NATION = "nation";
	public static final String DIC_TYPE_CITIZENSHIP = "citizenship";
	public static final String DIC_TYPE_BANKCODE = "bankcode";
	public static final String DIC_TYPE_DEGREE = "degree";
	public static final String DIC_TYPE_AREA = "area";
	public static final String DIC_TYPE_RELATION = "relation";
	public static final String DIC_TYPE_PRESERVE = "preserve";
	public static final String DIC_TYPE_COVERAGE_STATE = "coverage_state";
	public static final String DIC_TYPE_INSURE_STATE = "insure_state";
	public static final String DIC_TYPE_COVER = "cover";
	public static final String DIC_TYPE_REMIND_TIME = "remind_time";
	public static final String DIC_TYPE_SALES_CHANNEL = "sales_channel";
	public static final String DIC_TYPE_CUSTOMER_SOURCE = "customer_channel";
	public static final String DIC_TYPE_POLICY_CHANNEL = "policy_channel";
	public static final String DIC_TYPE_PAYMENT = "payment";
	public static final String DIC_TYPE_FAMILY_PROPERTY = "family_property";
	public static final String DIC_TYPE_BENEFITTYPE = "benefit_type";
	public static final String DIC_TYPE_POSTTYPE = "post_type";

    private static final String ASSETS_DIC_NAME="datadic";

    /**
     * Stays null if init was never called or listing failed, which makes every lookup return null
     * or an empty result.
     */
    private String[] typeNameList;

    private Context mContext;
    private Map<String,List<DataDicItem>> dataDicMap = new HashMap<String, List<DataDicItem>>();
    public void init(Context c) {
        mContext = c.getApplicationContext();
        AssetManager assets = mContext.getResources().getAssets();
        try {
            typeNameList = assets.list(ASSETS_DIC_NAME);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole file as a string. It returns null when type is empty, when init has not
     * filled the name list, when no file is listed under that name, or when reading fails. For
     * example, type "gender" matches only an asset named gender.json.
     */
    public String getTypeListAsJson(String type){
        if(typeNameList==null||Utils.isEmpty(type))
            return null;
        String s = type+".json";
        boolean isFind= false;
        for(String s1:typeNameList){
            if(s1.equals(s)){
                isFind = true;
                break;
            }
        }
        if(!isFind){
            return null;
        }

        AssetManager am  = mContext.getAssets();
        InputStream is;
        try {
            is = am.open(ASSETS_DIC_NAME+File.separator+s);
            // Sizes the buffer from available() and reads once. The bytes are decoded with the
            // platform default charset.
            byte[] buf = new byte[is.available()];
            is.read(buf);
            is.close();
            return new String(buf);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Parses the file again on every call and returns null when the file is absent.
     */
    public DataDicMain getTypeListData(String type){
        String json = getTypeListAsJson(type);
        if(json==null)
            return null;

        return GsonUtil.gson.fromJson(json,DataDicMain.class);
    }
    public  List<DataDicItem> getTypeListItem(String type){
        // A cached type returns the same list object each time, so any change a caller makes to it
        // is seen by later callers.
        if(dataDicMap.containsKey(type))
            return dataDicMap.get(type);

        // An unknown type gives null JSON and an empty list, which is not cached.
        String json = getTypeListAsJson(type);
        if(json==null)
            return Collections.<DataDicItem>emptyList();
        DataDicMain main = GsonUtil.gson.fromJson(json,DataDicMain.class);
        // Caches the parsed list, or the immutable empty list when the file has no items.
        List<DataDicItem> itemlist = main.getItemList();
        dataDicMap.put(type, itemlist);
        return itemlist;
    }

    /**
     * Collects each entry's value, in file order, into a new list. An unknown type gives an empty
     * list.
     */
    public  List<String> getListItemByType(String type){
        List<String> list = new ArrayList<>();
        List<DataDicItem> itemlist = getTypeListItem(type);
        for (DataDicItem dicItem : itemlist) {
            list.add(dicItem.getValue());
        }
        return  list;
    }

    /**
     * Parses the file as HQDataOccuDicMain without caching, and returns null for a missing file.
     */
    public  List<OccupationInfo> getOccupationListItem(String type){
        String json = getTypeListAsJson(type);
        if(json==null)
            return null;
        HQDataOccuDicMain main = GsonUtil.gson.fromJson(json, HQDataOccuDicMain.class);
        return  main.getItemList();
    }

    /**
     * Returns "" when nothing matches, for example for an unknown type, or the lookup throws.
     */
    public  String getDicKeyFromListByValue(String type,String value){
        // When values repeat, the first matching entry wins.
        try {
            List<DataDicItem> list = getTypeListItem(type);
            for (DataDicItem item : list) {
                if(item.getValue().equals(value)){
                    return  item.getKey();
                }
            }
        } catch (Exception e) {}
        return "";
    }

    /**
     * Mirror of getDicKeyFromListByValue. Returns the value of the first entry whose key equals
     * key, or "" when none matches or the lookup throws.
     */
    public  String getDicValueFromListByKey(String type,String key){
        try {
            List<DataDicItem> list = getTypeListItem(type);
            for (DataDicItem item : list) {
                if(item.getKey().equals(key)){
                    return  item.getValue();
                }
            }
        } catch (Exception e) {}
        return "";
    }

}
