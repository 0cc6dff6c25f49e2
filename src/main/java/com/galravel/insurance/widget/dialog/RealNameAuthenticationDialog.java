/*
 * Shows a centred real-name authentication prompt as a DialogFragment, with fixed tips text and
 * commit and cancel buttons. Both buttons dismiss the dialog; commit then also calls the listener,
 * if one was set. Window placement, width, animation and transparent background are applied in
 * onStart.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galravel.insurance.R;

/**
 * 实名认证
 */
public class RealNameAuthenticationDialog extends DialogFragment {
    protected Context mContext;
    TextView mtvCancel;
    TextView mtvCommit;
    CheckBox mCheckBox;

    /**
     * Optional; it stays null unless setOnCommitClickListener is called before the commit button
     * is pressed.
     */
    onCommitClickListener mOnCommitClickListener;

    public RealNameAuthenticationDialog() {
    }

    public void setOnCommitClickListener(onCommitClickListener onCommitClickListener) {
        mOnCommitClickListener = onCommitClickListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature is requested while the view is being created, before the dialog
        // content is shown.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mContext = getActivity();

        View view = inflater.inflate(R.layout.dialog_realname_authentic, container, false);
        mtvCommit= view.findViewById(R.id.btn_RealName_AuthenticCommit);
        mtvCancel= view.findViewById(R.id.btn_RealName_AuthenticCancel);

        TextView tvTips = view.findViewById(R.id.tv_RealName_tips);
        tvTips.setText("亲，您还未实名认证哦，未实名认证的\n用户不能进行如下操作：\n1.邀请好友；\n2.制作保单计划书；\n3.代客户填单。");

        mtvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // A null listener is skipped, so commit then just closes the dialog.
                if (null != mOnCommitClickListener) {
                    mOnCommitClickListener.onClick(v);
                }
            }
        });
        mtvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Applied here because the dialog and its window exist by onStart. This centres the dialog
        // at content width, with the sheet animation and a transparent background behind the
        // layout.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(FragmentManager fragmentManager) {
        // Uses the simple class name as the fragment tag.
        show(fragmentManager, getClass().getSimpleName());
    }

    public interface onCommitClickListener {
        void onClick(View view);

    }
}
