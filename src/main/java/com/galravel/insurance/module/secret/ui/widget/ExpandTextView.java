package com.galravel.insurance.module.secret.ui.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galravel.insurance.R;

/**
 * A text that shows at most MAX_LINES lines while collapsed, with a "全文"/"收起" toggle under it
 * when the text is longer.
 */
public class ExpandTextView extends LinearLayout {

    public static final int MAX_LINES = 6;

    private TextView contentText;
    private TextView textPlus;
    private boolean collapsed = true;

    public ExpandTextView(Context context) {
        this(context, null);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextColor(ContextCompat.getColor(context, R.color.tv_name));
        addView(contentText);
        textPlus = new TextView(context);
        textPlus.setTextColor(ContextCompat.getColor(context, R.color.color_ff6100));
        textPlus.setVisibility(GONE);
        textPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setCollapsed(!collapsed);
            }
        });
        addView(textPlus);
    }

    /**
     * Shows the text, collapsed to MAX_LINES lines or in full.
     */
    public void setText(String text, boolean collapsed) {
        contentText.setText(text);
        setCollapsed(collapsed);
        contentText.post(new Runnable() {
            @Override
            public void run() {
                // The toggle is needed only when the laid-out text runs past the line limit.
                textPlus.setVisibility(isLong() ? VISIBLE : GONE);
            }
        });
    }

    public CharSequence getText() {
        return contentText.getText();
    }

    private boolean isLong() {
        return contentText.getLayout() != null && contentText.getLayout().getLineCount() > MAX_LINES;
    }

    private void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        contentText.setMaxLines(collapsed ? MAX_LINES : Integer.MAX_VALUE);
        textPlus.setText(collapsed ? "全文" : "收起");
    }
}
