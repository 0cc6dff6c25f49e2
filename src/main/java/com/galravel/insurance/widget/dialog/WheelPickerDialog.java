/*
 * Bottom sheet dialog that shows a list of strings on a wheel and, on confirm, hands the chosen
 * string to a registered listener. create packs the title and list into the fragment arguments,
 * onCreate reads them back, and initView gives the list to the WheelView, whose selection callback
 * records the current item in select. Tapping either button dismisses the dialog, but only confirm
 * calls the listener. When the wheel never reported a selection, confirm falls back to the first
 * item.
 */
package com.galravel.insurance.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.widget.WheelView;
import com.galravel.insurance.widget.dialog.base.BaseBottomDialog;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class WheelPickerDialog extends BaseBottomDialog implements View.OnClickListener {
    private String pickertitle = "";
    private List<String> datas;
    private String select;
    private OnSelectListener onSelectListener;

    public static WheelPickerDialog create(String pickertitle, List<String> datas) {
        WheelPickerDialog wheelPickerDialog = new WheelPickerDialog();
        Bundle bundle = new Bundle();
        bundle.putString("pickerTitle", pickertitle);
        // The list must be an ArrayList, since it is cast before being stored in the Bundle; any
        // other List type throws ClassCastException here.
        bundle.putStringArrayList("datas", (ArrayList<String>) datas);
        wheelPickerDialog.setArguments(bundle);
        return wheelPickerDialog;
    }

    public static WheelPickerDialog create(List<String> datas) {
        return create("", datas);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the dialog comes from create, so an instance built with the
        // bare constructor fails here with a NullPointerException.
        pickertitle = getArguments().getString("pickerTitle");
        datas = getArguments().getStringArrayList("datas");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_wheelpicker;
    }

    @Override
    protected void initView(View view) {

        TextView pickerCancel = view.findViewById(R.id.picker_cancel);
        TextView tvPickerTitle = view.findViewById(R.id.picker_title);
        TextView pickerConfirm = view.findViewById(R.id.picker_confirm);
        WheelView wheelPicker = view.findViewById(R.id.wheelView);
        tvPickerTitle.setText(pickertitle);
        wheelPicker.setDatas(datas);

        pickerCancel.setOnClickListener(this);
        pickerConfirm.setOnClickListener(this);
        wheelPicker.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(int selectedIndex, String item) {
                select = item;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picker_confirm:
                if (onSelectListener != null) {
                    // Example: datas ["A","B"] with no wheel callback sends "A"; with a null or
                    // empty list and no selection, the listener receives select as it stands.
                    if (Utils.isEmpty(select) && (datas != null && !datas.isEmpty())) {
                        select = datas.get(0);
                    }
                    onSelectListener.onSelectClick(select);
                }
                break;
            default:
                break;
        }

        dismiss();
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
    }

    public interface OnSelectListener {

        void onSelectClick(String select);
    }

}
