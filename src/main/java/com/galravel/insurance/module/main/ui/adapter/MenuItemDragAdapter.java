package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.ToolIconData;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Draggable list of chosen menu items that can end with an add-hint cell.
 */
public class MenuItemDragAdapter extends BaseItemDraggableAdapter<ToolIconData, BaseViewHolder> {

    /** The most menu items that may be chosen, however long the list. */
    static final int MAX_SELECT_CAP = 7;

    /**
     * This is a static field, so each constructor call sets it for every instance: the list size,
     * at most MAX_SELECT_CAP. Example: a list size of 5 caps it at 5, and a later list size of 10
     * gives 7.
     */
    public static int MAX_SELECT_NUM = MAX_SELECT_CAP;

    private boolean addHintVisible = false;

    static final int NORMAL_TYPE = 1;
    static final int ADD_TYPE = 2;

    public MenuItemDragAdapter(int listSize ,List<ToolIconData> data) {
        super(R.layout.item_menu_draggable_view, data);

        MAX_SELECT_NUM = listSize < MAX_SELECT_CAP ? listSize : MAX_SELECT_CAP;
    }

    @Override
    public int getItemCount() {

        int count = super.getItemCount();
        // The hint cell is counted only while below the cap. Example: cap 7 with 6 items gives 7
        // rows, and 7 items give 7 rows.
        if (count < MAX_SELECT_NUM && addHintVisible)// extra trailing item for the add hint
            count += 1;
        return count;
    }



    /**
     * The position right after the data is the add-hint item, unless the limit is reached.
     */
    @Override
    public int getItemViewType(int position) {
        // The row just past the data is the add-hint type unless the data already fills the cap.
        return position == getData().size() && position != MAX_SELECT_NUM ? ADD_TYPE : NORMAL_TYPE;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, ToolIconData myIconBean) {

        // Add-hint rows have no item of their own, so only their hint visibility is set.
        if (viewHolder.getItemViewType() == NORMAL_TYPE) {
            viewHolder.setText(R.id.tv_channel_name, myIconBean.getName())
                    .setImageResource(R.id.iv_handle, R.mipmap.item_tool_del)
                    .setVisible(R.id.iv_handle, edit)
                    .setVisible(R.id.iv_addHint, false)
                    .addOnClickListener(R.id.iv_handle);
            SimpleDraweeView draweeView = (SimpleDraweeView) viewHolder.getView(R.id.iv_channel_logo);
            draweeView.setImageURI(Uri.parse(StringUtils.get3xIconUrl(myIconBean.getIcon())));
        }else{
            viewHolder.setVisible(R.id.iv_addHint, addHintVisible);
        }


    }

    public void setAddHintVisible(boolean visible) {
        this.addHintVisible = visible ;
        notifyDataSetChanged();
    }

    private boolean edit = false;

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public boolean getEdit() {
        return this.edit;
    }
}
