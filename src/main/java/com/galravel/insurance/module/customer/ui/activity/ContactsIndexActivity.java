/*
 * Shows a sectioned contact or customer list with sticky letter headers and a side index bar,
 * configured by the "type" launch extra. The type decides the data source, the title, the right
 * action-bar button and whether rows can be selected. The data source is either phone contacts,
 * read after READ_CONTACTS is granted, or presenter requests. Every load ends in initData, which
 * marks rows preset by the "contacts" extra, derives sort keys, sorts, builds the
 * letter-to-position map and hands the list to the adapter and index bar. Selection flags live on
 * the ContactsEntity objects shared by allContacts and the adapter, and each selection change
 * rebuilds the action bar so the confirm button's colour and guard follow them.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseActivity;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.LabelData;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.contract.ContactsIndexContract;
import com.galravel.insurance.module.customer.presenter.ContactsIndexPresenter;
import com.galravel.insurance.module.customer.ui.fragment.SearchFragment;
import com.galravel.insurance.module.customer.ui.widget.AddCustomerDialog;
import com.galravel.insurance.module.main.bean.ActionBarDataForSelectCustomer;
import com.galravel.insurance.util.PinyinUtil;
import com.galravel.insurance.util.ThemeSingleton;
import com.galravel.insurance.widget.IndexBar;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * 通讯录
 */
public class ContactsIndexActivity extends MVPBaseActivity<ContactsIndexContract.View, ContactsIndexContract.Presenter>
        implements SearchFragment.OnClickCallback, ContactsIndexContract.View, IndexBar.OnIndexBarTouchListener
        , BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Page modes passed as the "type" extra; loadDatas, isCanSelect, isCanSearch, getRightText and
     * the right-button listener branch on them, and no branch tests TYPE_LABEL_MEMBER by name, so
     * it reaches their fallback branches.
     */
    public static final int TYPE_IMPORT_CUSTOMER = -100;// 导入客户
    public static final int TYPE_ADD_MEMBER = -200;// 添加成员
    public static final int TYPE_SELECT_SUBORDINATE = -300;// 选择下属
    public static final int TYPE_SELECT_CUSTOMER = -400;// 选择客户
    public static final int TYPE_LABEL_MEMBER = -500;// 标签成员
    public static final int TYPE_ALL_CUSTOMER = -600;// 全部客户
    public static final int TYPE_ATTENTION = -700;// 重点关注
    public static final int TYPE_SELECT_CUSTOMER_FOR_H5 = -800;// 选择客户 从H5
    /**
     * Result codes read by onActivityResult: the first reloads all customers and is set by
     * importCustomerSuccess, the second reruns loadDatas for the current type.
     */
    public static final int RESULT_REFRESH_ALLCUSTOMER = 1000; // 刷新全部客户
    public static final int RESULT_REFRESH_CUSTOMERINDEX = 2000; // 刷新客户首页
    /**
     * Only filled when launched through showByH5; supplies the right button's text, colour and the
     * "cbName" result extra.
     */
    ActionBarDataForSelectCustomer actionBarDataForSelectCustomer;
    /**
     * Sort key for names whose pinyin fails PinyinUtil.matchingLetter; the comparator in initData
     * orders these rows last.
     */
    static final String INDEX_SIGN = "#";
    /**
     * Index of the back icon, the only item added to the left panel.
     */
    static final int PANEL_BACK = 0;
    ActivityBase mActivity;
    ActionBarPanel.BasePanelAdapter left_panel, right_panel;
    LabelData labelData;
    private RecyclerView recyclerView;
    private IndexBar indexBar;
    private TextView tipView, tvHintText, tvAllSelect;
    private LinearLayoutManager layoutManager;
    private ContactsListAdapter adapter;
    private ImageView emptyImage, ivSelectSubordinate;
    View emptyLabelmember, searchcustomer;
    /**
     * Read from the intent in onCreate with a default of -1, which matches no constant and so
     * takes every fallback branch.
     */
    private int type;
    private RelativeLayout rlSelectSubordinate;

    /**
     * Maps each sort key to the position of its first row in the sorted list; onLetterChanged
     * scrolls to it. Sorted keys A, A, B, # give {A:0, B:2, #:3}.
     */
    private HashMap<String, Integer> letters = new HashMap<>();

    // 标题
    public String actionbarTitle = "";

    // 所有的联系人
    List<ContactsEntity> allContacts = new ArrayList<>();
    // 传入的联系人
    List<ContactsEntity> contacts = new ArrayList<>();
    // 是否全选
    private boolean isSelectAll = false;
    // 选中下属
    private boolean isSelectSubordinate = false;
    // 单选
    private boolean isSingleSelection = false;


    /**
     * Always opens in single-selection mode and passes no "contacts" or "LabelData" extras;
     * actionBarDataForSelectCustomer must be non-null because its title is read here.
     */
    public static void showByH5(Fragment fragment, int type, int requestCode, ActionBarDataForSelectCustomer actionBarDataForSelectCustomer) {
        Intent intent = new Intent(fragment.getActivity(), ContactsIndexActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", actionBarDataForSelectCustomer.getTitle());
        intent.putExtra("actionBarDataForSelectCustomer", actionBarDataForSelectCustomer);
        intent.putExtra("isSingleSelection", true);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Every overload without a request code funnels into the six-argument Activity or Fragment
     * variant, which starts with request code 0.
     */
    public static void show(Activity context, int type) {
        show(context, type, "");
    }

    public static void show(Fragment fragment, int type, List<ContactsEntity> contacts) {
        show(fragment, type, "", null, contacts, false);
    }

    public static void show(Activity context, int type, String title) {
        show(context, type, title, null, null, false);
    }

    public static void show(Activity context, int type, boolean isSingleSelection) {
        show(context, type, "", null, null, isSingleSelection);
    }

    public static void show(Activity context, int type, List<ContactsEntity> contacts) {
        show(context, type, "", null, contacts, false);
    }

    public static void show(Activity context, int type, String title, LabelData labelData) {
        show(context, type, title, labelData, null, false);
    }

    /**
     * The list is cast to Serializable so it can go in the intent; a null list passes through and
     * arrives as a null extra.
     */
    public static void show(Activity context, int type, String title, LabelData labelData, List<ContactsEntity> contacts, boolean isSingleSelection) {
        Intent intent = new Intent(context, ContactsIndexActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("LabelData", labelData);
        intent.putExtra("contacts", (Serializable) contacts);
        intent.putExtra("isSingleSelection", isSingleSelection);
        context.startActivityForResult(intent, 0);
    }


    /**
     * Started from the fragment, so the result is routed back to that fragment's onActivityResult
     * rather than to its activity.
     */
    public static void show(Fragment fragment, int type, String title, LabelData labelData, List<ContactsEntity> contacts, boolean isSingleSelection) {
        Intent intent = new Intent(fragment.getActivity(), ContactsIndexActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        intent.putExtra("LabelData", labelData);
        intent.putExtra("contacts", (Serializable) contacts);
        intent.putExtra("isSingleSelection", isSingleSelection);
        fragment.startActivityForResult(intent, 0);
    }

    /**
     * The extras are read before setPageTitle and initView because both use type and contacts;
     * initView must run before setActionBarPanel, which reads the adapter; loading starts last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        setContentView(R.layout.activity_contactsindex);

        showActionBar(true);

        type = getIntent().getIntExtra("type", -1);
        actionbarTitle = getIntent().getStringExtra("title");
        isSingleSelection = getIntent().getBooleanExtra("isSingleSelection", false);
        actionBarDataForSelectCustomer = (ActionBarDataForSelectCustomer) getIntent().getSerializableExtra("actionBarDataForSelectCustomer");
        labelData = (LabelData) getIntent().getSerializableExtra("LabelData");
        // Unchecked cast of the serialized list; null when the caller passed none.
        contacts = (List<ContactsEntity>) getIntent().getSerializableExtra("contacts");

        setPageTitle(type);
        initView();

        setActionBarPanel();

        loadDatas();
    }

    /**
     * Six types get a fixed title; the label-member, H5 and unknown types keep the title from the
     * intent.
     */
    private void setPageTitle(int type) {
        String title = actionbarTitle;
        switch (type) {
            case TYPE_IMPORT_CUSTOMER:
                title = "导入客户";
                break;
            case TYPE_ADD_MEMBER:
                title = "添加成员";
                break;
            case TYPE_SELECT_SUBORDINATE:
                title = "选择下属";
                break;
            case TYPE_SELECT_CUSTOMER:
                title = "选择客户";
                break;
            case TYPE_ALL_CUSTOMER:
                title = "全部客户";
                break;
            case TYPE_ATTENTION:
                title = "重点关注";
                break;
        }
        setActionBarTitle(title);
    }

    /**
     * The import type reads phone contacts once permission is granted; the other types ask the
     * presenter. In the fallback branch nothing loads unless labelData carries a non-empty id,
     * leaving the list empty.
     */
    private void loadDatas() {
        if (TYPE_IMPORT_CUSTOMER == type) {
            checkPermission();
        } else if (TYPE_ALL_CUSTOMER == type || TYPE_ADD_MEMBER == type || TYPE_SELECT_CUSTOMER == type || TYPE_SELECT_CUSTOMER_FOR_H5 == type) {
            mPresenter.getAllCustomerList();
        } else if (TYPE_ATTENTION == type) {
            mPresenter.getfocusListData();
        } else if (TYPE_SELECT_SUBORDINATE == type) {
            mPresenter.getSubordinateMemberList();
        } else {
            if (labelData != null && !Utils.isEmpty(labelData.getId())) {
                mPresenter.getCustomerListByTag(labelData.getId());
            }
        }
    }
    @Override
    protected ContactsIndexContract.Presenter createPresenter() {
        return new ContactsIndexPresenter();
    }

    /**
     * The default text only reaches the panel for non-selectable types other than all-customer,
     * which uses an icon, and attention, which drops the right panel. The H5 text falls back to ""
     * when the button data is missing.
     */
    private String getRightText() {
        switch (type) {
            case TYPE_IMPORT_CUSTOMER:
                return "确认导入";
            case TYPE_ADD_MEMBER:
                return "确认添加";
            case TYPE_SELECT_SUBORDINATE:
            case TYPE_SELECT_CUSTOMER:
                return "确认";
            case TYPE_SELECT_CUSTOMER_FOR_H5:
                return actionBarDataForSelectCustomer!=null&&actionBarDataForSelectCustomer.getRbtn()!=null?actionBarDataForSelectCustomer.getRbtn().getText():"";
            default:
                return "编辑";
        }
    }

    /**
     * 页面是否可选择
     */
    private boolean isCanSelect() {
        // Selectable types show per-row selection icons, guard the confirm button and suppress
        // opening customer details on row taps.
        return TYPE_SELECT_CUSTOMER == type || TYPE_ADD_MEMBER == type
                || TYPE_IMPORT_CUSTOMER == type
                || TYPE_SELECT_SUBORDINATE == type
                || TYPE_SELECT_CUSTOMER_FOR_H5 == type
                ;
    }

    /**
     * Controls the search entry and, in initData, keeps the empty-state view hidden for these
     * types.
     */
    private boolean isCanSearch() {
        return TYPE_ADD_MEMBER == type
                || TYPE_IMPORT_CUSTOMER == type
                || TYPE_ALL_CUSTOMER == type
                || TYPE_SELECT_CUSTOMER == type
                || TYPE_SELECT_CUSTOMER_FOR_H5 == type
                ;
    }

    /**
     * Rebuilt after every selection change, creating new panel adapters each time so the right
     * item's colour reflects the current selection.
     */
    private void setActionBarPanel() {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        right_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);

        Drawable icon = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
        left_panel.addPanelItem(icon, null);

        Drawable d_icon = ContextCompat.getDrawable(mActivity, R.mipmap.icon_custumer_add);
        if (TYPE_ALL_CUSTOMER == type) {
            right_panel.addPanelItem(d_icon, "添加");
        } else if (TYPE_ATTENTION == type) {
            right_panel = null;
        } else {
            if (isCanSelect()) {
                int textColor = Color.BLACK;

                // In subordinate mode the text is greyed only while the circle is off and no row
                // is flagged added or selected.
                if (type == TYPE_SELECT_SUBORDINATE) {
                    if (!isSelectSubordinate && getSelectsubordinate().isEmpty()) {
                        textColor = ContextCompat.getColor(this, R.color.color_aeaeae);
                    }
                    right_panel.addPanelItem(null, getRightText(), textColor);
                } else {
                    // For the H5 type the colour comes from the button data; if that data is
                    // missing or the colour string cannot be parsed, the exception is caught and
                    // no right item is added.
                    try {
                        textColor = type == TYPE_SELECT_CUSTOMER_FOR_H5 ? Color.parseColor(actionBarDataForSelectCustomer.getRbtn().getColor()) : Color.BLACK;
                        if (getSelectContacts().isEmpty()) {
                            textColor = ContextCompat.getColor(this, R.color.color_aeaeae);
                        }
                        right_panel.addPanelItem(null, getRightText(), textColor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Non-selectable label and unknown types get a plain text item with the default
                // colour.
                right_panel.addPanelItem(null, getRightText());
            }
        }

        setActionBarPanel(left_panel, right_panel, new ActionBarPanel.BasePanelAdapter
                .onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType type,
                                    ActionBarPanel.BasePanelAdapter parent,
                                    View view, int position) {
                // The left panel holds only the back icon, so position 0 closes the page without
                // setting a result.
                if (type == ActionBarPanel.PanelType.LEFT) {
                    if (position == PANEL_BACK) {
                        mActivity.finish();
                    }
                } else {
                    // Mirrors the greyed-out colour: confirm does nothing while nothing is
                    // selected. In subordinate mode a set circle counts as a selection.
                    if (ContactsIndexActivity.this.type == TYPE_SELECT_SUBORDINATE) {
                        if (isCanSelect() && getSelectsubordinate().isEmpty() && !isSelectSubordinate) {
                            return;
                        }
                    } else {
                        if (isCanSelect() && getSelectContacts().isEmpty()) {
                            return;
                        }
                    }

                    // The import type sends the selection to presenter.importCustomer and stays
                    // open; importCustomerSuccess later sets the result and finishes.
                    Intent i;
                    // All-customer mode opens the add dialog instead of returning a result; the
                    // import choice relaunches this page in import mode with the preset contacts,
                    // and its RESULT_REFRESH_ALLCUSTOMER comes back through onActivityResult.
                    if (TYPE_ALL_CUSTOMER == ContactsIndexActivity.this.type) {
                        AddCustomerDialog addCustomerDialog = AddCustomerDialog.create(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor());
                        addCustomerDialog.show(getSupportFragmentManager());
                        addCustomerDialog.setOnItemClickListener(new AddCustomerDialog.OnItemClickListener() {
                            @Override
                            public void onAddCustomerClick() {
                                // 添加客户
                                AddCustomerActivity.show(mActivity, AddCustomerActivity.TYPE_ADDCUSTOMER);
                            }

                            @Override
                            public void onImportContactClick() {
                                ContactsIndexActivity.show(mActivity, ContactsIndexActivity.TYPE_IMPORT_CUSTOMER, contacts);
                            }
                        });
                    } else if (TYPE_ADD_MEMBER == ContactsIndexActivity.this.type) {
                        // Returns only rows that are selected and not already added, under the
                        // "contacts" key.
                        i = new Intent();
                        i.putExtra("contacts", (Serializable) getSelectContacts());
                        ContactsIndexActivity.this.setResult(RESULT_OK, i);
                        ContactsIndexActivity.this.finish();
                    } else if (TYPE_SELECT_SUBORDINATE == ContactsIndexActivity.this.type) {
                        // Returns added or selected rows, which may be an empty list when confirm
                        // was allowed by the circle alone.
                        i = new Intent();
                        i.putExtra("subordinateIdList", (Serializable) getSelectsubordinate());
                        ContactsIndexActivity.this.setResult(RESULT_OK, i);
                        ContactsIndexActivity.this.finish();
                    } else if (TYPE_SELECT_CUSTOMER == ContactsIndexActivity.this.type) {
                        i = new Intent();
                        i.putExtra("contacts", (Serializable) getSelectContacts());
                        ContactsIndexActivity.this.setResult(RESULT_OK, i);
                        ContactsIndexActivity.this.finish();
                    } else if (TYPE_SELECT_CUSTOMER_FOR_H5 == ContactsIndexActivity.this.type) {
                        // Any exception while reading the button data leaves the page open with no
                        // result set.
                        try {
                            i = new Intent();
                            i.putExtra("contacts", (Serializable) getSelectContacts());
                            i.putExtra("cbName", actionBarDataForSelectCustomer.getRbtn().getCbname());
                            ContactsIndexActivity.this.setResult(RESULT_OK, i);
                            ContactsIndexActivity.this.finish();
                        } catch (Exception ex) {
                        }
                    } else if (TYPE_IMPORT_CUSTOMER == ContactsIndexActivity.this.type) {
                        // 导入客户
                        mPresenter.importCustomer(getSelectContacts());

                    } else {
                        // Label mode opens the label group page with request code 200 and the full
                        // list; its reload and deleted results are handled in onActivityResult.
                        LabelGroupActivity.show(mActivity, 200, labelData, allContacts);
                    }
                }
            }
        });
    }

    /**
     * Walks the adapter's rows and collects those selected but not flagged added, so preset rows
     * never appear in a result even if selected. Needs the adapter created by initView.
     */
    public List<ContactsEntity> getSelectContacts() {
        List<ContactsEntity> contactsList = new ArrayList<>();
        int count = adapter.getItemCount();
        ContactsEntity item;
        for (int i = 0; i < count; i++) {
            item = adapter.getItem(i);
            if (!item.isAdded()) {
                if (item.isSelect()) {
                    contactsList.add(item);
                }
            }
        }
        return contactsList;
    }

    /**
     * Unlike getSelectContacts this keeps added rows too; in subordinate mode preset rows are
     * marked selected by initData, so they are included.
     */
    public List<ContactsEntity> getSelectsubordinate() {
        List<ContactsEntity> contactsList = new ArrayList<>();
        int count = adapter.getItemCount();
        ContactsEntity item;
        for (int i = 0; i < count; i++) {
            item = adapter.getItem(i);
            if (item.isAdded() || item.isSelect()) {
                contactsList.add(item);
            }
        }
        return contactsList;
    }

    /**
     * A granted permission loads the phone contacts into the list; a denial shows a message and
     * closes the page.
     */
    private void checkPermission() {
        checkPermission(new String[]{android.Manifest.permission.READ_CONTACTS}, new PermissionListener() {

            @Override
            public void permissionGranted() {
                initData(readPhoneContacts());
            }

            @Override
            public void permissionDenied() {
                showResultInfo(R.string.getPermission_fail);
                ContactsIndexActivity.this.finish();
            }
        });
    }

    private void initView() {
        rlSelectSubordinate = findViewById(R.id.rl_Subordinate);
        ivSelectSubordinate = findViewById(R.id.iv_selectSubordinate);
        ivSelectSubordinate.setOnClickListener(this);

        // Subordinate mode with no preset picks starts with the circle set and its full-select
        // icon.
        if (type == TYPE_SELECT_SUBORDINATE && (contacts == null || contacts.isEmpty())) {
            isSelectSubordinate = true;
            ivSelectSubordinate.setImageResource(R.mipmap.icon_full_select);
        }
        rlSelectSubordinate.setVisibility(type == TYPE_SELECT_SUBORDINATE ? View.VISIBLE : View.GONE);


        emptyLabelmember = findViewById(R.id.empty_labelmember);

        emptyImage = emptyLabelmember.findViewById(R.id.empty_image);

        tvHintText = emptyLabelmember.findViewById(R.id.tv_hintText);

        tipView = findViewById(R.id.tv_tipView);
        searchcustomer = findViewById(R.id.searchcustomer);
        tvAllSelect = findViewById(R.id.tv_allSelect);
        recyclerView = findViewById(R.id.recy);
        indexBar = findViewById(R.id.indexBar);
        indexBar.setOnIndexBarTouchListener(this);

        tvAllSelect.setOnClickListener(this);
        searchcustomer.setOnClickListener(this);

        // 可选、非单选且非选择下属页面才显示全选
        tvAllSelect.setVisibility(isCanSelect() && !isSingleSelection && type != TYPE_SELECT_SUBORDINATE ? View.VISIBLE : View.GONE);
        // 搜索
        searchcustomer.setVisibility(isCanSearch() ? View.VISIBLE : View.GONE);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the still-empty allContacts until initData calls setNewData.
        adapter = new ContactsListAdapter(this, allContacts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);

        // The decoration draws one sticky header per run of rows sharing a header id from
        // getHeaderId.
        StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(adapter);
        recyclerView.addItemDecoration(headersDecor);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps the index bar's highlight on the section of the top visible row; after
                // setNewData allContacts is the adapter's list, so positions line up.
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition == -1) {// 当数据源为空时，会出现此情况
                    return;
                }
                indexBar.setSelection(allContacts.get(firstItemPosition).getSortKey());
            }
        });
        // Colours the chosen index letter from the theme; Color.parseColor throws if the theme
        // string is not a colour.
        indexBar.setTextColorChoose(Color.parseColor(ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));
    }

    /**
     * A null list returns early and keeps whatever is shown. Preset entries are matched against
     * every loaded row, in time proportional to both list sizes.
     */
    private void initData(List<ContactsEntity> contactsEntities) {
        if (contactsEntities == null) {
            return;
        }

        if (contacts != null && !contacts.isEmpty()) {
            for (ContactsEntity contant : contacts) {
                for (ContactsEntity allContact : contactsEntities) {
                    // Subordinate rows carry only ids, so they are matched by id and pre-selected;
                    // other types match by phone and are flagged added, which hides their
                    // selection icon.
                    if (type == TYPE_SELECT_SUBORDINATE) {
                        if (!Utils.isEmpty(contant.getId()) && contant.getId().equals(allContact.getId())) {
                            allContact.setSelect(true);
                        }
                    } else if (!Utils.isEmpty(contant.getPhone()) && contant.getPhone().equals(allContact.getPhone())) {
                        allContact.setAdded(true);
                    }
                }
            }
        }
        // From here the loaded list is the working list; the adapter still points at the old one
        // until setNewData below.
        allContacts = contactsEntities;

        ArrayList<String> customLetters = new ArrayList<>();

        // 根据a-z进行排序源数据
        ContactsEntity contactsEntity;
        String pinyin;
        for (int i = 0; i < allContacts.size(); i++) {
            contactsEntity = allContacts.get(i);
            pinyin = PinyinUtil.getInstance().getPinyin(contactsEntity.getName());
            contactsEntity.setPinyin(pinyin);
            // The key is the upper-cased first character of the pinyin when matchingLetter accepts
            // it, otherwise INDEX_SIGN.
            if (PinyinUtil.matchingLetter(pinyin)) {
                contactsEntity.setSortKey(pinyin.substring(0, 1).toUpperCase());
            } else {
                contactsEntity.setSortKey(INDEX_SIGN);
            }
        }
        // "#" is pushed to the end and "@" to the front; other keys compare alphabetically.
        // Example: keys B, #, A sort to A, B, #. Equal keys compare equal, so rows sharing a key
        // keep their order.
        Collections.sort(allContacts, new Comparator<ContactsEntity>() {
            @Override
            public int compare(ContactsEntity lhs, ContactsEntity rhs) {
                if (lhs.getSortKey().equals(rhs.getSortKey())) {
                    return 0;
                } else if (lhs.getSortKey().equals("@") || rhs.getSortKey().equals("#")) {
                    return -1;
                } else if (lhs.getSortKey().equals("#") || rhs.getSortKey().equals("@")) {
                    return 1;
                } else {
                    return lhs.getSortKey().compareTo(rhs.getSortKey());
                }
            }
        });

        // 去重，当数据源含有汉字时，拼音的首字母.toUpperCase()可能会重复
        letters.clear();

        // 遍历所有分组，便于分组提示框显示内容以及快速索引设置列表
        for (int i = 0; i < allContacts.size(); i++) {
            contactsEntity = allContacts.get(i);
            String letter = contactsEntity.getSortKey();
            // Because the list is sorted, rows sharing a key are contiguous and the first one seen
            // gives the section's start position; customLetters keeps the keys in display order.
            if (!letters.containsKey(letter)) {
                letters.put(letter, i);
                customLetters.add(letter);
            }
        }

        // An empty list leaves the tip text unchanged.
        if (!customLetters.isEmpty()) {
            tipView.setText(customLetters.get(0));
        }

        indexBar.setLetters(customLetters);
        // Hands the same list object to the adapter, so flags set through adapter items,
        // allContacts or selectAll all affect the same entities.
        adapter.setNewData(allContacts);

        // Attention mode swaps in its own empty-state image and text.
        if (TYPE_ATTENTION == type) {
            emptyImage.setImageResource(R.mipmap.img_empty_attention);
            tvHintText.setText("暂无重点关注");
        }
        // The empty view shows only when the loaded list is empty and the page is either not
        // searchable or is the attention page; an empty all-customer list keeps it hidden, an
        // empty label list shows it.
        emptyLabelmember.setVisibility(!contactsEntities.isEmpty() || (isCanSearch() && type != TYPE_ATTENTION) ? View.GONE : View.VISIBLE);
    }

    /**
     * Reads one row per phone number ordered by the provider's "sort_key" column, so a contact
     * with two numbers yields two entries; rows missing a name or number are skipped. The local
     * list shadows the field of the same name.
     */
    private List<ContactsEntity> readPhoneContacts() {
        List<ContactsEntity> contacts = new ArrayList<>();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        Cursor cursor = getContentResolver().query(uri, projection, null, null, "sort_key");

        String contact;
        String contactPhone;
        ContactsEntity contactsEntity;
        while (cursor.moveToNext()) {

            contact = cursor.getString(0);
            contactPhone = cursor.getString(1);

            if (!TextUtils.isEmpty(contact) && !TextUtils.isEmpty(contactPhone)) {
                contactsEntity = new ContactsEntity();
                contactsEntity.setName(contact);
                contactsEntity.setPhone(unformatPhoneNumber(contactPhone));
                contacts.add(contactsEntity);
            }
        }
        cursor.close();

        return contacts;
    }

    /**
     * Strips only spaces and hyphens, so "12 34-56" becomes "123456" and other punctuation stays;
     * null or empty input gives "".
     */
    private String unformatPhoneNumber(String phone) {
        if (Utils.isEmpty(phone)) {
            return "";
        }
        return phone.replace(" ", "").replace("-", "");
    }

    /**
     * The tip always shows the touched letter, but the list scrolls only when that letter has
     * rows, with offset 0 placing the section's first row at the top.
     */
    @Override
    public void onLetterChanged(String letter, int position, float y) {
        tipView.setText(letter);
        if (letters.containsKey(letter)) {
            layoutManager.scrollToPositionWithOffset(letters.get(letter), 0);
        }
    }

    @Override
    public void onLetterTouching(boolean touching) {
        tipView.setVisibility(touching ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ContactsEntity item = (ContactsEntity) baseQuickAdapter.getItem(position);
        if (!isCanSelect()) {
            CustomerDetailsActivity.show(this, item.getId());
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        ContactsEntity item = (ContactsEntity) baseQuickAdapter.getItem(position);

        // Multi-select toggles the tapped row and turns the subordinate circle off, so the circle
        // and per-row picks stay exclusive.
        if (!isSingleSelection) {
            item.setSelect(!item.isSelect());
            baseQuickAdapter.notifyItemChanged(position);

            isSelectSubordinate = false;
            ivSelectSubordinate.setImageResource(R.mipmap.icon_cir_select);
        } else {
            // 单选
            List<ContactsEntity> mDatas = adapter.getData();
            for (ContactsEntity data : mDatas) {
                data.setSelect(false);
            }
            item.setSelect(true);
            baseQuickAdapter.notifyDataSetChanged();
        }
        adapter.notifyDataSetChanged();

        // Rebuilds the action bar so the confirm button's colour follows the new selection.
        setActionBarPanel();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Toggling the circle in either direction clears all row selections, leaving the circle as
        // the only choice.
        if (id == R.id.iv_selectSubordinate) {
            isSelectSubordinate = !isSelectSubordinate;
            ivSelectSubordinate.setImageResource(isSelectSubordinate ? R.mipmap.icon_full_select : R.mipmap.icon_cir_select);

            List<ContactsEntity> mDatas = adapter.getData();
            for (ContactsEntity entity : mDatas) {
                entity.setSelect(false);
            }
            adapter.notifyDataSetChanged();

            setActionBarPanel();
        } else if (id == R.id.searchcustomer) {
            // The search fragment gets the added-state hint only on selectable pages, plus the
            // full list, and is added into the fl_search container.
            String text;
            if (type == TYPE_ADD_MEMBER) {
                text = "已添加";
            } else {
                text = "已导入";
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fl_search, SearchFragment.newInstance(isCanSelect() ? text : "", allContacts));
            transaction.commit();
        } else if (id == R.id.tv_allSelect) { // 全选
            // Flips the all-select state; rows flagged added keep their selection unchanged.
            isSelectAll = !isSelectAll;
            selectAll(isSelectAll);
            setActionBarPanel();
        }
    }

    // 全选
    private void selectAll(boolean isSelectAll) {
        // Tolerates a null list and updates the control's label to match the new state.
        int count = allContacts == null ? 0 : allContacts.size();
        ContactsEntity contact;
        for (int i = 0; i < count; i++) {
            contact = allContacts.get(i);
            if (!contact.isAdded()) {
                contact.setSelect(isSelectAll);
            }
        }
        adapter.notifyDataSetChanged();
        tvAllSelect.setText(isSelectAll ? "取消全选" : "全选");
    }

    @Override
    public void showCustomerData(List<ContactsEntity> contactsEntities) {
        // All presenter-loaded customer lists go through the same marking, sorting and indexing as
        // phone contacts.
        initData(contactsEntities);
    }

    @Override
    public void importCustomerSuccess() {
        // The count is read from the current selection when the success callback arrives.
        showResultInfo("成功导入" + getSelectContacts().size() + "个客户");
        Intent i = new Intent();
        // The caller's onActivityResult sees RESULT_REFRESH_ALLCUSTOMER and reloads its customer
        // list.
        setResult(RESULT_REFRESH_ALLCUSTOMER, i);
        finish();
    }

    @Override
    public void showSubordinateMemberList(List<SubordinateMemberData> subordinateMemberDatas) {
        List<ContactsEntity> contactsEntities = new ArrayList<>();
        ContactsEntity contactsEntity;
        if (subordinateMemberDatas != null && !subordinateMemberDatas.isEmpty()) {
            for (SubordinateMemberData subordinateMemberData : subordinateMemberDatas) {
                contactsEntity = new ContactsEntity();
                contactsEntity.setId(subordinateMemberData.getUserId());
                contactsEntity.setName(subordinateMemberData.getSuborName());
                contactsEntities.add(contactsEntity);
            }

            initData(contactsEntities);
        }
    }

    /**
     * Adds sticky section headers to the quick adapter; rows are grouped by their sort key.
     */
    private class ContactsListAdapter extends BaseQuickAdapter<ContactsEntity, BaseViewHolder>
            implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

        private LayoutInflater mInflater;

        public ContactsListAdapter(Context context, @Nullable List<ContactsEntity> data) {
            super(R.layout.item_adapter_contact, data);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public long getHeaderId(int position) {
            // Equal sort keys give equal ids, so consecutive rows in one section share a header.
            return getItem(position).getSortKey().hashCode();
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup viewGroup) {
            View view = mInflater.inflate(R.layout.item_adapter_index_contact, viewGroup, false);
            return new IndexVH(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            IndexVH vh = (IndexVH) viewHolder;
            vh.tv.setText(String.valueOf(getItem(pos).getSortKey()));
        }

        private class IndexVH extends RecyclerView.ViewHolder {
            TextView tv;

            public IndexVH(View itemView) {
                super(itemView);
                tv = itemView.findViewById(R.id.tv_index);
            }
        }

        @Override
        protected void convert(BaseViewHolder holder, ContactsEntity contactsEntity) {
            boolean canSelect = isCanSelect();
            holder.setText(R.id.tv_name, contactsEntity.getName());
            if (!canSelect) {
                holder.setVisible(R.id.iv_hint, canSelect)
                        .setVisible(R.id.tv_hint, canSelect);
            } else {
                if (contactsEntity.isAdded()) {
                    String text;
                    if (type == TYPE_ADD_MEMBER) {
                        text = "已添加";
                    } else {
                        text = "已导入";
                    }
                    holder.setText(R.id.tv_hint, text);
                } else {
                    // Registers the icon for child clicks, which routes taps to onItemChildClick.
                    holder.addOnClickListener(R.id.iv_hint)
                            .setImageResource(R.id.iv_hint, contactsEntity.isSelect() ? R.mipmap.icon_full_select : R.mipmap.icon_cir_select);
                }
                holder.setVisible(R.id.tv_hint, contactsEntity.isAdded())
                        .setVisible(R.id.iv_hint, !contactsEntity.isAdded());

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == LabelGroupActivity.RESULT_RELOAD) {
            if (labelData != null && !Utils.isEmpty(labelData.getId())) {
                mPresenter.getCustomerListByTag(labelData.getId());
            }
        } else if (resultCode == LabelGroupActivity.RESULT_DELETED) {
            finish();
        } else if (resultCode == RESULT_REFRESH_ALLCUSTOMER) {
            mPresenter.getAllCustomerList();
        } else if (resultCode == RESULT_REFRESH_CUSTOMERINDEX) {
            loadDatas();
        }
    }
}
