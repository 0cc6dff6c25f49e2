/*
 * Paints a horizontal progress bar itself rather than through the default drawable. The setters
 * store a colour or the text flag and invalidate. onDraw then draws the reached rectangle, the
 * percentage starting at the boundary, and the unreached rectangle starting after the text, so the
 * two never overlap.
 */
package com.minofen.appbasemodule.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A thin horizontal progress bar: the reached part in one colour, the rest in another, and the
 * percentage written where they meet (unless turned off).
 */
public class HorizontalProgressBarWithNumber extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int reachColor = Color.GREEN;
    private int unReachColor = Color.LTGRAY;
    private boolean drawText = true;

    public HorizontalProgressBarWithNumber(Context context) {
        this(context, null);
    }

    public HorizontalProgressBarWithNumber(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        // With a max of 100 the printed progress equals the percentage; another max would still
        // print the raw progress followed by %.
        setMax(100);
        paint.setTextSize(10 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setReachColor(int color) {
        reachColor = color;
        invalidate();
    }

    public void setUnReachColor(int color) {
        unReachColor = color;
        invalidate();
    }

    public void setDrawText(boolean drawText) {
        this.drawText = drawText;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        float top = getPaddingTop();
        float bottom = getHeight() - getPaddingBottom();
        // Example: content width 200, left padding 10 and progress 25 give 10 + 200 * 25 / 100 =
        // 60, the x where the text begins.
        float reached = getPaddingLeft() + width * getProgress() / (float) getMax();
        String text = getProgress() + "%";
        float textWidth = drawText ? paint.measureText(text) : 0;
        paint.setColor(reachColor);
        canvas.drawRect(getPaddingLeft(), top, reached, bottom, paint);
        if (drawText) {
            // Since ascent is negative, (top + bottom - ascent - descent) / 2 puts the baseline
            // where the text sits vertically centred in the bar.
            canvas.drawText(text, reached, (top + bottom - paint.ascent() - paint.descent()) / 2, paint);
        }
        paint.setColor(unReachColor);
        // Clamped to the right content edge, so text near 100% leaves the unreached rectangle
        // zero-wide instead of reversed.
        canvas.drawRect(Math.min(reached + textWidth, getWidth() - getPaddingRight()), top,
                getWidth() - getPaddingRight(), bottom, paint);
    }
}
