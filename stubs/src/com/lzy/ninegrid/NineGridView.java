/*
 * Shows up to nine thumbnails from the adapter in square cells, three columns (two for four, one
 * wider cell for one), passing taps to the adapter; it loads them with Glide itself, not through a
 * loader set on NineGridView as the library does.
 */
package com.lzy.ninegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.List;

/**
 * Stand-in for lzy ninegridview (not served): shows up to nine thumbnails of its adapter's images
 * in a grid of three columns (two for four images, one larger cell for a single image); a tap on
 * one goes to the adapter.
 */
public class NineGridView extends ViewGroup {
    private static final int MAX_COUNT = 9;

    private final int gridSpacing;
    private NineGridViewClickAdapter adapter;
    private int columns;
    private int cellSize;

    public NineGridView(Context context) {
        this(context, null);
    }

    public NineGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Spacing is fixed at 3dp here; unlike the library, no attributes are read.
        gridSpacing = Math.round(3 * getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridViewClickAdapter adapter) {
        this.adapter = adapter;
        List<ImageInfo> images = adapter.getImageInfo();
        int count = Math.min(images.size(), MAX_COUNT);
        columns = count == 1 ? 1 : count == 4 ? 2 : 3;
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        for (int i = 0; i < count; i++) {
            ImageView imageView;
            if (i < getChildCount()) {
                imageView = (ImageView) getChildAt(i);
            } else {
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                final int index = i;
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NineGridView.this.adapter.onImageItemClick(getContext(), index);
                    }
                });
                addView(imageView);
            }
            Glide.with(getContext()).load(images.get(i).getThumbnailUrl()).centerCrop().into(imageView);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        int height = 0;
        if (count > 0) {
            int third = (width - getPaddingLeft() - getPaddingRight() - 2 * gridSpacing) / 3;
            cellSize = columns == 1 ? 2 * third + gridSpacing : third;
            int rows = (count + columns - 1) / columns;
            height = rows * cellSize + (rows - 1) * gridSpacing + getPaddingTop() + getPaddingBottom();
            int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
            for (int i = 0; i < count; i++) {
                getChildAt(i).measure(cellSpec, cellSpec);
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + gridSpacing);
            int top = getPaddingTop() + (i / columns) * (cellSize + gridSpacing);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
