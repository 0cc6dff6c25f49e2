package com.galravel.insurance.module.secret.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.bean.CommentListInfo;
import com.galravel.insurance.module.secret.bean.SecretListInfo;
import com.galravel.insurance.module.secret.util.UnicodeUtils;

import java.util.List;

/**
 * The comments under a topic in the feed, one row each ("name 回复 target: text"). A full page of
 * comments may hide more, so it ends with a row that opens the topic's detail.
 */
public class CommentListView extends LinearLayout {

    /** Comments the feed request asks for per topic. */
    public static final int COMMENT_PAGE_SIZE = 10;

    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, CommentListInfo commentListInfo, int position);

        void onGotoDetailClick(SecretListInfo.SecretBean secretBean);
    }

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDatas(final SecretListInfo.SecretBean secretBean) {
        removeAllViews();
        List<CommentListInfo> comments = secretBean.getCommentList();
        if (comments == null) {
            return;
        }
        for (int i = 0; i < comments.size(); i++) {
            final CommentListInfo comment = comments.get(i);
            final int position = i;
            TextView row = newRow(commentText(comment));
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, comment, position);
                    }
                }
            });
            addView(row);
        }
        if (comments.size() >= COMMENT_PAGE_SIZE) {
            TextView more = newRow("查看更多评论");
            more.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6100));
            more.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onGotoDetailClick(secretBean);
                    }
                }
            });
            addView(more);
        }
    }

    private TextView newRow(CharSequence text) {
        TextView row = new TextView(getContext());
        int padding = (int) (3 * getResources().getDisplayMetrics().density);
        row.setPadding(0, padding, 0, padding);
        row.setTextColor(ContextCompat.getColor(getContext(), R.color.tv_time));
        row.setText(text);
        return row;
    }

    private CharSequence commentText(CommentListInfo comment) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendName(builder, comment.getFlowerName());
        if (!TextUtils.isEmpty(comment.getCommentFlowerName())) {
            builder.append(" 回复 ");
            appendName(builder, comment.getCommentFlowerName());
        }
        builder.append(": ").append(UnicodeUtils.unicodeToString(comment.getContent()));
        return builder;
    }

    private void appendName(SpannableStringBuilder builder, String name) {
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.tv_name)),
                start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
