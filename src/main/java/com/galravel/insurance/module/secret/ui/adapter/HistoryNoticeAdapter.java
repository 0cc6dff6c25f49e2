/*
 * Binds one history notice row with the sender name, a relative time and a background set by the
 * isRead flag. A content area shows comment text, a praise icon or a deleted label, depending on
 * the type and deleted fields. A thumbnail area shows either an image loaded from a URL or a short
 * text preview. The branches set each view's visibility explicitly because rows are recycled and
 * would otherwise keep the earlier notice's state.
 */
package com.galravel.insurance.module.secret.ui.adapter;

import android.support.v4.content.ContextCompat;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minofen.appbasemodule.utils.Utils;

import java.util.List;

public class HistoryNoticeAdapter extends BaseQuickAdapter<HistoryNoticeData.HistoryNoticeBean, BaseViewHolder> {

	public HistoryNoticeAdapter(List<HistoryNoticeData.HistoryNoticeBean> data) {
		super(R.layout.adapter_historynotice, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, HistoryNoticeData.HistoryNoticeBean item) {
		// gmtCreate must be a numeric string; Long.valueOf throws NumberFormatException for null
		// or non-digit text.
		holder.setText(R.id.tv_name, item.getUserName()).setText(R.id.tv_time, DateUtils.getTimeState(Long.valueOf(item.getGmtCreate())));

		String isread = item.getIsRead();
		// isRead "0" gives the tv_time colour as background and "1" gives white; any other value
		// leaves whatever background the recycled row already had.
		if ("0".equals(isread)) {
			holder.getConvertView().setBackground(ContextCompat.getDrawable(mContext, R.color.tv_time));
		} else if ("1".equals(isread)) {
			holder.getConvertView().setBackground(ContextCompat.getDrawable(mContext, R.color.white));
		}

		// Types "1" and "2" bind the same way, showing the decoded content text; "3" shows only
		// the praise icon, and other types change nothing in this block.
		if ("1".equals(item.getType())) {
			holder.setVisible(R.id.tv_commentContent, true);
			holder.setVisible(R.id.iv_praise, false);
			holder.setVisible(R.id.tv_deteleContent, false);
			holder.setText(R.id.tv_commentContent, UnicodeUtils.unicodeToString(item.getContent()));
		} else if ("2".equals(item.getType())) {
			holder.setVisible(R.id.tv_commentContent, true);
			holder.setVisible(R.id.tv_deteleContent, false);
			holder.setVisible(R.id.iv_praise, false);
			holder.setText(R.id.tv_commentContent, UnicodeUtils.unicodeToString(item.getContent()));

		} else if ("3".equals(item.getType())) {
			holder.setVisible(R.id.tv_commentContent, false);
			holder.setVisible(R.id.tv_deteleContent, false);
			holder.setVisible(R.id.iv_praise, true);
			holder.setImageResource(R.id.iv_praise,R.mipmap.icon_zan01);
		}

		// Runs after the type checks so a deleted notice overrides them, hiding both the text and
		// the praise icon in favour of the deleted label.
		if ("1".equals(item.getDeleted())){
			holder.setVisible(R.id.tv_commentContent,false);
			holder.setVisible(R.id.iv_praise,false);
			holder.setVisible(R.id.tv_deteleContent,true);
		}else {
			holder.setVisible(R.id.tv_deteleContent,false);

		}
		SimpleDraweeView pic = holder.getView(R.id.sdv_pic);
		holder.getView(R.id.tv_content);
		// With empty thumbnails both tv_content and sdv_pic are hidden, so a recycled row shows
		// nothing of its earlier notice.
		if (!Utils.isEmpty(item.getThumbnails())) {
			// StringUtils.isUrlPrefix picks between the two forms of thumbnails: an address loaded
			// into sdv_pic, or encoded text shown in tv_content.
			if (StringUtils.isUrlPrefix(item.getThumbnails())) {
				//如果是链接，则为图片
				holder.setVisible(R.id.tv_content, false);
				holder.setVisible(R.id.sdv_pic, true);
				pic.setImageURI(item.getThumbnails());
			} else {
				//否则是文字内容
				holder.setVisible(R.id.tv_content, true);
				holder.setVisible(R.id.sdv_pic, false);
				String s = UnicodeUtils.unicodeToString(item.getThumbnails());
				//超过15个字符时截取
				holder.setText(R.id.tv_content, StringUtils.getTextLength(s) > 15 ? StringUtils.substring(s, 0, 15) + "..." : s);
			}
		} else {
			holder.setVisible(R.id.tv_content, false);
			holder.setVisible(R.id.sdv_pic, false);
		}
	}

}
