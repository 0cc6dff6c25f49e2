/*
 * Clickable text span that passes taps on to a View.OnClickListener.
 */
package com.minofen.appbasemodule.ui.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable span that draws in the link color with no underline.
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
        // Underline and shadow are both turned off after the default link styling.
        ds.setUnderlineText(false);
        ds.clearShadowLayer();
    }

    @Override
    public void onClick(View widget) {
        // With no listener, a tap does nothing.
        if (mOnClickListener != null) {
            mOnClickListener.onClick(widget);
        }
    }
}
