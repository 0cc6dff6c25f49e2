/*
 * Shows one child view per adapter item and flows them into rows. onMeasure walks the visible
 * children and starts a new row whenever the next child would pass the inner width; onLayout
 * repeats the same walk to place them. Both passes use mSpacing between neighbours and between
 * rows. setAdapter rebuilds all children and wires each click to the selection rules, whose state
 * lives only in the children's selected flags; getSelectedList maps those flags back to adapter
 * items by index.
 */
package com.galravel.insurance.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays its children out left to right, wrapping into new rows. Children made by the adapter are
 * selectable: a click toggles the child's selected state (in single mode it also clears the
 * others) before the item click listener runs.
 */
public class FlowLayout<T> extends ViewGroup {
    private FlowAdapter<T> mAdapter;
    private boolean mMultiChecked;
    private OnItemClickListener<T> mOnItemClickListener;
    /**
     * Gap in pixels between neighbours in a row and between rows: 8 dp times density, truncated,
     * so density 2.75 gives 22.
     */
    private final int mSpacing;

    public interface OnItemClickListener<T> {
        void onItemClick(T content, int position, View view);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSpacing = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(FlowAdapter<T> adapter) {
        mAdapter = adapter;
        // Old children go first, so the children mirror the new adapter's list one for one, in
        // order.
        removeAllViews();
        List<T> datas = adapter.getDatas();
        for (int i = 0; i < datas.size(); i++) {
            final T item = datas.get(i);
            View child = adapter.getView(item, i);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new state is read before the single-mode loop clears every child, this
                    // one included; clicking the already selected child therefore leaves none
                    // selected.
                    boolean selected = !v.isSelected();
                    if (!mMultiChecked) {
                        for (int j = 0; j < getChildCount(); j++) {
                            getChildAt(j).setSelected(false);
                        }
                    }
                    v.setSelected(selected);
                    if (mOnItemClickListener != null) {
                        // The position is the child's index at click time, not the loop index i,
                        // so it follows removals made by deleteView.
                        mOnItemClickListener.onItemClick(item, indexOfChild(v), v);
                    }
                }
            });
            addView(child);
        }
    }

    public FlowAdapter<T> getAdapter() {
        return mAdapter;
    }

    public void setMultiChecked(boolean multiChecked) {
        mMultiChecked = multiChecked;
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * The adapter items whose child views are selected, in order.
     */
    public List<T> getSelectedList() {
        List<T> selected = new ArrayList<>();
        if (mAdapter == null) {
            return selected;
        }
        List<T> datas = mAdapter.getDatas();
        // Child i is matched to item i, and the loop stops at the shorter of the two lists.
        for (int i = 0; i < getChildCount() && i < datas.size(); i++) {
            if (getChildAt(i).isSelected()) {
                selected.add(datas.get(i));
            }
        }
        return selected;
    }

    public void deleteView(int position) {
        removeViewAt(position);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        // Inner width available to a row; under UNSPECIFIED it is ignored and every child stays on
        // one row.
        int maxWidth = widthSize - getPaddingLeft() - getPaddingRight();
        int lineWidth = 0;
        int lineHeight = 0;
        int usedWidth = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A row wraps only when it already holds a child, so a child wider than maxWidth gets
            // a row of its own. Example: maxWidth 300, spacing 16, widths 120, 120, 80: the row
            // becomes 120, then 256, which fits; 256+16+80=352 exceeds 300, so row two starts.
            if (lineWidth > 0 && !unbounded && lineWidth + mSpacing + childWidth > maxWidth) {
                height += lineHeight + mSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? mSpacing : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, lineWidth);
        }
        // The last row's height is added here because the loop only adds a row's height when the
        // next row starts.
        height += lineHeight + getPaddingTop() + getPaddingBottom();
        // EXACTLY keeps the given width; otherwise the widest row plus padding is used.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // This is the same test as in onMeasure, since x already includes the spacing after
            // the previous child. The x > left padding check keeps a row's first child from
            // wrapping.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + mSpacing;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }
}
