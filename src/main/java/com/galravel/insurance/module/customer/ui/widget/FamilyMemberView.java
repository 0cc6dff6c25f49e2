/*
 * Builds an editable vertical list of family member rows, followed by one fixed row that appends a
 * new member when tapped. Each member row is inflated by getView and wired to a relation picker
 * and a delete icon. setDatas fills rows from a list, and getDatas reads every non-empty row back
 * into new FamilyMemberData objects, turning displayed relation text back into dictionary keys.
 * positionForMate tracks which row, if any, holds relation key "2", so the picker offers that
 * value to one row at a time. updateUI renumbers titles and toggles delete icons after each add or
 * removal, and checkFamilyInfo checks ID numbers.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.FamilyMemberData;
import com.galravel.insurance.widget.dialog.ConfirmDialog;
import com.galravel.insurance.widget.dialog.WheelPickerDialog;
import com.minofen.appbasemodule.datadictionary.DataDicItem;
import com.minofen.appbasemodule.datadictionary.DataDicManager;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.ArrayList;
import java.util.List;

public class FamilyMemberView extends LinearLayout {
    private DataDicManager dicManager;
    /**
     * Display values of every "relation" dictionary entry, in dictionary order. They are offered
     * to the row holding key "2", or to any row while no row holds it.
     */
    private List<String> relationList = new ArrayList<>();
    /**
     * The same values without the one whose key is "2"; other rows get this list once a holder
     * exists.
     */
    private List<String> noMateRelationList = new ArrayList<>();
    private View contentView;
    private TextView familyTitle;
    private ImageView ivDelFamily;
    private FragmentManager fragmentManager;
    /**
     * Set to the list last passed to setDatas; getDatas builds its result from the rows, not from
     * this list.
     */
    List<FamilyMemberData> datas = new ArrayList<>();
    /**
     * Child index of the row whose relation key is "2", or -1 when no row has it; it is shifted or
     * cleared whenever a row is deleted.
     */
    private int positionForMate = -1;
    /**
     * These four fields, with familyTitle and ivDelFamily, are shared scratch references. getView,
     * updateUI, isCheckDataNull and getDatas reassign them to whichever row they last touched.
     */
    DataInputtingItemGroup relationDIIG;
    DataInputtingItemGroup familyMemberNameDIIG;
    DataInputtingItemGroup familyMemberCardDIIG;
    DataInputtingItemGroup familyMemberPhoneDIIG;
    private LayoutInflater inflater;

    public FamilyMemberView(Context context) {
        super(context);
        initView(context);
    }

    public FamilyMemberView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FamilyMemberView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(final Context context) {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        // The cast requires the widget to be hosted directly in a FragmentActivity, whose fragment
        // manager shows the picker and confirm dialogs.
        final FragmentActivity activity = (FragmentActivity) getContext();
        fragmentManager = activity.getSupportFragmentManager();
        dicManager = DataDicManager.instance;
        List<DataDicItem> relationItem = dicManager.getTypeListItem("relation");
        for (DataDicItem dicItem : relationItem) {
            if (!"2".equals(dicItem.getKey())) {
                noMateRelationList.add(dicItem.getValue());
            }
            relationList.add(dicItem.getValue());
        }

        // It is appended last in initView and stays the last child, which is why the loops over
        // member rows stop at getChildCount() - 1.
        View addMemberView = inflater.inflate(R.layout.item_add_familymember, null);
        addMemberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new row is allowed only when the row just above this one has at least one
                // filled field, or when no member row is left. With one filled row the children
                // are [row0, add], so the new row is inserted at index 1 and the add row moves to
                // index 2.
                if (getChildCount() == 1 || getChildCount() >= 2 && !isCheckDataNull(getChildCount() - 2)) {
                    addView(getView(new FamilyMemberData(), getChildCount() - 1), getChildCount() - 1);
                    //显示删除按钮
                    updateUI();
                } else {
                    Toast.makeText(getContext(), "请先填写以上家庭成员信息", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // The initial empty row is added before the add row, so child 0 is the first member row.
        addView(getView(new FamilyMemberData(), 0));
        addView(addMemberView);
    }

    /**
     * Null or empty input leaves the current rows as they are. Each row is tagged with its
     * member's id, which getDatas reads back.
     */
    public void setDatas(List<FamilyMemberData> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }
        this.datas = datas;
        // The first entry reuses the row built in initView through the shared fields. Those fields
        // point at that row's views only if no other row has been inflated or checked since
        // construction, so this expects a freshly built view.
        FamilyMemberData memberData = datas.get(0);
        getChildAt(0).setTag(memberData.getId());
        if ("2".equals(memberData.getFamilyRelation())) {
            positionForMate = 0;
        }
        // The relation is stored as a dictionary key and shown as its display value; getDatas maps
        // it back.
        String value = dicManager.getDicValueFromListByKey("relation", memberData.getFamilyRelation());
        relationDIIG.setText(value);
        familyMemberNameDIIG.setText(memberData.getCustomerName());
        familyMemberCardDIIG.setText(memberData.getCustomerIdno());
        familyMemberPhoneDIIG.setText(memberData.getCustomerPhone());
        for (int i = 1; i < datas.size(); i++) {
            // Each extra entry goes just before the add row. Its index i is the position given
            // to getView.
            addView(getView(datas.get(i), i), getChildCount() - 1);
        }
        updateUI();
    }

    private void updateUI() {
        ZALog.e("updateUI=" + getChildCount());
        // With more than one member row, every row gets a numbered title and a visible delete
        // icon; for example, three children give titles 1 and 2. With a single row its delete icon
        // is hidden, so the last row cannot be removed.
        if (getChildCount() > 2) {
            for (int i = 0; i < getChildCount() - 1; i++) {
                View contentView = getChildAt(i);
                familyTitle = contentView.findViewById(R.id.tv_familyTitle);
                ivDelFamily = contentView.findViewById(R.id.iv_delFamily);
                ivDelFamily.setVisibility(VISIBLE);
                familyTitle.setText("家庭成员-" + (i + 1));

            }
        } else {
            View contentView = getChildAt(0);
            familyTitle = contentView.findViewById(R.id.tv_familyTitle);
            ivDelFamily = contentView.findViewById(R.id.iv_delFamily);
            familyTitle.setText("家庭成员");
            ivDelFamily.setVisibility(GONE);

        }

    }

    /**
     * Inflates one member row, tagged with the member's id; a member holding key "2" marks the
     * index given here as its holder. The relation picker and delete look the row's index up when
     * tapped. The class fields are reassigned to this row's views.
     */
    private View getView(FamilyMemberData memberData, final int position) {
        contentView = inflater.inflate(R.layout.item_familymember_view, null);
        contentView.setTag(memberData.getId());
        if ("2".equals(memberData.getFamilyRelation())) {
            positionForMate = position;
        }
        familyTitle = contentView.findViewById(R.id.tv_familyTitle);
        ivDelFamily = contentView.findViewById(R.id.iv_delFamily);
        relationDIIG = contentView.findViewById(R.id.relationDIIG);
        familyMemberNameDIIG = contentView.findViewById(R.id.FamilyMemberNameDIIG);
        familyMemberCardDIIG = contentView.findViewById(R.id.FamilyMemberCardDIIG);
        familyMemberPhoneDIIG = contentView.findViewById(R.id.FamilyMemberPhoneDIIG);
        familyMemberPhoneDIIG.setInputType(InputType.TYPE_CLASS_NUMBER);
        String value = dicManager.getDicValueFromListByKey("relation", memberData.getFamilyRelation());
        relationDIIG.setText(value);
        familyMemberNameDIIG.setText(memberData.getCustomerName());
        familyMemberCardDIIG.setText(memberData.getCustomerIdno());
        familyMemberPhoneDIIG.setText(memberData.getCustomerPhone());
        relationDIIG.setItemOnClickListener(new DataInputtingItemGroup.ItemOnClickListener() {
            @Override
            public void onItemClick(final View v) {
                List<String> strings;
                // The row root is the relation row's parent.
                final int index = indexOfChild((View) v.getParent());
                // Example: if row 1 holds key "2", row 1 alone sees the full list, and rows 0 and
                // 2 get the list without that value.
                if (positionForMate == -1 || positionForMate == index) {
                    strings = relationList;
                } else {
                    strings = noMateRelationList;
                }
                final WheelPickerDialog wheelPickerDialog = WheelPickerDialog.create("是客户的", strings);
                wheelPickerDialog.show(fragmentManager);
                wheelPickerDialog.setOnSelectListener(new WheelPickerDialog.OnSelectListener() {
                    @Override
                    public void onSelectClick(String select) {
                        DataInputtingItemGroup itemGroup = (DataInputtingItemGroup) v;
                        itemGroup.setText(select);
                        String key = dicManager.getDicKeyFromListByValue("relation", select);
                        // Picking key "2" moves the mark to this row. Picking anything else in the
                        // row that held the mark clears it, which frees the value for other rows.
                        if ("2".equals(key)) {
                            positionForMate = index;
                        }
                        if (positionForMate == index && !"2".equals(key)) {
                            positionForMate = -1;
                        }
                    }
                });
            }

        });

        ivDelFamily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The delete icon sits two levels below the row root, so its grandparent is the
                // row whose index is removed.
                final View contentView = (View) view.getParent().getParent();
                final int index = indexOfChild(contentView);
                // A row with any data asks for confirmation first, showing the row title. An empty
                // row is removed at once. Titles and delete icons are then renumbered, and the
                // holder mark is cleared with its row or moves up with the rows below.
                if (!isCheckDataNull(index)) {
                    familyTitle = contentView.findViewById(R.id.tv_familyTitle);
                    final ConfirmDialog confirmDialog = ConfirmDialog.create(familyTitle.getText().toString().trim());
                    confirmDialog.show(fragmentManager);
                    confirmDialog.setConfirmListener(new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirmclick() {
                            removeViewAt(index);
                            // Example: with the holder at index 3, deleting row 1 gives holder 2.
                            // A holder at index 0 is unchanged, and deleting the holder's own row
                            // gives -1.
                            positionForMate = positionForMate == index ? -1 : positionForMate > index ? positionForMate - 1 : positionForMate;
                            updateUI();
                        }
                    });
                } else {
                    removeViewAt(index);
                    positionForMate = positionForMate == index ? -1 : positionForMate > index ? positionForMate - 1 : positionForMate;
                    updateUI();
                }
            }
        });
        return contentView;
    }

    /**
     * Returns true only when the relation, name, ID and phone texts of the row at position are all
     * empty per Utils.isEmpty. It also repoints the shared fields at that row.
     */
    private boolean isCheckDataNull(int position) {
        View contentView = getChildAt(position);
        relationDIIG = contentView.findViewById(R.id.relationDIIG);
        familyMemberNameDIIG = contentView.findViewById(R.id.FamilyMemberNameDIIG);
        familyMemberCardDIIG = contentView.findViewById(R.id.FamilyMemberCardDIIG);
        familyMemberPhoneDIIG = contentView.findViewById(R.id.FamilyMemberPhoneDIIG);
        String relationText = relationDIIG.getText();
        String nameText = familyMemberNameDIIG.getText();
        String cardText = familyMemberCardDIIG.getText();
        String phonetext = familyMemberPhoneDIIG.getText();
        return Utils.isEmpty(relationText) && Utils.isEmpty(nameText) &&
                Utils.isEmpty(cardText) && Utils.isEmpty(phonetext);

    }

    public List<FamilyMemberData> getDatas() {
        List<FamilyMemberData> familyMemberDatas = new ArrayList<>();
        for (int i = 0; i < getChildCount() - 1; i++) {
            // Rows with all four fields empty are left out, so a single empty row yields an
            // empty list.
            if (isCheckDataNull(i)) {
                continue;
            }
            View contentView = getChildAt(i);
            FamilyMemberData familyMemberData = new FamilyMemberData();
            relationDIIG = contentView.findViewById(R.id.relationDIIG);
            familyMemberNameDIIG = contentView.findViewById(R.id.FamilyMemberNameDIIG);
            familyMemberCardDIIG = contentView.findViewById(R.id.FamilyMemberCardDIIG);
            familyMemberPhoneDIIG = contentView.findViewById(R.id.FamilyMemberPhoneDIIG);
            familyMemberData.setCustomerIdno(familyMemberCardDIIG.getText());
            familyMemberData.setCustomerName(familyMemberNameDIIG.getText());
            // The displayed relation text is turned back into its dictionary key before storing.
            String dataDicItemByKey = dicManager.getDicKeyFromListByValue("relation", relationDIIG.getText());
            familyMemberData.setFamilyRelation(dataDicItemByKey);
            familyMemberData.setCustomerPhone(familyMemberPhoneDIIG.getText());
            // Each row carries its member's id; a row added here gets an empty id.
            familyMemberData.setId(contentView.getTag() == null ? "" : (String) contentView.getTag());
            familyMemberDatas.add(familyMemberData);
        }
        return familyMemberDatas;
    }

    /**
     * Returns a message for the first row whose ID number is filled in but fails
     * Utils.isIdentityCardValid, numbered from 1 like the row titles (row index 1 gives member 2).
     * Empty ID fields pass, and an empty string means every row passed.
     */
    public String checkFamilyInfo() {
        for (int i = 0; i < getChildCount() - 1; i++) {
            View contentView = getChildAt(i);
            familyMemberCardDIIG = contentView.findViewById(R.id.FamilyMemberCardDIIG);
            if (!Utils.isEmpty(familyMemberCardDIIG.getText()) &&
                    !Utils.isIdentityCardValid(familyMemberCardDIIG.getText())) {
                return "家庭成员-" + (i + 1) + " " + "身份证号码不正确";
            }
        }
        return "";
    }

    static class ViewHolder {
        TextView familyTitle;
        DataInputtingItemGroup relationDIIG;
        DataInputtingItemGroup familyMemberNameDIIG;
        DataInputtingItemGroup familyMemberCardDIIG;
        DataInputtingItemGroup familyMemberPhoneDIIG;
        TextView ivDelFamily;
    }
}
