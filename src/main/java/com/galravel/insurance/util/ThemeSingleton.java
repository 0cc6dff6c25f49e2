/*
 * Holds one process-wide Theme, created eagerly, and builds checked/unchecked drawables and color
 * lists for themed widgets. The Theme is set and read through plain accessors with no
 * synchronisation, and it stays null until setTheme is called.
 */
package com.galravel.insurance.util;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import com.galravel.insurance.module.customer.bean.Theme;

public class ThemeSingleton {
    private static final ThemeSingleton ourInstance = new ThemeSingleton();
    Theme mTheme;

    public static ThemeSingleton getInstance() {
        return ourInstance;
    }
    public void setTheme(Theme theme){
        mTheme = theme;
    }
    public Theme getTheme(){
        return mTheme;
    }

    private ThemeSingleton() {
    }

    /**
     * The checked entry is added before the empty state set because StateListDrawable uses the
     * first matching entry, and the empty set matches every state.
     */
    public StateListDrawable getStateListBgDrawable(Drawable normalDrawable,Drawable checkedDrawble) {
        StateListDrawable newSelector = new StateListDrawable();
        newSelector.addState(new int[] { android.R.attr.state_checked}, checkedDrawble);
        newSelector.addState(new int[] {}, normalDrawable);
        return  newSelector;
    }
    public ColorStateList createColorStateList(int normal,int checked) {
        // Color order mirrors the state order, with the checked color first and the default color
        // last.
        int[] colors = new int[] { checked, normal};
        int[][] states = new int[2][];
        states[0] = new int[] { android.R.attr.state_checked};
        states[1] = new int[] {};
        return  new ColorStateList(states, colors);
    }

}
