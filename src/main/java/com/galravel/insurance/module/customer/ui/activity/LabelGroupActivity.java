/*
 * Edits or creates a label and its members, starting from the label (null for a new one) and the
 * member list passed in. The adapter's data is the working list the user grows and shrinks, while
 * originalMembers stays the opening list. save compares the two by customer id: it derives the ids
 * to keep or add and the ids to remove, and sends them with the name in one LabelGroupDataReq. New
 * members come back from the contact list through onActivityResult. Deletion waits for
 * confirmation in a dialog. The presenter's success callbacks set the result code and close the
 * screen.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.request.LabelGroupDataReq;
import com.galravel.insurance.module.customer.contract.LabelGroupContract;
import com.galravel.insurance.module.customer.presenter.LabelGroupPresenter;
import com.galravel.insurance.module.customer.ui.adapter.LabelMemberAdapter;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑标签 / 新建标签: the label's name and members. Members are added through the contact list in
 * its add-member mode and removed with their delete icon; "保存" stores the name and members
 * together. Returns RESULT_RELOAD after a save and RESULT_DELETED after the label was deleted, as
 * ContactsIndexActivity expects. A null label creates a new one.
 */
public class LabelGroupActivity extends MVPBaseActivity<LabelGroupContract.View, LabelGroupContract.Presenter>
        implements LabelGroupContract.View, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Position of the back icon, the only item in the left panel.
     */
    static final int PANEL_BACK = 0;
    /**
     * Result after a successful save, for the caller to reload its labels.
     */
    public static final int RESULT_RELOAD = 10;
    /**
     * Result after the label was deleted.
     */
    public static final int RESULT_DELETED = 20;

    /**
     * Null means a new label: the title says 新建标签, the delete text is hidden, and the request
     * carries no id.
     */
    private LabelData labelData;
    /** Members the label had when the screen opened. */
    private List<ContactsEntity> originalMembers = new ArrayList<>();
    private LabelMemberAdapter adapter;
    private EditText etLabelName;
    /**
     * Shows the adapter's current size, refreshed after every add or remove.
     */
    private TextView tvMemberCount;

    public static void show(Activity activity, int requestCode, LabelData labelData, List<ContactsEntity> members) {
        Intent intent = new Intent(activity, LabelGroupActivity.class);
        intent.putExtra("LabelData", labelData);
        // Copied into an ArrayList so the extra is Serializable whatever List the caller passes; a
        // null list stays null.
        intent.putExtra("contacts", members == null ? null : new ArrayList<>(members));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label_group);
        showActionBar(true);
        labelData = (LabelData) getIntent().getSerializableExtra("LabelData");
        // If the extra is missing, originalMembers keeps its empty list and save finds nothing to
        // remove.
        List<ContactsEntity> members = (List<ContactsEntity>) getIntent().getSerializableExtra("contacts");
        if (members != null) {
            originalMembers = members;
        }
        setActionBarTitle(labelData == null ? "新建标签" : "编辑标签");

        ActionBarPanel.BasePanelAdapter leftPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        leftPanel.addPanelItem(ContextCompat.getDrawable(this, R.mipmap.icon_login_back), null);
        ActionBarPanel.BasePanelAdapter rightPanel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);
        rightPanel.addPanelItem(null, "保存");
        setActionBarPanel(leftPanel, rightPanel, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType type, ActionBarPanel.BasePanelAdapter parent, View view, int position) {
                if (type == ActionBarPanel.PanelType.LEFT) {
                    if (position == PANEL_BACK) {
                        finish();
                    }
                } else {
                    save();
                }
            }
        });

        etLabelName = findViewById(R.id.et_labelName);
        tvMemberCount = findViewById(R.id.tv_memberCount);
        TextView tvDeleteLabel = findViewById(R.id.tv_deleteLabel);
        tvDeleteLabel.setVisibility(labelData == null ? View.GONE : View.VISIBLE);
        tvDeleteLabel.setOnClickListener(this);
        findViewById(R.id.rl_addMember).setOnClickListener(this);
        if (labelData != null) {
            etLabelName.setText(labelData.getTagName());
        }

        RecyclerView recyclerView = findViewById(R.id.rv_member);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets its own copy, so adding and removing members leaves originalMembers
        // intact as the baseline save compares against.
        adapter = new LabelMemberAdapter(new ArrayList<>(originalMembers));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);
        showMemberCount();
    }

    @Override
    protected LabelGroupContract.Presenter createPresenter() {
        return new LabelGroupPresenter();
    }

    private void showMemberCount() {
        tvMemberCount.setText("标签成员(" + adapter.getData().size() + ")");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_addMember) {
            // the present members show as already added there
            ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_ADD_MEMBER, adapter.getData());
        } else if (id == R.id.tv_deleteLabel) {
            // The delete text is visible only when labelData is non-null, so the dialog always
            // deletes the label being edited; "取消" just closes it.
            new CommomDialog(this, "删除标签后，标签中的客户不会被删除")
                    .setPositiveButton("取消", null)
                    .setNegativeButton("删除", ContextCompat.getColor(this, R.color.color_aeaeae), new CommomDialog.OnNegativeListener() {
                        @Override
                        public void onNegativeClick(Dialog dialog) {
                            mPresenter.deleteLabel(labelData.getId());
                        }
                    }).show();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_delMember) {
            // Removing from the adapter drops the member from custIds at the next save; if it was
            // an original member, it goes into deleteCustIds.
            adapter.remove(position);
            showMemberCount();
        }
    }

    private void save() {
        String name = etLabelName.getText().toString().trim();
        // The name is trimmed first, so a name of only spaces also stops the save with this
        // message.
        if (Utils.isEmpty(name)) {
            showResultInfo("请输入标签名称");
            return;
        }
        LabelData tag = new LabelData();
        tag.setTagName(name);
        List<String> custIds = new ArrayList<>();
        // Example: opening members A and B, current list B and C gives custIds [B, C]; the loop
        // below then gives deleteCustIds [A].
        for (ContactsEntity member : adapter.getData()) {
            custIds.add(member.getId());
        }
        List<String> deleteCustIds = new ArrayList<>();
        for (ContactsEntity member : originalMembers) {
            if (!custIds.contains(member.getId())) {
                deleteCustIds.add(member.getId());
            }
        }
        LabelGroupDataReq req = new LabelGroupDataReq();
        // When editing, the id goes both on the tag and as originalTagId; a new label sends
        // neither.
        if (labelData != null) {
            tag.setId(labelData.getId());
            req.setOriginalTagId(labelData.getId());
        }
        // tagIds holds exactly one LabelData: the name and, when editing, the label's id.
        List<LabelData> tagIds = new ArrayList<>();
        tagIds.add(tag);
        req.setTagIds(tagIds);
        req.setCustIds(custIds);
        req.setDeleteCustIds(deleteCustIds);
        mPresenter.editLabelGroup(req);
    }

    @Override
    public void editLabelGroupSuccess() {
        setResult(RESULT_RELOAD);
        finish();
    }

    @Override
    public void deleteLabelSuccess() {
        setResult(RESULT_DELETED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The contact list returns its picks under "contacts"; they are appended to the end of the
        // working list as given.
        if (resultCode == RESULT_OK && data != null) {
            List<ContactsEntity> picked = (List<ContactsEntity>) data.getSerializableExtra("contacts");
            if (picked != null) {
                adapter.addData(picked);
                showMemberCount();
            }
        }
    }
}
