package com.galravel.insurance.widget.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galravel.insurance.R;

/**
 * Asks whether to delete the named item; confirm calls the listener, both buttons close it.
 */
public class ConfirmDialog extends DialogFragment implements View.OnClickListener {
    private OnConfirmListener confirmListener;

    public static ConfirmDialog create(String title) {
        ConfirmDialog confirmDialog = new ConfirmDialog();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        confirmDialog.setArguments(bundle);
        return confirmDialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        TextView content = view.findViewById(R.id.tv_confirm_content);
        content.setText(getString(R.string.dialog_confirm_delete, getArguments().getString("title")));
        view.findViewById(R.id.tv_confirm_cancel).setOnClickListener(this);
        view.findViewById(R.id.tv_confirm_ok).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_confirm_ok && confirmListener != null) {
            confirmListener.onConfirmclick();
        }
        dismiss();
    }

    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getClass().getSimpleName());
    }

    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public interface OnConfirmListener {
        void onConfirmclick();
    }
}
