package com.minofen.appbasemodule.ui.view;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that draws with no underline and a transparent color; the span's text appearance
 * comes from other spans.
 */
public class NoLineClickSpan extends ClickableSpan {
    View.OnClickListener mOnClickListener = null;

    public NoLineClickSpan(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        //去掉下划线
        ds.setColor(ds.linkColor);
        // This overrides the link color set just above, so the link color never shows.
        ds.setColor(Color.TRANSPARENT);
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes clicks do nothing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }
}
