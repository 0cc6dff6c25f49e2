/*
 * Extends EditText with a clear icon kept in the right compound-drawable slot. The text watcher
 * and the focus callback put the icon in that slot only while the field is focused and not empty,
 * and take it out otherwise. A touch released over the icon's area empties the text. Because
 * hiding means removing the icon from the slot, the touch check only has to test whether the slot
 * is filled.
 */
package com.galravel.insurance.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.galravel.insurance.R;

/**
 * An input field with a clear button at its right end, shown while it has focus and text; a tap
 * on it empties the field. The listener hears each change of the text and the loss of focus.
 */
public class ClearEditText extends EditText {

    public interface OnEditTextListener {
        void onLostFocus(View view);

        void onTextChanged(CharSequence text);
    }

    private Drawable clearDrawable;
    private OnEditTextListener onEditTextListener;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A right drawable set in the layout becomes the clear icon; without one, the app's mipmap
        // is used. Bounds are set because setCompoundDrawables draws with each drawable's own
        // bounds.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = ContextCompat.getDrawable(context, R.mipmap.icon_edit_clear);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the setText("") of a tap on the icon, which
                // therefore hides the icon again and reports the empty text.
                setClearIconVisible(hasFocus() && s.length() > 0);
                if (onEditTextListener != null) {
                    onEditTextListener.onTextChanged(s);
                }
            }
        });
    }

    public void setOnEditTextListener(OnEditTextListener listener) {
        onEditTextListener = listener;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The icon lies between the right edge of the text area (width minus total right padding)
        // and the inner edge of the plain right padding. The event still goes to super, so focus
        // and cursor handling go on as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight()) {
            setText("");
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Losing focus hides the icon even when text remains, and only the loss of focus is passed
        // to the listener.
        setClearIconVisible(focused && length() > 0);
        if (!focused && onEditTextListener != null) {
            onEditTextListener.onLostFocus(this);
        }
    }
}
