/*
 * Keeps dictionary lists in one shared instance, taken from DataDicManager, and
 * province/city/district data from ChinaAreaList. initData must run after DataDicManager.init. It
 * loads each list only while its field is still null, and copies entry values into the public
 * string lists. The find and lookup methods then search those lists by key or value. They return
 * null for an empty query and an empty DataDicItem when nothing matches.
 */
package com.minofen.appbasemodule.datadictionary;

import android.content.Context;

import com.minofen.appbasemodule.datadictionary.datamodel.OccupationInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataDictList {
	
	public static final DataDictList instance = new DataDictList();
	private static final String CACHE_KEY = DataDictList.class.getName();
	private static DataDictList dictMgr;
	private Context mContext;
	public static final String DIC_TYPE_CITY="province";
	public static final String DIC_TYPE_DISTRICTS="districts";
	
	
	public void init(Context c){
	}

	
	/**
	 * Maps type names to the lists loaded by initData.
	 */
	Map<String, Object> attrMap = new HashMap<String, Object>();
	List<DataDicItem> certType;
	List<DataDicItem> citizenship;
	List<DataDicItem> marriage;
	List<DataDicItem> degree;
	List<DataDicItem> area;
	List<OccupationInfo> occupation;
	
	List<DataDicItem> customer_source;
	//省市区的连动数据
	ChinaAreaList areaList = ChinaAreaList.instance;
	
	/**
	 * getTypeListItem returns a non-null empty list for a missing file. So if DataDicManager has
	 * no file list yet, each field holds an empty list and later calls do not retry.
	 */
	public void initData(){
		DataDicManager mgr = DataDicManager.instance;
		if(certType == null){
			certType = mgr.getTypeListItem(DataDicManager.DIC_TYPE_CARDTYPE);
			attrMap.put(DataDicManager.DIC_TYPE_CARDTYPE, certType);
			for (DataDicItem hi : certType) {
				carttype_list.add(hi.getValue());
			}

		}
		
		
		if(citizenship == null){
			citizenship = mgr.getTypeListItem(DataDicManager.DIC_TYPE_CITIZENSHIP);
			attrMap.put(DataDicManager.DIC_TYPE_CITIZENSHIP, citizenship);
			for (DataDicItem hi : citizenship) {
				citizenship_list.add(hi.getValue());
			}
			
		}
		
		if(marriage == null){
			marriage = mgr.getTypeListItem(DataDicManager.DIC_TYPE_MARRIAGE);
			attrMap.put(DataDicManager.DIC_TYPE_MARRIAGE, marriage);
			for (DataDicItem hi : marriage) {
				marrige_list.add(hi.getValue());
			}
			
		}
		
		if(degree == null){
			degree = mgr.getTypeListItem(DataDicManager.DIC_TYPE_DEGREE);
			attrMap.put(DataDicManager.DIC_TYPE_DEGREE, degree);
			for (DataDicItem hi : degree) {
				degree_list.add(hi.getValue());
			}
			
		}
		
		// area and occupation get no string list. getOccupationListItem returns null for a missing
		// file, so occupation then stays null and is retried on the next call.
		if(area == null){
			area = mgr.getTypeListItem(DataDicManager.DIC_TYPE_AREA);
			attrMap.put(DataDicManager.DIC_TYPE_AREA, area);
			
		}
		
		if(occupation == null){
			occupation = mgr.getOccupationListItem(DataDicManager.DIC_TYPE_OCCUPATION);
			attrMap.put(DataDicManager.DIC_TYPE_OCCUPATION, occupation);
			
		}
		
		if(customer_source == null){
			customer_source = mgr.getTypeListItem(DataDicManager.DIC_TYPE_CUSTOMER_SOURCE);
			attrMap.put(DataDicManager.DIC_TYPE_CUSTOMER_SOURCE, customer_source);
			for (DataDicItem hi : customer_source) {
				customer_source_list.add(hi.getValue());
			}
			
		}
		
		
	}
	/**
	 * initData appends values to these lists once per field load, and never clears them.
	 */
	public List<String> carttype_list = new ArrayList<String>();
	public List<String> citizenship_list = new ArrayList<String>();
	public List<String> marrige_list = new ArrayList<String>();
	public List<String> degree_list = new ArrayList<String>();
	public List<String> customer_source_list = new ArrayList<String>();
	
	/**
	 * Returns null for an empty key and an empty DataDicItem when nothing matches; for the
	 * province type the key is looked up among the provinces.
	 */
	public  DataDicItem findData(String key,String dictType){
		if(key==null||"".equals(key))
			return null;
		DataDicItem item = new DataDicItem();
		List<DataDicItem> list;
		// dictType must not be null, because equals is called on it.
		if(dictType.equals(DataDictList.DIC_TYPE_CITY)){
			list = areaList.getProvinceList();
		}else{
			list = get(dictType);
		}
		for (DataDicItem dataDicItem : list) {
				if (dataDicItem.getKey().equals(key)) {
					item = dataDicItem;
					break;
				}
			}
		return item;
	}
	
	/**
	 * Matches by value in the list from get. Returns null for an empty value and an empty
	 * DataDicItem when no entry matches.
	 */
	public  DataDicItem getKey(String value,String dictType){
		if(value==null||"".equals(value))
			return null;
		DataDicItem item = new DataDicItem();
		List<DataDicItem> list = get(dictType);
			for (DataDicItem dataDicItem : list) {
				if (dataDicItem.getValue().equals(value)) {
					item = dataDicItem;
					break;
				}
			}
		return item;
	}

	
	/**
	 * For a known type this returns the field, which is still null before initData has loaded it.
	 * "province" gives the province list. Any other type, including "occupation", gives a new
	 * empty list.
	 */
	public List<DataDicItem> get(String attr) {
		List<DataDicItem> list;
		if(attr.equals(DataDicManager.DIC_TYPE_CARDTYPE)){
			list = certType;
		}else if(attr.equals(DataDicManager.DIC_TYPE_CITIZENSHIP)){
			list = citizenship;
		}else if(attr.equals(DataDicManager.DIC_TYPE_MARRIAGE)){
			list = marriage;
		}else if(attr.equals(DataDicManager.DIC_TYPE_DEGREE)){
			list = degree;
		}else if(attr.equals(DataDicManager.DIC_TYPE_AREA)){
			list = area;
		}else if(attr.equals(DataDictList.DIC_TYPE_CITY)){
			list = areaList.getProvinceList();
		}else if(attr.equals(DataDicManager.DIC_TYPE_CUSTOMER_SOURCE)){
			list = customer_source;
		}else{
			list = new ArrayList<DataDicItem>();
		}
		return list;
	}
	
	
	/**
	 * 根据省获取市，根据省-市获取区县。
	 * @param p 省
	 * @param c 市
	 * @return
	 */
	public List<DataDicItem> getArea(String p,String c){
		// A null city asks for the cities of province p; otherwise it asks for the districts of
		// city c in p.
		if(c==null)
			return areaList.getCitysOfProvince_key(p);
		else 
			return areaList.getDistrictsOfCity_key(p,c);
	}
	
	/**
	 * 依据Key 查找区域数据
	 * @param key
	 * @return
	 */
	public  DataDicItem findAreaData(String p,String c,String key){
		if(key==null||"".equals(key)||p==null||"".equals(p))
			return null;
		DataDicItem item = new DataDicItem();
		List<DataDicItem> list;
		// An empty city string is treated like null, so the key is searched among the province's
		// cities.
		if(c!=null&&!"".equals(c)){
			list = getArea(p, c);
		}else{
			list = getArea(p, null);
		}
		for (DataDicItem dataDicItem : list) {
				if (dataDicItem.getKey().equals(key)) {
					item = dataDicItem;
					break;
				}
			}
		return item;
	}
	
	
	/**
	 * 依据Key 查找OccupationInfo数据
	 * @param key
	 * @return
	 */
	public  OccupationInfo findOccupationData(String key){
		if(key==null||"".equals(key))
			return null;
		OccupationInfo item = new OccupationInfo();
		// occupation must already be loaded by initData. Matches on getCode and returns an empty
		// OccupationInfo when nothing matches.
		for (OccupationInfo occupationInfo : occupation) {
				if (occupationInfo.getCode().equals(key)) {
					item = occupationInfo;
					break;
				}
			}
		return item;
	}
	
}
