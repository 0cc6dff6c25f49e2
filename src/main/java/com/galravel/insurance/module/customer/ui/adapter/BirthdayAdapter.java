/*
 * Binds a sectioned birthday list. Header rows show how many days remain before the birthday.
 * Content rows show a customer's name, birth date with age, phone and sex icon. The phone view is
 * registered as a clickable child, and its icon comes from a theme URL that Glide loads
 * asynchronously.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.BirthdayData;
import com.galravel.insurance.module.customer.bean.BirthdaySection;
import com.galravel.insurance.util.ThemeSingleton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.Utils;

import java.util.List;

public class BirthdayAdapter extends BaseSectionQuickAdapter<BirthdaySection, BaseViewHolder> {

    public BirthdayAdapter(List<BirthdaySection> data) {
        super(R.layout.item_birthday_content, R.layout.item_birthday_head, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, BirthdaySection item) {
        // The header string goes between the two text parts, so a header of "3" reads 距离生日还有3天.
        helper.setText(R.id.tv_remindDay, "距离生日还有" + item.header + "天");
    }

    @Override
    protected void convert(final BaseViewHolder helper, BirthdaySection item) {
        BirthdayData birthdayData = item.t;
        helper.setText(R.id.tv_customerName, birthdayData.getCustomerName())
            .setText(R.id.tv_birthday, birthdayData.getCustomerBirth() + " " + birthdayData.getAge())
            .setText(R.id.tv_phone, birthdayData.getCustomerPhone())
            .addOnClickListener(R.id.tv_phone);

        // Any sex value other than "0" or "1" clears the icon, so a recycled row does not keep
        // the previous one.
        if ("0".equals(birthdayData.getSex())) {// 女
            helper.setImageResource(R.id.iv_sex, R.mipmap.img_nv);
        } else if ("1".equals(birthdayData.getSex())){
            helper.setImageResource(R.id.iv_sex, R.mipmap.icon_nan);
        } else {
            helper.setImageResource(R.id.iv_sex, 0);
        }

        // 设置电话图标
        Glide.with(mContext).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_dianhua()).asBitmap().
            into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource,
                    GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // to an 18dp square first; a new BitmapDrawable has empty bounds and would not
                    // show.
                    drawable.setBounds(0, 0, Utils.dip2px(mContext, 18), Utils.dip2px(mContext, 18));
                    TextView tvPhone = helper.itemView.findViewById(R.id.tv_phone);
                    tvPhone.setCompoundDrawables(drawable, null, null, null);
                }
            });

    }
}
