/*
 * Shows the home-screen recommendation images in a horizontal row, with one item for each element
 * of the list passed to setDatas. setDatas clears the old children and computes one left margin
 * from the screen width and a fixed 102dp item width. It then adds each item built by getView,
 * whose click reports to the listener set through setOnViewClickListener.
 */
package com.galravel.insurance.module.main.ui.widget;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.util.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.DisplayUtil;

import java.util.List;

public class HomeRecommendView extends LinearLayout {
    private LayoutInflater layoutInflater;
    private View convertView;
    private SimpleDraweeView sdvRecommend;
    /**
     * Holds the single params object that setDatas builds and passes to every addView call, so all
     * items share the same left margin.
     */
    LayoutParams layoutParams;

    public void setOnViewClickListener(OnItemClickListener onViewClickListener) {
        this.onItemClickListener = onViewClickListener;
    }

    private OnItemClickListener onItemClickListener;
    public interface OnItemClickListener {
        void OnRecommendItemClick(View view, HomeInfo.RecommendBean.RecommendData choiceData, int position);
    }

    public HomeRecommendView(Context context) {
        super(context);
        init();
    }

    public HomeRecommendView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeRecommendView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(getContext());
        }
    }


    public void setDatas(List<HomeInfo.RecommendBean.RecommendData> mDatas) {
        removeAllViews();

        if (mDatas == null || mDatas.size() == 0) {
            return;
        } else {
            // Example: a 1080px screen with three items of 306px each (102dp at 3x density) leaves
            // 162px. Integer division gives 162 / 4 = 40, so each item gets a 40px left margin and
            // the remaining 40px falls after the last item. The value goes negative once the items
            // together are wider than the screen.
            int screenWidth = DisplayUtil.getScreenWidth(getContext());
            // Split the leftover width into equal gaps around the items
            int margins = (screenWidth - DisplayUtil.dip2px(getContext(), 102) * mDatas.size()) /
                    (mDatas.size() + 1);
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = margins;

            for (int i = 0; i < mDatas.size(); i++) {
                addView(getView(mDatas.get(i),i), i, layoutParams);
            }
        }
    }


    private View getView(final HomeInfo.RecommendBean.RecommendData recommendData, final int position) {
        convertView = layoutInflater.inflate(R.layout.item_home_recommend, null, false);
        sdvRecommend = convertView.findViewById(R.id.sdv_recommend);
        String url = recommendData.getUrl();
        // The URL passes through get3xIconUrl before Fresco loads it. The click handler below
        // captures this item's data and index.
        url = StringUtils.get3xIconUrl(url);
        sdvRecommend.setImageURI(Uri.parse(url));
        convertView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.OnRecommendItemClick(view, recommendData, position);
                }
            }
        });
        return convertView;
    }


}
