package com.galravel.insurance.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galravel.insurance.R;

/**
 * A centred message dialog with up to two buttons; a button shows only once it is set. Each button
 * closes the dialog after calling its listener (a null listener only closes it).
 */
public class CommomDialog extends Dialog implements View.OnClickListener {
    private String content;
    private String positiveText;
    private String negativeText;
    private int negativeColor;
    private OnPositiveListener positiveListener;
    private OnNegativeListener negativeListener;

    public CommomDialog(Context context, String content) {
        super(context);
        this.content = content;
    }

    public CommomDialog setPositiveButton(OnPositiveListener listener) {
        return setPositiveButton(getContext().getString(R.string.dialog_confirm), listener);
    }

    public CommomDialog setPositiveButton(String text, OnPositiveListener listener) {
        positiveText = text;
        positiveListener = listener;
        return this;
    }

    public CommomDialog setNegativeButton(OnNegativeListener listener) {
        return setNegativeButton(getContext().getString(R.string.dialog_cancel), listener);
    }

    public CommomDialog setNegativeButton(String text, OnNegativeListener listener) {
        return setNegativeButton(text, 0, listener);
    }

    public CommomDialog setNegativeButton(String text, int color, OnNegativeListener listener) {
        negativeText = text;
        negativeColor = color;
        negativeListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_commom);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) findViewById(R.id.tv_commom_content)).setText(content);
        TextView positive = findViewById(R.id.tv_commom_positive);
        TextView negative = findViewById(R.id.tv_commom_negative);
        if (positiveText != null) {
            positive.setText(positiveText);
            positive.setVisibility(View.VISIBLE);
            positive.setOnClickListener(this);
        }
        if (negativeText != null) {
            negative.setText(negativeText);
            if (negativeColor != 0) {
                negative.setTextColor(negativeColor);
            }
            negative.setVisibility(View.VISIBLE);
            negative.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_commom_positive && positiveListener != null) {
            positiveListener.onPositiveClick(this);
        } else if (v.getId() == R.id.tv_commom_negative && negativeListener != null) {
            negativeListener.onNegativeClick(this);
        }
        dismiss();
    }

    public interface OnPositiveListener {
        void onPositiveClick(Dialog dialog);
    }

    public interface OnNegativeListener {
        void onNegativeClick(Dialog dialog);
    }
}
