/*
 * Bottom sheet that offers two actions, add a customer and import contacts, plus a cancel row. The
 * caller builds it with create, which passes an accent colour through the fragment arguments, and
 * then registers a listener. A tap on any of the three rows reports the matching action when a
 * listener is set, and then dismisses the sheet.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;

public class AddCustomerDialog extends BaseBottomDialog implements View.OnClickListener {
    String textColor;

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the colour back from the arguments bundle, so the dialog must be built with
        // create. Built with the bare constructor, getArguments returns null.
        textColor = getArguments().getString("textColor");
    }

    public static AddCustomerDialog create(String textColor) {
        AddCustomerDialog addCustomerDialog = new AddCustomerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("textColor",textColor);
        addCustomerDialog.setArguments(bundle);
        return addCustomerDialog;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.dialog_addcustomer;
    }

    @Override
    protected void initView(View view) {
        TextView tvAddCustomer = view.findViewById(R.id.tv_addCustomer);
        TextView tvImportContacts = view.findViewById(R.id.tv_importContacts);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        tvAddCustomer.setOnClickListener(this);
        tvImportContacts.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // textColor must be a string that Color.parseColor accepts, such as "#RRGGBB". Only the
        // two action rows take this colour; the cancel row keeps the colour from its layout.
        tvAddCustomer.setTextColor(Color.parseColor(textColor));
        tvImportContacts.setTextColor(Color.parseColor(textColor));
    }

    @Override
    public void onClick(View v) {
        // Cancel has no case of its own. Like the other rows, it reaches dismiss below, and any
        // callback has already run by then.
        switch (v.getId()) {
            case R.id.tv_addCustomer:
                if(onItemClickListener!=null) {
                    onItemClickListener.onAddCustomerClick();
                }
                break;
            case R.id.tv_importContacts:
                if(onItemClickListener!=null) {
                    onItemClickListener.onImportContactClick();
                }
                break;
        }
        dismiss();
    }

    public interface OnItemClickListener {
        void onAddCustomerClick();

        void onImportContactClick();
    }
}
