package com.minofen.appbasemodule.datadictionary.datamodel;

/**
 * One occupation of the occupation dictionary.
 */
public class OccupationInfo {
    /**
     * Null when the dictionary entry has no code.
     */
    private String code;

    public OccupationInfo() {
    }

    public String getCode() {
        return code;
    }
}
