/*
 * Shows a toast at once. showToast hands off to MyToast, while showShortToast inflates
 * toast_icon_layout, fills or hides the icon, sets the text and shows it centred for the short
 * duration.
 */
package com.minofen.appbasemodule.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.minofen.appbasemodule.R;

/**
 * Toasts: a plain text one, and a short centred one with an optional icon above the text.
 */
public class ToastUtil {

    public static void showToast(Context context, String text) {
        MyToast.makeText(context, text).show();
    }

    public static void showShortToast(Context context, String text, Drawable icon) {
        // Inflated with no parent because a toast view has no container to attach to.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_icon_layout, null);
        ImageView iconView = view.findViewById(R.id.toast_icon);
        if (icon != null) {
            iconView.setImageDrawable(icon);
        } else {
            // Without an icon the image is hidden, leaving only the text.
            iconView.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.toast_text)).setText(text);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
