package com.minofen.appbasemodule.net;

/**
 * A name and its value, e.g. a cookie.
 */
public class ZANameValuePair {
    private final String name;
    private final String value;

    /**
     * Both parts are fixed once made; either may be null.
     */
    public ZANameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
