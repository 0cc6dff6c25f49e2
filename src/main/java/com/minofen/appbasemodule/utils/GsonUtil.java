/*
 * One default-configured Gson shared across the app instead of building one per call.
 */
package com.minofen.appbasemodule.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static final Gson gson = new Gson();
}
