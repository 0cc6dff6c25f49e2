package com.galravel.insurance.widget.togglebutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A switch: a rounded track with a round knob, green and knob right when on, grey and knob left
 * when off. A tap flips it and tells the OnToggleChanged listener; setToggleOn/Off only set it.
 */
public class ToggleButton extends View {
    private static final int ON_COLOR = Color.parseColor("#4EBA6F");
    private static final int OFF_COLOR = Color.parseColor("#DADBDA");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private OnToggleChanged listener;

    public ToggleButton(Context context) {
        this(context, null);
    }

    /**
     * The on/off state is the view's selected state, so it follows setSelected calls from
     * anywhere.
     */
    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    /** The state is kept as the view's selected state. */
    private void toggle() {
        // Only a tap reaches the listener. setToggleOn and setToggleOff change the state silently.
        setSelected(!isSelected());
        if (listener != null) {
            listener.onToggle(isSelected());
        }
    }

    public void setToggleOn() {
        setSelected(true);
    }

    public void setToggleOff() {
        setSelected(false);
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        // A half-height radius makes the track ends semicircles and the knob fill the track's
        // height.
        float radius = height / 2;
        paint.setColor(isSelected() ? ON_COLOR : OFF_COLOR);
        rect.set(0, 0, width, height);
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(Color.WHITE);
        // The knob's centre is radius in from the active end. Its 2-px smaller radius leaves a rim
        // of track colour around it.
        canvas.drawCircle(isSelected() ? width - radius : radius, radius, radius - 2, paint);
    }

    public interface OnToggleChanged {
        void onToggle(boolean on);
    }
}
