/*
 * Binds each ToolIconData to a draggable menu cell showing its name and a remote 3x icon, with a
 * handle icon that is visible only in edit mode. The handle shows a selected or an add image
 * depending on the item's select flag, and handle taps are reported through the child-click
 * listener.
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

public class AllMenuAdapter extends BaseQuickAdapter<ToolIconData, BaseViewHolder> {

    public AllMenuAdapter(@Nullable List<ToolIconData> data) {
        super(R.layout.item_menu_draggable_view, data);
    }

    private boolean edit = false;

    /**
     * Rebinds every row so each handle's visibility follows the new mode.
     */
    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public boolean getEdit(){
        return this.edit;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, ToolIconData allIconBean) {
        int iconId;
        // Selected items get the check image, and all others get the add image.
        if (allIconBean.isSelect()){
            iconId = R.mipmap.item_select;
        }else{
            iconId = R.mipmap.item_add;
        }
        viewHolder.setText(R.id.tv_channel_name,allIconBean.getName())
                .setImageResource(R.id.iv_handle,iconId)
                .setVisible(R.id.iv_handle,edit)
                .addOnClickListener(R.id.iv_handle);

        SimpleDraweeView draweeView = (SimpleDraweeView)viewHolder.getView(R.id.iv_channel_logo);
        draweeView.setImageURI(Uri.parse(StringUtils.get3xIconUrl(allIconBean.getIcon())));

    }
}
