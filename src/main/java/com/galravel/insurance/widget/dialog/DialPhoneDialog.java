package com.galravel.insurance.widget.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.util.UIHelper;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

/**
 * Bottom sheet with a phone number: tapping it opens the dialler with that number.
 */
public class DialPhoneDialog extends BaseBottomDialog implements View.OnClickListener {

    public static DialPhoneDialog create(String phone) {
        DialPhoneDialog dialPhoneDialog = new DialPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        dialPhoneDialog.setArguments(bundle);
        return dialPhoneDialog;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_dial_phone;
    }

    @Override
    protected void initView(View view) {
        TextView tvPhone = view.findViewById(R.id.tv_dial_phone);
        tvPhone.setText(getArguments().getString("phone"));
        tvPhone.setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_dial_phone) {
            UIHelper.showCallPhone(mContext, getArguments().getString("phone"));
        }
        dismiss();
    }
}
