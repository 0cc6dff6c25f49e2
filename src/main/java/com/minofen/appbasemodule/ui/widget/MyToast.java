/*
 * Creates a short toast from the application context rather than the one passed in, and leaves
 * showing it to the caller.
 */
package com.minofen.appbasemodule.ui.widget;

import android.content.Context;
import android.widget.Toast;

/**
 * The app's plain text toast.
 */
public class MyToast {

    public static Toast makeText(Context context, String text) {
        return Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
    }
}
