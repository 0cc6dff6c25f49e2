/*
 * Data holder for one dictionary entry: type, key, value, extended value and nested child items.
 * Each string getter returns "" for anything Utils.isEmpty treats as empty. getItemList returns an
 * immutable empty list when no children are set, so callers can compare and iterate without
 * checking first.
 */
package com.minofen.appbasemodule.datadictionary;

import com.minofen.appbasemodule.utils.Utils;

import java.util.Collections;
import java.util.List;

public class DataDicItem {
	private String type;
	private String key;
	private String value;

    public String getExtValue() {
        return Utils.isEmpty(extValue)?"":extValue;
    }

    private String extValue;

    private List<DataDicItem> item;

    public String getType() {
        return   Utils.isEmpty(type)?"":type;
    }
    public String getKey() {
        return Utils.isEmpty(key)?"":key;
    }

    public String getValue() {
        return  Utils.isEmpty(value)?"":value;
    }

    public void setType(String v) {
        this.type=v;
    }
    public void setKey(String v) {
         this.key=v;
    }

    public void setValue(String v) {
        this.value=v;
    }
    public void  setExtValue(String  v) { this.extValue = v;}
    public List<DataDicItem>    getItemList(){
       return item == null? Collections.<DataDicItem>emptyList():item;
    }


}
