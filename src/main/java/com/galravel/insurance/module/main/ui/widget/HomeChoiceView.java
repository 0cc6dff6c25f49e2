/*
 * Lays out home-screen choice entries as a horizontal row, with one inflated item for each element
 * of the list given to setDatas. Each call to setDatas discards the previous children and rebuilds
 * them. getView fills an item's image and two text lines, and wires its click to the listener
 * registered through setOnViewClickListener.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.DisplayUtil;

import java.util.List;

public class HomeChoiceView extends LinearLayout {

    /**
     * Created once in init and reused for every item that getView inflates.
     */
    private LayoutInflater layoutInflater;
    /**
     * This field and the three child view fields below are overwritten on each getView call, so
     * after setDatas they refer only to the last item built.
     */
    private View convertView;
    private SimpleDraweeView sdvchoice;
    private TextView tvTitle;
    private TextView tvText;
    private LinearLayout.LayoutParams layoutParams;

    public void setOnViewClickListener(OnItemClickListener onViewClickListener) {
        this.onItemClickListener = onViewClickListener;
    }

    /**
     * Read when a click happens rather than when items are built, so a listener set after setDatas
     * still receives clicks.
     */
    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void OnChoiceItemClick(View view, HomeInfo.ActivityBean.ChoiceData choiceData, int position);
    }

    public HomeChoiceView(Context context) {
        super(context);
        init();
    }

    public HomeChoiceView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeChoiceView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
    }

    public void setDatas(List<HomeInfo.ActivityBean.ChoiceData> mDatas) {
        removeAllViews();

        if (mDatas == null || mDatas.size() == 0) {
            return;
        } else {
            for (int i = 0; i < mDatas.size(); i++) {
                // Each item gets a fresh params object. Weight 1 with WRAP_CONTENT width lets the
                // items share the row's spare width equally.
                layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
                // Only items before the last get the 11dp right margin, so gaps sit between items
                // and none trails the row.
                if (i != mDatas.size() - 1) {
                    layoutParams.rightMargin = DisplayUtil.dip2px(getContext(), 11);
                }
                addView(getView(mDatas.get(i),i), i, layoutParams);
            }
        }
    }

    private View getView(final HomeInfo.ActivityBean.ChoiceData choiceData, final int position) {

        // Inflated without a parent, so the layout params in effect come from the addView call in
        // setDatas.
        convertView = layoutInflater.inflate(R.layout.item_home_choice, null);
        sdvchoice = convertView.findViewById(R.id.sdv_choice);
        tvTitle = convertView.findViewById(R.id.tv_title);
        tvText = convertView.findViewById(R.id.tv_text);
        String url = choiceData.getUrl();
        url = StringUtils.get3xIconUrl(url);
        this.sdvchoice.setImageURI(Uri.parse(url));
        // A title such as "Cover;Details" puts "Cover" on the title line and "Details" below it.
        // Without a semicolon, neither TextView is set and both keep what the layout gives them.
        String[] split = choiceData.getTitle().split(";");
        if (split.length > 1) {
            tvTitle.setText(split[0]);
            tvText.setText(split[1]);
        }
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnChoiceItemClick(view, choiceData, position);
                }
            }
        });
        return convertView;
    }
}
