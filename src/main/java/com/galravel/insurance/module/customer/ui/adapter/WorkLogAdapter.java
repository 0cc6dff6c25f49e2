/*
 * Renders a sectioned work-log list where each header row summarizes one day and each ordinary row
 * shows one visit record. The base section adapter picks the header layout or the item layout per
 * row and calls convertHead or convert to fill it. One flag fixed at construction controls both
 * kinds of row: headers hide the add button and items pass phone numbers through
 * Utils.settingphone. When ThemeSingleton holds a theme, headers also load their icons from it
 * through Glide instead of keeping the layout's images.
 */
package com.galravel.insurance.module.customer.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.bean.WorkLogSection;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ThemeSingleton;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.List;

public class WorkLogAdapter extends BaseSectionQuickAdapter<WorkLogSection, BaseViewHolder> {

    /**
     * When true, header rows hide the add-work-log button and item rows show phone numbers through
     * Utils.settingphone rather than as stored.
     */
    private boolean isShowSubordinateMember = false;

    public WorkLogAdapter(boolean isShowSubordinateMember, List<WorkLogSection> data) {
        // The first layout is used for visit rows and the second for section headers.
        super(R.layout.item_adapter_worklog, R.layout.item_adapter_headview_worklog, data);
        this.isShowSubordinateMember = isShowSubordinateMember;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, WorkLogSection workLogSection) {
        WorkLogData workLogData = workLogSection.getWorkLogData();
        // If DateUtils.isCheckDate accepts the date, the hint shows the formatted time and the
        // separate weekday label stays visible; otherwise the hint itself carries the weekday, so
        // the weekday label is hidden to avoid showing it twice.
        if (DateUtils.isCheckDate(workLogData.getVisitDate())) {
            helper.setText(R.id.tv_dateHint, DateUtils.formatTime(workLogData.getVisitDate()))
                    .setVisible(R.id.tv_dayOfWeek, true);
        } else {
            helper.setText(R.id.tv_dateHint, DateUtils.getWeek(workLogData.getVisitDate()))
                    .setVisible(R.id.tv_dayOfWeek, false);
        }
        int resID;
        // The hint is dark when the day has any visit of either kind and grey only when both
        // counts are zero, e.g. 0 in-person and 2 phone visits gives the dark color.
        if (workLogData.getAccVisCount() > 0 || workLogData.getPhoneVisCount() > 0) {
            resID = R.color.color_333333;
        } else {
            resID = R.color.color_999999;
        }
        // setTextColor needs a resolved color value, not a resource id, so ContextCompat resolves
        // it against the adapter's context.
        int color = ContextCompat.getColor(mContext, resID);
        // Each count label appears only when its count is above zero, devideView follows the phone
        // count, and dividerView is shown only on the header whose weekday string equals "周日".
        // Registering the add button as a child click lets the hosting screen receive taps on it
        // through the adapter.
        helper.setText(R.id.tv_dayOfWeek, DateUtils.getWeek(workLogData.getVisitDate()))
                .setText(R.id.tv_visitTime, DateUtils.formatDate(workLogData.getVisitDate()))
                .setText(R.id.tv_phoneVisit, "电访 " + workLogData.getPhoneVisCount())
                .setText(R.id.tv_visit, "拜访 " + workLogData.getAccVisCount())
                .setVisible(R.id.tv_visit, workLogData.getAccVisCount() > 0)
                .setVisible(R.id.devideView, workLogData.getPhoneVisCount() > 0)
                .setVisible(R.id.tv_phoneVisit, workLogData.getPhoneVisCount() > 0 ? true : false)
                .setVisible(R.id.iv_addWorkLog, !isShowSubordinateMember)
                .setVisible(R.id.dividerView, "周日".equals(DateUtils.getWeek(workLogData.getVisitDate())))
                .setTextColor(R.id.tv_dateHint, color)
                .addOnClickListener(R.id.iv_addWorkLog);

        ZALog.d(TAG, "convertHead: " + workLogData.getPhoneVisCount());
        if (workLogData.getPhoneVisCount() == 0) {
            helper.getView(R.id.linearLayoutTips);
        }
        // Without a theme, the add button and both count labels keep the images defined in the
        // layout.
        if (ThemeSingleton.getInstance().getTheme() != null) {
            Glide.with(mContext).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_tianjia()).crossFade().fitCenter().into((ImageView) helper.itemView.findViewById(R.id.iv_addWorkLog));
            // The icon is loaded as a bitmap into a SimpleTarget because setCompoundDrawables only
            // draws drawables that already have bounds; the bounds are an 18dp square, converted
            // with Utils.dip2px, and the icon is placed left of the in-person label.
            Glide.with(mContext).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_baifang()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                    drawable.setBounds(0, 0, Utils.dip2px(mContext, 18), Utils.dip2px(mContext, 18));
                    ((TextView) helper.itemView.findViewById(R.id.tv_visit)).setCompoundDrawables(drawable, null, null, null);
                }
            });
            // Same bitmap-to-drawable step, here placing the icon left of the phone-visit label.
            Glide.with(mContext).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_baifang()).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Drawable drawable = new BitmapDrawable(mContext.getResources(), resource);
                    drawable.setBounds(0, 0, Utils.dip2px(mContext, 18), Utils.dip2px(mContext, 18));
                    ((TextView) helper.itemView.findViewById(R.id.tv_phoneVisit)).setCompoundDrawables(drawable, null, null, null);
                }
            });
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, WorkLogSection item) {
        // For non-header rows the section wraps its VisitData in the field t.
        VisitData data = item.t;
        // A null name becomes empty text and an empty place or phone shows the placeholder "暂无".
        // The visit time string is parsed with Long.valueOf, which throws on non-numeric text,
        // then formatted as HH:mm. Address and phone are child click targets.
        helper.setText(
                R.id.tv_customerName,
                data.getCustomerName() == null? "" : data.getCustomerName())
                .setText(R.id.tv_address, Utils.isEmpty(data.getVisitPlace()) ? "暂无" : data.getVisitPlace())
                .setText(R.id.tvTime, DateUtils.getDateToString(Long.valueOf(data.getVisitTime()), "HH:mm"))
                .setText(R.id.tv_phone, Utils.isEmpty(data.getCustomerPhone()) ? "暂无" : isShowSubordinateMember ? Utils.settingphone(data.getCustomerPhone()) : data.getCustomerPhone())
                .addOnClickListener(R.id.tv_address).addOnClickListener(R.id.tv_phone);
        // Phone visits hide the address because only the phone is relevant; in-person visits show
        // both. Any other type value changes neither view's visibility.
        if ("1".equals(data.getType())) {//电访
            helper.setVisible(R.id.tv_address, false)
                    .setVisible(R.id.tv_phone, true);
        } else if ("2".equals(data.getType())) {//拜访
            helper.setVisible(R.id.tv_address, true)
                    .setVisible(R.id.tv_phone, true);
        }
        // The accent line cycles through four colors by section index modulo 4, e.g. index 5 gives
        // 1 and the purple line.
        switch (item.getIndex() % 4) {
            case 0:
                helper.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_blue);
                break;
            case 1:
                helper.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_purple);
                break;
            case 2:
                helper.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_green);
                break;
            case 3:
                helper.setImageResource(R.id.iv_line_hint, R.mipmap.icon_line_yellow);
                break;
        }
    }
}
