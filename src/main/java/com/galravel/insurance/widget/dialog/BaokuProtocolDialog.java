/*
 * DialogFragment that shows a consent message about a protocol with a checkbox, and hands the
 * checkbox state to a caller-supplied listener when commit is pressed. onCreateView inflates the
 * layout, builds the message with a clickable span over the protocol title and wires both buttons.
 * onStart then centres the window, makes its width wrap content, applies the slide animation style
 * and a transparent background. Cancel only dismisses; commit does not dismiss and leaves that to
 * the listener.
 */
package com.galravel.insurance.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.main.spannable.SpannableClickable;

public class BaokuProtocolDialog extends DialogFragment {


    TextView mtvCommit;
    TextView mtvCancel;
    TextView mProtocol;
    CheckBox mCheckBox;
    /**
     * May be null; commit clicks do nothing until setOnCommitClickListener has been called.
     */
    onCommitClickListener mOnCommitClickListener;

    public void setOnCommitClickListener(onCommitClickListener listener) {
        mOnCommitClickListener = listener;
    }

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Removes the title bar. requestFeature must run before the dialog's content is set, which
        // is why it comes first here.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        mContext = getActivity();
        View view = inflater.inflate(R.layout.baoku_protocol, container, false);
        mtvCommit = view.findViewById(R.id.btn_BaokuCommit);
        mtvCancel = view.findViewById(R.id.btn_BaokuCancel);
        mProtocol = view.findViewById(R.id.tv_Baoku_Protocol);
        String protocolName = "《xxxxx协议》";
        String content = "          我已阅读"+ protocolName + "，知晓并同意通过APP出单所获佣金由XXX人力资源服务有限公司提供税及发放服务";
        SpannableString spannableString = new SpannableString(content);
        SpannableClickable spanClick = new SpannableClickable() {
            @Override
            public void onClick(View widget) {
            }
        };
        // The span starts right after the indented prefix and covers exactly protocolName. The
        // prefix is 14 characters and the title is 9, so the span runs from 14 to 23 and only the
        // bracketed title is clickable.
        spannableString.setSpan(spanClick, "          我已阅读".length(), "          我已阅读".length() + protocolName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mProtocol.setText(spannableString);
        // LinkMovementMethod is what delivers taps to the span; without it the text would not
        // react.
        mProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        mCheckBox = view.findViewById(R.id.cb_Dialog_Baoku);

        mtvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit is not blocked when the box is unchecked; the state is passed on, and the
                // listener decides what an unchecked box means.
                if (mOnCommitClickListener!=null)
                mOnCommitClickListener.onClick(v,mCheckBox.isChecked());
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
        Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        // Only the width is changed; the height keeps whatever the window attributes already hold.
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void show(FragmentManager manager) {
        // Uses the class's simple name as the fragment tag.
        show(manager, getClass().getSimpleName());
    }
    /**
     * choose is the checkbox state at the moment commit was clicked.
     */
    public interface onCommitClickListener{
        void onClick(View v,boolean choose);
    }
}
