/*
 * Filters a contact list, passed in through the fragment arguments, as the user types, and shows
 * the matches with the typed keyword highlighted. newInstance packs the hint and the list into a
 * Bundle, and onCreate reads them back. onActivityCreated builds the views and attaches a text
 * watcher, which calls updateSearchDatas on every edit. The adapter draws each row in one of two
 * modes, chosen by whether selectHint is non-empty. List taps go to the host activity, which must
 * implement OnClickCallback; tapping the parent layout or cancel removes the fragment, and
 * onDestroyView hides the keyboard.
 */
package com.galravel.insurance.module.customer.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.ui.widget.SearchPopupWindow;
import com.galravel.insurance.util.HighLightKeyWordUtil;
import com.galravel.insurance.util.PinyinUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.Utils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 包含点击事件处理！！！！
 */
public class SearchFragment extends FragmentBase implements BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, View.OnClickListener {
    /**
     * Full, unfiltered source list read from the arguments in onCreate; every search filters
     * against it and the code here never modifies it.
     */
    private List<ContactsEntity> datas;
    private EditText mEditText;
    private RecyclerView searchRecy;
    private InputMethodManager inputMethodManager;
    private Activity mActivity;
    private SearchResultAdapter searchResultAdapter;
    private SearchPopupWindow.OnItemChildClickListener onItemChildClickListener;
    private View mContentView;
    private SearchPopupWindow.OnItemClickListener mOnClickListener;
    /**
     * 访问者的hint
     * 通过该hint来区分是否可选
     */
    private String selectHint;
    /**
     * The host activity, set in onAttach; both kinds of list tap are handed to it unchanged.
     */
    private OnClickCallback onClickCallback;

    public static SearchFragment newInstance(List<ContactsEntity> datas) {
        // An empty hint makes the adapter use its plain mode, with no selection icons and with the
        // phone shown depending on the keyword.
        return SearchFragment.newInstance("", datas);
    }

    public static SearchFragment newInstance(String selectHint, List<ContactsEntity> datas) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("selectHint", selectHint);
        // The cast throws ClassCastException at runtime if the list's class does not implement
        // Serializable.
        bundle.putSerializable("datas", (Serializable) datas);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting here makes a host that lacks OnClickCallback fail as soon as it attaches,
            // with a clear message, instead of at the first tap.
            onClickCallback = (OnClickCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnClickCallback");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.dialog_searchresult);
        // getArguments() must not be null, so the fragment has to be created through newInstance.
        selectHint = getArguments().getString("selectHint");
        datas = (List<ContactsEntity>) getArguments().getSerializable("datas");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.mActivity = getActivity();
        // initView dereferences the view returned by getView(), so it must run only after the
        // fragment's view exists.
        initView(getView());
    }

    private void initView(View mContentView) {
        View v = mContentView.findViewById(R.id.rl_parent_layout);
        TextView cancel_tv = (TextView) mContentView
                .findViewById(R.id.cancel_textView);
        searchRecy = mContentView.findViewById(R.id.recy);
        searchRecy.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter starts empty, so no results appear until the first edit supplies a keyword.
        searchResultAdapter = new SearchResultAdapter(new ArrayList<ContactsEntity>());
        searchRecy.setAdapter(searchResultAdapter);
        searchResultAdapter.bindToRecyclerView(searchRecy);
        // Shown when a non-empty keyword matches no contact, because setNewData then receives an
        // empty list.
        searchResultAdapter.setEmptyView(R.layout.layout_empty_search);
        searchResultAdapter.setOnItemClickListener(this);
        searchResultAdapter.setOnItemChildClickListener(this);

        // Both the outer layout and the cancel text go to onClick, which removes this fragment.
        v.setOnClickListener(this);
        cancel_tv.setOnClickListener(this);

        mEditText = mContentView.findViewById(R.id.search_edit);
        mEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Trimmed so that leading or trailing spaces do not change what matches.
                String keyword = s.toString().trim();
                updateSearchDatas(keyword);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Focus plus toggleSoftInput opens the keyboard as soon as the search screen appears.
        mEditText.requestFocus();
        inputMethodManager = (InputMethodManager) mActivity
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0,
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    private void closeSoftKeybord() {
        try {
            // Any failure here is swallowed so that view teardown in onDestroyView still reaches
            // super.
            inputMethodManager.hideSoftInputFromWindow(mActivity.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        closeSoftKeybord();
        super.onDestroyView();
    }

    /*
     * 根据关键字更新搜索内容
     */
    private void updateSearchDatas(String keyWord) {
        // With no source data the method returns early, so the list keeps whatever state it
        // already had.
        if (datas == null || datas.isEmpty())
            return;

        List<ContactsEntity> results = new ArrayList<ContactsEntity>();
        if (!Utils.isEmpty(keyWord)) {
            for (ContactsEntity model : datas) {
                // Name and pinyin are compared case-insensitively, but the phone is compared by
                // plain substring. For example, keyword "zh" matches pinyin "ZhangSan", and "138"
                // matches phone "13812345678".
                boolean nameFilter = !Utils.isEmpty(model.getName()) && model.getName().toLowerCase().contains(keyWord.toLowerCase());
                boolean phoneFilter = !Utils.isEmpty(model.getPhone()) && model.getPhone().contains(keyWord);
                boolean pinyinFilter = !Utils.isEmpty(model.getPinyin()) && model.getPinyin().toLowerCase().contains(keyWord.toLowerCase());
                if (nameFilter || phoneFilter || pinyinFilter) {
                    results.add(model);
                }
            }
            searchRecy.setVisibility(View.VISIBLE);
            // The keyword must be set before setNewData, because convert runs on the new data and
            // reads it to highlight matches and pick the mode.
            searchResultAdapter.setKeyword(keyWord);
            searchResultAdapter.setNewData(results);
        } else {
            // An empty keyword only hides the list; the adapter keeps its previous results until
            // the next non-empty search.
            searchRecy.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (onClickCallback != null) onClickCallback.onItemClick(adapter, view, position);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (onClickCallback != null) onClickCallback.onItemChildClick(adapter, view, position);
    }

    @Override
    public void onClick(View view) {
        // Skips the removal once the activity is gone or finishing, because a transaction cannot
        // be committed then.
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this);
            ft.commit();
        }
    }

    /**
     * 搜索客户的Adapter
     */
    class SearchResultAdapter extends BaseQuickAdapter<ContactsEntity, BaseViewHolder> {
        /**
         * The keyword from the most recent search; convert uses it both for highlighting and for
         * the Chinese-text check.
         */
        private String keyword;

        public SearchResultAdapter(@Nullable List<ContactsEntity> data) {
            super(R.layout.item_adapter_searchcustomer, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactsEntity item) {
            // Select mode: contacts already added show the hint text. Every other contact shows an
            // icon whose image follows isSelect, and the phone is hidden.
            if (!Utils.isEmpty(selectHint)) {
                if (item.isAdded()) {
                    helper.setText(R.id.tv_hint, selectHint);
                } else {
                    // Registering the child click makes a tap on the icon reach onItemChildClick
                    // and so the host, rather than onItemClick.
                    helper.addOnClickListener(R.id.iv_hint);
                    int iconId = item.isSelect() ? R.mipmap.icon_full_select : R.mipmap.icon_cir_select;
                    helper.setImageResource(R.id.iv_hint, iconId);
                }
                helper.setVisible(R.id.tv_hint, item.isAdded())
                        .setVisible(R.id.iv_hint, !item.isAdded())
                        .setVisible(R.id.tv_customerPhone, false);
            } else {
                // Plain mode: the phone line is hidden when PinyinUtil.isChinaString returns true
                // for the keyword, and shown otherwise. Both hint views are hidden.
                boolean isChina = PinyinUtil.isChinaString(keyword);
                helper.setVisible(R.id.tv_customerPhone, !isChina)
                        .setVisible(R.id.tv_hint, false)
                        .setVisible(R.id.iv_hint, false);
            }

            String name = item.getName();
            String phone = item.getPhone();
            // Empty values are set unchanged; only non-empty ones go through highlighting.
            helper.setText(R.id.tv_customerName, Utils.isEmpty(name) ? name : handleKeyWord(name))
                    .setText(R.id.tv_customerPhone, Utils.isEmpty(phone) ? phone : handleKeyWord(phone));
        }

        public SpannableString handleKeyWord(String source) {
            // The highlight colour is looked up from text_color on every call, using the adapter's
            // context.
            int color = ContextCompat.getColor(mContext, R.color.text_color);
            return HighLightKeyWordUtil.getHighLightKeyWord(color, source, keyword);
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }
    }

    public interface OnClickCallback {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);

        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }
}
