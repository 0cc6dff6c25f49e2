package com.galravel.insurance.widget.flowlayout;

import android.view.View;

import java.util.List;

/**
 * Gives FlowLayout one child view per item, in list order.
 */
public abstract class FlowAdapter<T> {
    /**
     * The list is kept as given; FlowLayout reads it when the adapter is set and again in
     * getSelectedList.
     */
    private List<T> mDatas;

    public FlowAdapter(List<T> datas) {
        mDatas = datas;
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract View getView(T item, int position);
}
