package com.minofen.appbasemodule.securety;

/**
 * Base64 decoding of server data (e.g. the captcha image).
 */
public class Base64 {

    public static byte[] decode(byte[] data) {
        // DEFAULT accepts line breaks. Bad padding throws IllegalArgumentException.
        return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
    }
}
