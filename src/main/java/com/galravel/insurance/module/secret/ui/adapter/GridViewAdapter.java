package com.galravel.insurance.module.secret.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.galravel.insurance.R;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    /**
     * Used only when a cell is tapped, to work out how many more images the owner may still let
     * the user pick.
     */
    public static final int MAX_SELECT_PIC_NUM = 9;//最多选择图片的个数
    private Context mContext;
    private List<String> mList;
    private LayoutInflater mInflater;
    private ImageShowPickerListener pickerListener;

    public GridViewAdapter(Context mContext, List<String> mList, ImageShowPickerListener listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.mInflater = LayoutInflater.from(mContext);
        this.pickerListener = listener;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a fresh cell inflates the layout and looks up its views; a recycled convertView
        // already holds its ViewHolder as tag, so the findViewById calls are skipped.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.grid_item, parent, false);
            holder = new ViewHolder();
            holder.sdv = convertView.findViewById(R.id.pic_iv);
            holder.picDel = convertView.findViewById(R.id.iv_del);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String picUrl = mList.get(position);
        //本地读取图片
        holder.sdv.setImageURI("file://" + picUrl);
        // Listeners are set again on every bind so that a recycled cell reports its current
        // position, captured in the final parameter, and not the position it was first built for.
        holder.picDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickerListener != null) {
                    pickerListener.onPicDelClickListener(position);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //位置等于列表长度时不做处理
                if (position == mList.size()) {
                } else {
                    if (pickerListener != null) {
                        //第二个参数为还可选择的图片数
                        pickerListener.picOnClickListener(position, MAX_SELECT_PIC_NUM > mList.size() ? (MAX_SELECT_PIC_NUM - mList.size()) : mList.get(MAX_SELECT_PIC_NUM - 1) != null ? 0 : 1);
                    }
                }
            }
        });
        return convertView;

    }

    /**
     * A null list is taken over as is; otherwise a null or empty argument adds nothing, but the
     * grid is refreshed either way.
     */
    public void addData(List<String> list) {
        if (this.mList == null) {
            this.mList = list;
        } else {
            if (list != null && list.size() > 0) {
                this.mList.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Removes by index, so position must lie in 0..size-1 or List.remove throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    public int getDataCount() {
        return mList.size();
    }

    public List<String> getData() {
        return mList;
    }

    private final class ViewHolder {
        SimpleDraweeView sdv;
        ImageView picDel;
    }

    /**
     * Callbacks to the grid's owner: a cell tap with the number still allowed, and a delete-icon
     * tap, both by adapter position.
     */
    public interface ImageShowPickerListener {
        void picOnClickListener(int position, int maxNum);

        void onPicDelClickListener(int position);
    }
}
