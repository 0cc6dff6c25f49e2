/*
 * TextView that collects text and image segments in a SpannableStringBuilder through chained
 * addText and addImage calls. Nothing is displayed until showText hands the builder to setText,
 * and cleanText empties both the builder and the view. The plain text form uses the TipsViewNormal
 * style and the listener form uses TipsViewHighLight. Text added with a listener becomes a
 * clickable NoLineClickSpan.
 */
package com.minofen.appbasemodule.ui.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.minofen.appbasemodule.R;

public class TipsView extends TextView {

    private SpannableStringBuilder mSpanBuilder;

    public TipsView(Context context) {
        super(context);
        initData();
        initViews();
    }

    public TipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
        initViews();
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
        initViews();
    }

    private void initData() {
        mSpanBuilder = new SpannableStringBuilder();
        mSpanBuilder.clear();
    }

    private void initViews() {
        // Hides the highlight tint a clickable span would show when tapped.
        setHighlightColor(Color.TRANSPARENT);
        setGravity(Gravity.BOTTOM);
    }

    public TipsView addText(String text) {
        addText(text, R.style.TipsViewNormal, null);
        return this;
    }

    public TipsView addText(String text, int textAppearance) {
        addText(text, textAppearance, null);
        return this;
    }

    /**
     * Styled text with a baseline shift and no click handling.
     */
    public TipsView addText(String text, int textAppearance, int baselineShift) {
        addText(text, textAppearance, baselineShift, null);
        return this;
    }

    public TipsView addText(String text, OnClickListener onClickListener) {
        addText(text, R.style.TipsViewHighLight, onClickListener);
        return this;
    }

    /**
     * Same as the full form with a baseline shift of 0.
     */
    public TipsView addText(String text, int textAppearance, OnClickListener onClickListener) {
        addText(text, textAppearance, 0, onClickListener);
        return this;
    }

    public TipsView addText(String text, int textAppearance, int baselineShift, OnClickListener onClickListener) {
        // Null or empty text adds nothing and no span.
        if (TextUtils.isEmpty(text)) {
            return this;
        }
        // Spans cover the range just appended, e.g. after "Hi " a new "link" covers 3 to 7;
        // EXCLUSIVE_EXCLUSIVE keeps later text from inheriting them.
        int start = mSpanBuilder.length();
        int end = start + text.length();
        mSpanBuilder.append(text);

        if (onClickListener != null) {
            // Without LinkMovementMethod, the TextView passes no taps to its ClickableSpans.
            setMovementMethod(LinkMovementMethod.getInstance());
            NoLineClickSpan noLineClickSpan = new NoLineClickSpan(onClickListener);
            mSpanBuilder.setSpan(noLineClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // An appearance id of 0 or less skips styling.
        if (textAppearance > 0) {

            TextShiftAppearanceSpan textSpan = new TextShiftAppearanceSpan(getContext(), textAppearance);
            textSpan.setTextShift(baselineShift);

            mSpanBuilder.setSpan(textSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return this;
    }

    public TipsView addImage(int drawableId) {
        if (drawableId > 0) {
            // A single space holds the place of the image span, which is aligned to the text
            // baseline.
            String text = " ";
            int start = mSpanBuilder.length();
            int end = start + text.length();
            mSpanBuilder.append(text);
            ImageSpan imageSpan = new ImageSpan(getContext(), BitmapFactory.decodeResource(getResources(), drawableId), ImageSpan.ALIGN_BASELINE);
            mSpanBuilder.setSpan(imageSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    public void cleanText() {
        mSpanBuilder.clear();
        setText("");
    }

    public void showText() {
        // Shows whatever the builder holds at this point.
        setText(mSpanBuilder);
    }

}
