/*
 * Wraps a BaoaLoadingView in a dialog whose animation runs only while the dialog is on screen. The
 * constructor inflates the layout and looks up both views, show starts the animation once the
 * window is up, and _dismissDialog stops it before closing. setMessage returns the dialog for
 * chaining, and an empty message hides the text row.
 */
package com.minofen.appbasemodule.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.minofen.appbasemodule.R;
import com.minofen.appbasemodule.ui.view.BaoaLoadingView;
import com.minofen.appbasemodule.utils.Utils;

/**
 * Progress dialog with the animated BaoaLoadingView and an optional message.
 */
public class BaoaLoadingDialog extends Dialog {
    private final BaoaLoadingView loadingView;
    private final TextView messageView;

    public BaoaLoadingDialog(Context context) {
        super(context, R.style.BaoaLoadingDialog);
        setContentView(R.layout.dialog_baoa_loading);
        loadingView = findViewById(R.id.baoa_loading_view);
        messageView = findViewById(R.id.baoa_loading_message);
        setCanceledOnTouchOutside(false);
    }

    public Dialog setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(Utils.isEmpty(message) ? View.GONE : View.VISIBLE);
        return this;
    }

    @Override
    public void show() {
        super.show();
        loadingView.startLoadingAnimation();
    }

    /**
     * Guarded by isShowing, so a second call, or a call on a dialog never shown, does nothing.
     */
    public void _dismissDialog() {
        if (isShowing()) {
            loadingView.stopLoading();
            dismiss();
        }
    }
}
