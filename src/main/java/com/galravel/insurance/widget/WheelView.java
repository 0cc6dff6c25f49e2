/*
 * A ScrollView whose single vertical LinearLayout holds one TextView row per string. OFFSET blank
 * rows pad each end, so the first and last strings can reach the middle of a view sized to
 * 2*OFFSET+1 rows. Scroll position and selection are tied by index = round(scrollY / itemHeight).
 * onScrollChanged recolours the rows as the wheel moves. After the finger lifts, a polling
 * runnable waits for the scroll to settle, snaps to that row and calls the listener.
 */
package com.galravel.insurance.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of strings: three rows show, the middle one is the selection. When a scroll
 * stops, the wheel snaps to the nearest row and tells the OnWheelViewListener.
 */
public class WheelView extends ScrollView {
    private static final int OFFSET = 1;
    private static final int ITEM_HEIGHT_DP = 40;
    private LinearLayout container;
    private List<String> items = new ArrayList<>();
    private int itemHeight;
    private int selectedIndex;
    private OnWheelViewListener onWheelViewListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ITEM_HEIGHT_DP,
                getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        addView(container);
    }

    public void setDatas(List<String> datas) {
        // The given list is kept as the backing list, and null is treated as empty; the selection
        // restarts at the first string.
        items = datas == null ? new ArrayList<String>() : datas;
        container.removeAllViews();
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createItem(""));
        }
        for (String item : items) {
            container.addView(createItem(item));
        }
        for (int i = 0; i < OFFSET; i++) {
            container.addView(createItem(""));
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        // Fixes the viewport at exactly 2*OFFSET+1 rows: with 40 dp rows and OFFSET 1, that is 120
        // dp.
        params.height = itemHeight * (OFFSET * 2 + 1);
        setLayoutParams(params);
        selectedIndex = 0;
        refreshColors();
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setSingleLine(true);
        tv.setText(text);
        return tv;
    }

    private void refreshColors() {
        for (int i = 0; i < container.getChildCount(); i++) {
            ((TextView) container.getChildAt(i)).setTextColor(
                    i == selectedIndex + OFFSET ? Color.parseColor("#333333") : Color.parseColor("#BBBBBB"));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // At scrollY 0, string 0 sits in the middle row. With 120 px rows, t=170 gives 1.42, which
        // rounds to index 1.
        int index = Math.round((float) t / itemHeight);
        if (index != selectedIndex && index >= 0 && index < items.size()) {
            selectedIndex = index;
            refreshColors();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A fling keeps scrolling after ACTION_UP, so the snap is deferred to a runnable that
            // compares the scroll position every 50 ms.
            postDelayed(snapWhenStopped(getScrollY()), 50);
        }
        return handled;
    }

    /** Waits until the fling ends, then snaps to the row under the middle and reports it. */
    private Runnable snapWhenStopped(final int lastScrollY) {
        return new Runnable() {
            @Override
            public void run() {
                // The position moved since the last check, so the runnable polls again with the
                // new one.
                if (getScrollY() != lastScrollY) {
                    postDelayed(snapWhenStopped(getScrollY()), 50);
                    return;
                }
                if (items.isEmpty()) {
                    return;
                }
                // The rounded index is clamped to a valid string, and the wheel scrolls to exactly
                // that row's offset so the row sits in the middle.
                int index = Math.max(0, Math.min(items.size() - 1, Math.round((float) getScrollY() / itemHeight)));
                smoothScrollTo(0, index * itemHeight);
                selectedIndex = index;
                refreshColors();
                if (onWheelViewListener != null) {
                    onWheelViewListener.onSelected(index, items.get(index));
                }
            }
        };
    }

    public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
        this.onWheelViewListener = onWheelViewListener;
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
