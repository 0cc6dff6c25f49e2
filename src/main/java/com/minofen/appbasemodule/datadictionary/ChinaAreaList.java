package com.minofen.appbasemodule.datadictionary;

import java.util.Collections;
import java.util.List;

/**
 * Province, city and district lists, read from the nested "area" dictionary (datadic/area.json):
 * each item's key is its area code and its value its name, with its sub-areas as child items.
 */
public class ChinaAreaList {
    public static final ChinaAreaList instance = new ChinaAreaList();

    private ChinaAreaList() {
    }

    /**
     * Each province item carries its cities as child items, and each city its districts.
     */
    public List<DataDicItem> getProvinceList() {
        return DataDicManager.instance.getTypeListItem(DataDicManager.DIC_TYPE_AREA);
    }

    public List<DataDicItem> getCitysOfProvince(String province) {
        // Matches the province by its name. getCitysOfProvince_key matches by area code.
        return children(getProvinceList(), province, false);
    }

    public List<DataDicItem> getDistrictsOfCity(String province, String city) {
        // An unknown province yields no cities, so the district list is empty too.
        return children(getCitysOfProvince(province), city, false);
    }

    public List<DataDicItem> getCitysOfProvince_key(String provinceKey) {
        return children(getProvinceList(), provinceKey, true);
    }

    public List<DataDicItem> getDistrictsOfCity_key(String provinceKey, String cityKey) {
        return children(getCitysOfProvince_key(provinceKey), cityKey, true);
    }

    /**
     * The sub-areas of the item with this key (byKey) or name; empty when none matches.
     */
    private List<DataDicItem> children(List<DataDicItem> items, String match, boolean byKey) {
        for (DataDicItem item : items) {
            // The first item that matches wins, so with duplicate names only the first is reached.
            if ((byKey ? item.getKey() : item.getValue()).equals(match)) {
                return item.getItemList();
            }
        }
        return Collections.emptyList();
    }
}
