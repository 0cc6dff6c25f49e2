/*
 * Binds hot products to cells with a remote 3x image, title, price and unit, where a shared flag
 * shows or hides the price and unit on every cell. Toggling the flag through setVisible rebinds
 * all cells, so the change applies at once.
 */
package com.galravel.insurance.module.main.ui.adapter;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.view.View;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.bean.HomeInfo;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class HotProductAdapter extends BaseQuickAdapter<HomeInfo.ProductBean.ProductData, BaseViewHolder> {

    public HotProductAdapter(@Nullable List<HomeInfo.ProductBean.ProductData> data) {
        super(R.layout.item_hotproduct_view, data);
    }

    /**
     * Starts true, so prices show until setVisible(false) is called.
     */
    private boolean isVisible = true;

    @Override
    protected void convert(BaseViewHolder holder, HomeInfo.ProductBean.ProductData productData) {
        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) holder.getView(R.id.sdv_hotpro);
        simpleDraweeView.setImageURI(Uri.parse(StringUtils.get3xIconUrl(productData.getHotImage())));
        holder.setText(R.id.productName, productData.getTitle())
                .setText(R.id.tv_money, productData.getPrice())
                .setText(R.id.tv_suffix, productData.getUnit());

        // INVISIBLE rather than GONE keeps the space, so hiding prices does not shift the cell
        // layout.
        int visibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        holder.getView(R.id.tv_money).setVisibility(visibility);
        holder.getView(R.id.tv_suffix).setVisibility(visibility);

    }

    /**
     * The full refresh is needed because the flag is read only in convert.
     */
    public void setVisible(boolean isVisible){
        this.isVisible = isVisible;
        notifyDataSetChanged();
    }

    public boolean getVisible(){
        return isVisible;
    }
}
