package com.galravel.insurance.widget.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.galravel.insurance.util.WXShareUtil;

/**
 * A dialog that slides up from the bottom of the screen, full width. Subclasses give the layout
 * and look up their views in initView(), which runs right after the layout is set.
 */
public abstract class BottomDialog extends Dialog {
    protected Context mContext;
    protected WXShareUtil wxShare;

    public BottomDialog(@NonNull Context context) {
        super(context);
        mContext = context;
        wxShare = WXShareUtil.getInstance(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutId());
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(com.galravel.insurance.R.style.ActionSheetDialogAnimation);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();
}
