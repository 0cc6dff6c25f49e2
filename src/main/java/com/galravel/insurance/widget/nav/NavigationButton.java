/*
 * Horizontal tab bar that builds one item view per NavigationBean, each showing a remote icon, a
 * title and a badge view. setDatas inflates and adds the items, then selects the first.
 * setCurrentTab moves the selection by deselecting the previous index and selecting the new one,
 * swapping the icon URL and toggling the title's selected state so its ColorStateList picks the
 * right color. Item clicks are only reported to the OnTabItemClickListener; the selection changes
 * only when setCurrentTab is called.
 */
package com.galravel.insurance.widget.nav;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.NavigationBean;
import com.galravel.insurance.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.appcore.AppEnv;

import java.io.File;
import java.util.List;

public class NavigationButton extends LinearLayout {

    private LayoutInflater layoutInflater;
    /**
     * icon
     */
    private SimpleDraweeView mIconView;
    /**
     * 描述
     */
    private TextView mTitleView;
    /**
     * 未读角标
     */
    private TextView mDot;

    /**
     * Index of the selected child; setCurrentTab reads it to know which tab to deselect.
     */
    private int currentTab;
    private OnTabItemClickListener onTabItemClickListener;
    /**
     * Parallel to the child views: child i is added at index i from mDatas.get(i), which
     * updateTabSelection relies on.
     */
    private List<NavigationBean> mDatas;

    public void setOnTabItemClickListener(OnTabItemClickListener onTabItemClickListener) {
        this.onTabItemClickListener = onTabItemClickListener;
    }

    public NavigationButton(Context context) {
        super(context);
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NavigationButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        layoutInflater = LayoutInflater.from(getContext());
    }

    /**
     * 装载View关联
     *
     * @param mDatas
     */

    public void setDatas(List<NavigationBean> mDatas) {
        removeAllViews();
        // Old items are removed before this check, so null or empty data leaves an empty bar while
        // mDatas keeps its previous list.
        if (mDatas == null || mDatas.size() == 0) return;
        this.mDatas = mDatas;
        // Width WRAP_CONTENT with weight 1 on every item splits the leftover width equally; with 4
        // tabs in a 400px bar whose items need 60px each, each tab gets 40px more.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        for (int i = 0; i < mDatas.size(); i++) {
            addView(getView(mDatas.get(i), i), i, layoutParams);
        }
        // Selects the first tab so one icon always shows its selected drawable after loading; the
        // old index belongs to the old tabs, so it is reset first.
        this.currentTab = 0;
        setCurrentTab(0);
    }

    /**
     * 获取点击的Button，取出根布局，findViewById来拿icon文字，点击事件
     */
    private View getView(NavigationBean navigationBean, final int position) {
        View convertView = layoutInflater.inflate(R.layout.layout_nav_item, null, false);
        // mIconView, mTitleView and mDot are reassigned for every item inflated here, so after
        // setDatas they point at the last tab's views.
        mIconView = convertView.findViewById(R.id.nav_iv_icon);
        mTitleView = convertView.findViewById(R.id.nav_tv_title);
        mDot = convertView.findViewById(R.id.nav_tv_dot);

        String drawableDefault = StringUtils.get3xIconUrl(navigationBean.getDefaultDrawable());
        mIconView.setImageURI(Uri.parse(drawableDefault));
        mTitleView.setText(navigationBean.getText());
        // The title color follows the TextView's selected state, so updateTabSelection only needs
        // to call setSelected to recolor it.
        mTitleView.setTextColor(buildColorSelector(navigationBean.getDefaultColor(), navigationBean.getSelectColor()));
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onTabItemClickListener != null) {
                    // position is captured per item, so the callback reports the index the item
                    // was built with.
                    onTabItemClickListener.OnTabItemClick(v, navigationBean, position);
                }
            }
        });
        return convertView;
    }

    private void updateTabSelection(int index, boolean isChecked) {
        // Assumes index names an existing child and that mDatas matches the children, both set up
        // by setDatas.
        View view = getChildAt(index);
        final NavigationBean navigationBean = mDatas.get(index);
        ImageView iconView = view.findViewById(R.id.nav_iv_icon);
        TextView textView = view.findViewById(R.id.nav_tv_title);
        textView.setSelected(isChecked);
        String drawableCheck;
        if (isChecked) {
            drawableCheck = StringUtils.get3xIconUrl(navigationBean.getSelectDrawable());
        } else {
            drawableCheck = StringUtils.get3xIconUrl(navigationBean.getDefaultDrawable());
        }
        iconView.setImageURI(Uri.parse(drawableCheck));
    }

    public void setCurrentTab(int currentTab) {
        // An index at or past the child count is ignored and the old selection kept. The old tab
        // is cleared before the new one is set, so passing the current index leaves it selected.
        if (getChildCount() > currentTab) {
            updateTabSelection(this.currentTab, false);
            updateTabSelection(currentTab, true);
            this.currentTab = currentTab;
        }
    }

    private StateListDrawable buildSelector(String defaultDrawable, String checkedDrawable) {
        StateListDrawable bg = new StateListDrawable();
        BitmapDrawable normal = new BitmapDrawable(getResources(), getPathFromUrl(defaultDrawable));
        BitmapDrawable checked = new BitmapDrawable(getResources(), getPathFromUrl(checkedDrawable));
        bg.addState(new int[]{android.R.attr.state_selected}, checked);
        bg.addState(new int[]{-android.R.attr.state_selected}, normal);
        return bg;
    }

    private String getPathFromUrl(String url) {
        String fileName;
        fileName = url.substring(url.lastIndexOf("/") + 1);
        fileName = fileName.replaceAll("\\?", "");
        fileName = fileName.replaceAll("=", "");
        File file = new File(AppEnv.instance.getImagesDiskCacheDir(), fileName);
        return file.getAbsolutePath();
    }

    private ColorStateList buildColorSelector(String defaultColor, String checkedColor) {
        // The selected state is listed first because ColorStateList returns the first entry whose
        // states match; e.g. defaultColor "#999999" and checkedColor "#FF0000" give red when
        // selected and grey otherwise. Color.parseColor throws IllegalArgumentException for a
        // string it cannot parse.
        int[][] state = {{android.R.attr.state_selected}, new int[]{-android.R.attr.state_selected}};
        int[] color = {Color.parseColor(checkedColor), Color.parseColor(defaultColor)};
        return new ColorStateList(state, color);
    }

    public interface OnTabItemClickListener {

        void OnTabItemClick(View v, NavigationBean navigationBean, int position);

    }

}
