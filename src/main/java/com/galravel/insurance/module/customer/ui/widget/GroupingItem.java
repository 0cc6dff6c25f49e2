/*
 * Shows a group header: one inflated layout holding a line image and a title text, styled from the
 * GroupingItem XML attributes when an AttributeSet is given. The one-argument constructor skips
 * initAttrs, so there the title stays unset and no background color is applied.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class GroupingItem extends LinearLayout {
    private TextView tvGroupName;
    /**
     * Default title size in pixels, converted from 15sp when the field is initialised; at a scaled
     * density of 2.0, for example, it is 30.
     */
    private int textSize = sp2px(15);
    private SimpleDraweeView sdvLine;

    public GroupingItem(Context context) {
        super(context);
        initView(context);
    }

    public GroupingItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttrs(context, attrs);
    }

    public GroupingItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflated with no parent, so the layout root's own layout parameters are dropped and
        // addView applies this LinearLayout's defaults.
        View view = LayoutInflater.from(context).inflate(R.layout.item_grouping_view, null);
        sdvLine = view.findViewById(R.id.sdv_line);
        tvGroupName = view.findViewById(R.id.tv_groupName);
        addView(view);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        int defaultTitleColor = ContextCompat.getColor(context, R.color.item_group_title);
        int defaultBackground = ContextCompat.getColor(context, R.color.color_eeeeee);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.GroupingItem);
        String title = typedArray.getString(R.styleable.GroupingItem_group_title);
        // getDimension returns pixels, matching the pixel default, so setTextSize below uses
        // COMPLEX_UNIT_PX to avoid scaling twice.
        textSize = (int) typedArray.getDimension(R.styleable.GroupingItem_group_title_size, textSize);
        int titleColor = typedArray.getColor(R.styleable.GroupingItem_group_title_color, defaultTitleColor);
        int groupBg = typedArray.getColor(R.styleable.GroupingItem_group_background, defaultBackground);
        // Recycled once all attributes are read; the TypedArray must not be used after this.
        typedArray.recycle();
        setBackgroundColor(groupBg);
        tvGroupName.setText(title);
        tvGroupName.setTextColor(titleColor);
        tvGroupName.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    protected int sp2px(int spVal) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spVal, this.getResources().getDisplayMetrics());
    }

    /**
     * The string is parsed with Uri.parse and shown in the line image.
     */
    public void setImageURI(String url) {
        sdvLine.setImageURI(Uri.parse(url));
    }
}
