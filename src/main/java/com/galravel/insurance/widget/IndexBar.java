/*
 * Draws a list of letters in equal-height slots down the view and maps touches to those slots.
 * setLetters replaces the list and selects the first letter. setSelection lets a neighbouring list
 * mark the letter of its first visible row. While a finger is down, each move into a new slot
 * selects it and calls onLetterChanged. Down, up and cancel are reported through onLetterTouching.
 * The selected slot is drawn in textColorChoose and the others in textColor.
 */
package com.galravel.insurance.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical letter index beside a contact list: draws the given letters top to bottom, reports the
 * letter under the finger while it is touched, and marks the selected letter in the chosen colour.
 */
public class IndexBar extends View {

    public interface OnIndexBarTouchListener {
        /** The finger is over another letter; y is the touch point in this view. */
        void onLetterChanged(String letter, int position, float y);

        /** The finger went down (true) or up (false). */
        void onLetterTouching(boolean touching);
    }

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnIndexBarTouchListener onIndexBarTouchListener;
    private int textColor = Color.parseColor("#666666");
    private int textColorChoose = Color.parseColor("#FF6600");
    /**
     * Index into letters of the highlighted letter, or -1 for none, as after setSelection with a
     * letter that is not in the list (indexOf gives -1).
     */
    private int selectedPosition = -1;

    public IndexBar(Context context) {
        this(context, null);
    }

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    public void setOnIndexBarTouchListener(OnIndexBarTouchListener listener) {
        onIndexBarTouchListener = listener;
    }

    public void setLetters(List<String> letters) {
        this.letters.clear();
        if (letters != null) {
            this.letters.addAll(letters);
        }
        selectedPosition = this.letters.isEmpty() ? -1 : 0;
        invalidate();
    }

    public void setTextColorChoose(int color) {
        textColorChoose = color;
        invalidate();
    }

    /** Marks the letter of the first visible row. */
    public void setSelection(String letter) {
        int position = letters.indexOf(letter);
        if (position != selectedPosition) {
            selectedPosition = position;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = (float) getHeight() / letters.size();
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selectedPosition ? textColorChoose : textColor);
            // Subtracting half of descent plus ascent (ascent is negative) centres each glyph in
            // its slot. With 26 letters in 520 px, slot i spans 20i to 20i+20, and its text is
            // centred at 20i+10.
            float baseline = itemHeight * i + itemHeight / 2 - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(letters.get(i), getWidth() / 2f, baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            return super.onTouchEvent(event);
        }
        // y is scaled by the letter count and then clamped, so a finger dragged past either end
        // stays on the first or last letter. In a 520 px view of 26 letters, y=-5 truncates to 0,
        // and y=525 gives 26, which is clamped to 25.
        int position = (int) (event.getY() / getHeight() * letters.size());
        position = Math.max(0, Math.min(letters.size() - 1, position));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (onIndexBarTouchListener != null) {
                    onIndexBarTouchListener.onLetterTouching(true);
                }
                // Clearing the selection makes changeLetter report the letter under the finger
                // even when it was already selected.
                selectedPosition = -1;
                changeLetter(position, event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                changeLetter(position, event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (onIndexBarTouchListener != null) {
                    onIndexBarTouchListener.onLetterTouching(false);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void changeLetter(int position, float y) {
        // Moves inside the same slot report nothing, so the listener hears each letter once per
        // entry.
        if (position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        invalidate();
        if (onIndexBarTouchListener != null) {
            onIndexBarTouchListener.onLetterChanged(letters.get(position), position, y);
        }
    }
}
