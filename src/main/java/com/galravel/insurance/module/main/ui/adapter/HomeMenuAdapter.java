/*
 * Binds each ToolIconData to a home tool-column cell, loading its icon into a Fresco drawee from
 * the 3x URL derived by StringUtils and setting its name text.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HomeMenuAdapter extends BaseQuickAdapter<ToolIconData ,BaseViewHolder> {

    public HomeMenuAdapter(@Nullable List<ToolIconData > data) {
        super(R.layout.item_home_tool_column, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ToolIconData showIconBean) {

        SimpleDraweeView svMenu = (SimpleDraweeView) holder.getView(R.id.sdv_menu);

        // The stored icon value is converted to its 3x form before parsing, the same conversion
        // the menu adapters use.
        String iconUrl = StringUtils.get3xIconUrl(showIconBean.getIcon());

        svMenu.setImageURI(Uri.parse(iconUrl));
        holder.setText(R.id.tv_menu,showIconBean.getName());


    }

}
