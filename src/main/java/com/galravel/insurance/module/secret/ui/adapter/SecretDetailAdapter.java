/*
 * Binds one comment row in a post's detail list. The row has a name line that reads "name 回复
 * replyName" when the comment answers someone, the decoded comment text and a relative time. Names
 * are wrapped in clickable spans. Both text views share one CircleMovementMethod per row so that
 * span taps are handled. Taps on the content view go to the adapter's child-click listener through
 * addOnClickListener.
 */
package com.galravel.insurance.module.secret.ui.adapter;

import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.spannable.CircleMovementMethod;
import com.galravel.insurance.module.main.spannable.SpannableClickable;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.util.UnicodeUtils;
import com.galravel.insurance.util.DateUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SecretDetailAdapter extends BaseQuickAdapter<CommentListInfo, BaseViewHolder> {
	public SecretDetailAdapter(@Nullable List<CommentListInfo> data) {
		super(R.layout.adapter_secretdetail, data);
	}

	@Override
	protected void convert(BaseViewHolder holder, CommentListInfo item) {
		String name = item.getFlowerName();
		String toReplyName = item.getCommentFlowerName();
		SpannableStringBuilder spannableString = new SpannableStringBuilder();
		// Either name may be missing: with no own name the text starts at " 回复 ", and with neither
		// name tv_name is set to empty text.
		if (!TextUtils.isEmpty(name)) {
			spannableString.append(setClickableSpan(name));
		}
		if (!TextUtils.isEmpty(toReplyName)) {
			spannableString.append(" 回复 ");
			spannableString.append(setClickableSpan(toReplyName));
		}
		CircleMovementMethod movementMethod = new CircleMovementMethod();
		TextView tv_name = holder.getView(R.id.tv_name);
		TextView tv_content = holder.getView(R.id.tv_content);
		tv_name.setText(spannableString);
		tv_name.setMovementMethod(movementMethod);
		tv_content.setMovementMethod(movementMethod);
		// createdTime must parse as a long, or Long.valueOf throws NumberFormatException.
		holder.setText(R.id.tv_content, UnicodeUtils.unicodeToString(item.getContent()))
				.setText(R.id.tv_time, DateUtils.getTimeState(Long.valueOf(item.getCreatedTime())))
				.addOnClickListener(R.id.tv_content);
	}



	/**
	 * Covers every character, from 0 to length, with a SpannableClickable whose onClick is empty;
	 * SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside the span.
	 */
	private SpannableString setClickableSpan(String textStr) {
		SpannableString subjectSpanText = new SpannableString(textStr);
		subjectSpanText.setSpan(new SpannableClickable() {
			@Override
			public void onClick(View widget) {
			}
		}, 0, subjectSpanText.length(),
		Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return subjectSpanText;
	}

}
