package com.minofen.appbasemodule.ui.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.TextAppearanceSpan;

/**
 * A text appearance span that also moves its text's baseline by a number of pixels (positive moves
 * it up).
 */
public class TextShiftAppearanceSpan extends TextAppearanceSpan {
    private int textShift;

    public TextShiftAppearanceSpan(Context context, int appearance) {
        super(context, appearance);
    }

    public void setTextShift(int textShift) {
        this.textShift = textShift;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // The shift is added on top of whatever super left in the paint, rather than replacing it.
        ds.baselineShift += textShift;
    }

    /**
     * Measuring shifts by the same amount as drawing, so the line metrics match what is drawn.
     */
    @Override
    public void updateMeasureState(TextPaint ds) {
        super.updateMeasureState(ds);
        ds.baselineShift += textShift;
    }
}
