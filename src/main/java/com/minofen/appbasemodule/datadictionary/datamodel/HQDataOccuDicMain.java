package com.minofen.appbasemodule.datadictionary.datamodel;

import java.util.Collections;
import java.util.List;

/**
 * Root of the occupation dictionary file: its occupations as the item list.
 */
public class HQDataOccuDicMain {
    private List<OccupationInfo> item;

    public List<OccupationInfo> getItemList() {
        // A missing item list reads as empty, never null.
        return item == null ? Collections.<OccupationInfo>emptyList() : item;
    }
}
