package com.galravel.insurance.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.minofen.appbasemodule.appcore.AppEnv;

import java.util.List;

/**
 * Resource look-ups of the app: strings, mipmaps named at run time, server-given colours and
 * dp sizes.
 */
public class ResourceUtils {

    /** A string of the app's resources (AppEnv must be initialised). */
    public static String getString(int resId) {
        return AppEnv.instance.getContext().getString(resId);
    }

    /** The id of the mipmap with that name, or 0 when the app has none. */
    public static int getMipmapIcon(Context context, String name) {
        // Looks the resource up by name at run time; a misspelt name quietly gives 0.
        return context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
    }

    /**
     * A background from colours such as "#00BD96": one colour gives a plain fill, several a
     * left-to-right gradient.
     */
    public static Drawable buildDrawable(List<String> colors) {
        GradientDrawable drawable = new GradientDrawable();
        // The list must not be null. Color.parseColor throws IllegalArgumentException for a colour
        // it can't read.
        if (colors.size() == 1) {
            drawable.setColor(Color.parseColor(colors.get(0)));
        } else {
            int[] values = new int[colors.size()];
            for (int i = 0; i < values.length; i++) {
                values[i] = Color.parseColor(colors.get(i));
            }
            // With several colours they spread evenly from left to right in list order.
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(values);
        }
        return drawable;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 rounds to the nearest pixel: 10dp at density 2.75 is 27.5, which gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
