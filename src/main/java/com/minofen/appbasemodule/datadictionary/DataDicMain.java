/*
 * Read-only holder for one parsed dictionary file: its name, a type string and its entries. It has
 * no setters and is filled by Gson in DataDicManager. Getters give "" for empty strings and an
 * immutable empty list when no entries were set.
 */
package com.minofen.appbasemodule.datadictionary;

import com.minofen.appbasemodule.utils.Utils;

import java.util.Collections;
import java.util.List;

public class DataDicMain {
    private String name;
    private List<DataDicItem> item;
    private String glType;



    public String getName() {
        return   Utils.isEmpty(name)?"":name;
    }
    public List<DataDicItem>    getItemList(){
        return item == null? Collections.<DataDicItem>emptyList():item;
    }
    public String getGlType() {
        return Utils.isEmpty(glType)?"":glType;
    }
}
