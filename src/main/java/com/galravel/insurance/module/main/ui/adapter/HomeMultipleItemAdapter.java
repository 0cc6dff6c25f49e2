/*
 * Home screen adapter that maps seven item kinds to their layouts, so the base multi-item adapter
 * inflates the layout registered for each HomeEntity's item type. The type constants are public,
 * and an entity's type must equal one of them to get a layout registered here.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeEntity;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HomeMultipleItemAdapter extends BaseMultiItemQuickAdapter<HomeEntity, BaseViewHolder> {

    /**
     * Type codes step by 100 and are distinct, which the base adapter needs to key each layout.
     */
    public static final int ITEM_MARQUEE = 100;
    public static final int ITEM_TOOL_COLUMN = 200;
    public static final int ITEM_BANNER = 300;
    public static final int ITEM_TITLE = 400;

    public static final int ITEM_COLUMN_THREE = 500;
    public static final int ITEM_COLUMN_TWO = 600;
    public static final int ITEM_NORMAL = 700;

    private final List<String> banners;



    public HomeMultipleItemAdapter(@Nullable List<HomeEntity> data) {
        super(data);
        addItemType(ITEM_MARQUEE, R.layout.item_home_marquee);
        // The tool column reuses the same layout that HomeMenuAdapter uses for its cells.
        addItemType(ITEM_TOOL_COLUMN, R.layout.item_home_tool_column);
        addItemType(ITEM_BANNER, R.layout.item_home_banner);
        addItemType(ITEM_TITLE, R.layout.item_home_text);
        addItemType(ITEM_COLUMN_THREE,R.layout.item_home_recommend);
        addItemType(ITEM_COLUMN_TWO, R.layout.item_home_choice);
        addItemType(ITEM_NORMAL, R.layout.item_home_hotproduct);

        // Holds two fixed image URLs, filled once in the constructor.
        banners = new ArrayList<>();
        banners.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1487221110004&di=d6043e4b0c90ddf3ea5096c3d8eb8f58&imgtype=0&src=http%3A%2F%2Fimage.tianjimedia.com%2FuploadImages%2F2014%2F067%2F5116EPAUD762_1000x500.jpg");
        banners.add("https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1511949424&di=25b5f93e148a181d3f7ba39bf31d222d&imgtype=jpg&er=1&src=http%3A%2F%2Fimg4.duitang.com%2Fuploads%2Fitem%2F201603%2F08%2F20160308110914_YFNsr.thumb.700_0.jpeg");
    }

    @Override
    protected void convert(BaseViewHolder helper,final HomeEntity homeEntity) {
    }

}
