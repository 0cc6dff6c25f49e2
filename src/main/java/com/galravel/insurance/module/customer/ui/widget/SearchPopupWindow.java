/*
 * Shows a full-screen popup that filters a given contact list as the user types and lists the
 * matches with the keyword highlighted. The constructor first configures the window in init, then
 * wires the views in initView. Each text change runs updateSearchDatas, which rebuilds the result
 * list from datas. Tapping a result forwards it to OnItemClickListener and dismisses the popup;
 * tapping the background or cancel only dismisses it. Dismissal always hides the soft keyboard.
 */
package com.galravel.insurance.module.customer.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.util.HighLightKeyWordUtil;
import com.galravel.insurance.util.PinyinUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchPopupWindow extends PopupWindow implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    private Activity mContext;
    private View mContentView;
    private EditText mEditText;
    private RecyclerView searchRecy;
    private SearchResultAdapter searchResultAdapter;
    private List<ContactsEntity> datas;
    private OnItemClickListener mOnClickListener;
    private OnItemChildClickListener onItemChildClickListener;
    private String selectHint;

    private InputMethodManager inputMethodManager;


    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnClickListener = listener;
    }


    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public SearchPopupWindow(Context context, List<ContactsEntity> data) {
        this(context, "", data);
    }

    public SearchPopupWindow(Context context, String hint, List<ContactsEntity> data) {
        super(context);
        // The context must be an Activity; its window supplies the token used to hide the
        // keyboard.
        this.mContext = (Activity) context;
        this.datas = data;
        this.selectHint = hint;
        init();
        initView();
    }

    private void init() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_searchresult, null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        // Focusable so the search field gets keyboard input. The background drawable is set so
        // touches outside can dismiss the popup.
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                closeSoftKeybord();
            }
        });
        inputMethodManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏软件盘
     */
    private void closeSoftKeybord() {
        try {
            // Any exception while hiding the keyboard is swallowed, so dismissal itself never
            // fails because of it.
            inputMethodManager.hideSoftInputFromWindow(mContext.getWindow().getDecorView().getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    private void initView() {
        View parentLayout = mContentView.findViewById(R.id.rl_parent_layout);
        TextView cancelTxtView = mContentView.findViewById(R.id.cancel_textView);
        searchRecy = mContentView.findViewById(R.id.recy);
        searchRecy.setLayoutManager(new LinearLayoutManager(mContext));
        searchResultAdapter = new SearchResultAdapter(new ArrayList<>());
        searchRecy.setAdapter(searchResultAdapter);
        // The adapter is bound to the RecyclerView before setEmptyView, because the layout-id form
        // of setEmptyView inflates into that bound view.
        searchResultAdapter.bindToRecyclerView(searchRecy);
        searchResultAdapter.setEmptyView(R.layout.layout_empty_search);
        searchResultAdapter.setOnItemClickListener(this);
        searchResultAdapter.setOnItemChildClickListener(this);


        // Both the background layout and cancel route to onClick, which dismisses.
        parentLayout.setOnClickListener(this);
        cancelTxtView.setOnClickListener(this);

        mEditText = mContentView.findViewById(R.id.search_edit);
        mEditText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Filters on each keystroke using the trimmed text, rescanning the whole
                        // list every time.
                        String newText = s.toString().trim();
                        updateSearchDatas(newText);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
    }

    private void updateSearchDatas(String newText) {
        // With no data, typing changes nothing and the list keeps its previous state.
        if (datas == null || datas.isEmpty()) return;
        List<ContactsEntity> tempDatas = new ArrayList<>();
        if (!Utils.isEmpty(newText)) {
            for (ContactsEntity item : datas) {
                // Name and pinyin match case-insensitively; phone needs a plain substring. For
                // example, "zh" matches pinyin "zhangsan" and "138" matches a phone containing it.
                boolean match = !Utils.isEmpty(item.getName()) && item.getName().toLowerCase().contains(newText.toLowerCase());
                match = match || !Utils.isEmpty(item.getPhone()) && item.getPhone().contains(newText);
                match = match || !Utils.isEmpty(item.getPinyin()) && item.getPinyin().toLowerCase().contains(newText.toLowerCase());
                if (match) {
                    tempDatas.add(item);
                }
            }
            // Only a non-empty query shows the list. Clearing the query hides it but leaves the
            // old results in the adapter.
            searchRecy.setVisibility(View.VISIBLE);
            // The keyword is set before setNewData so the rows rebound by setNewData use the new
            // highlight.
            searchResultAdapter.setKeyword(newText);
            searchResultAdapter.setNewData(tempDatas);
        } else {
            searchRecy.setVisibility(View.GONE);
        }
    }

    /**
     * Focuses the field and toggles the keyboard before showing. From API 24, the popup is placed
     * at screen x 0, just below the anchor: a top of 200 and a height of 120 give y 320.
     */
    public void show(View view) {
        mEditText.requestFocus();
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        if (Build.VERSION.SDK_INT < 24) {
            showAsDropDown(view);
        } else {
            int[] a = new int[2];
            view.getLocationOnScreen(a);
            int top = a[1];
            int x = 0;
            int y = top + view.getHeight();
            showAtLocation(view, Gravity.NO_GRAVITY, x, y);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (mOnClickListener != null) {
            // The listener receives the adapter and the tapped position, so it can look up the
            // chosen contact itself.
            mOnClickListener.onItemClick(adapter, view, position);
        }
        dismiss();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

    }

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View itemView, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, List<ContactsEntity> datas, View itemView, int position);
    }

    class SearchResultAdapter extends BaseQuickAdapter<ContactsEntity, BaseViewHolder> {

        private String keyword;

        public void setKeyword(String word) {
            keyword = word;
        }

        public SearchResultAdapter(@Nullable List<ContactsEntity> data) {
            super(R.layout.item_adapter_searchcustomer, data);
        }

        public SpannableString handleKeyWord(String content) {
            int color = ContextCompat.getColor(mContext, R.color.text_color);
            return HighLightKeyWordUtil.getHighLightKeyWord(color, content, keyword);
        }

        @Override
        protected void convert(BaseViewHolder helper, ContactsEntity item) {
            // With a hint, added contacts show the hint text, the others show a full or empty
            // circle by isSelect, and the phone is hidden.
            if (!Utils.isEmpty(selectHint)) {
                if (item.isAdded()) {
                    helper.setText(R.id.tv_hint, selectHint);
                } else {
                    helper.setImageResource(R.id.iv_hint,item.isSelect() ? R.mipmap.icon_full_select :R.mipmap.icon_cir_select);
                }
                helper.setVisible(R.id.tv_hint, item.isAdded())
                        .setVisible(R.id.iv_hint, !item.isAdded())
                        .setVisible(R.id.tv_customerPhone, false)
                ;
            } else {
                // Without a hint, the phone is shown unless PinyinUtil.isChinaString reports the
                // keyword as Chinese.
                boolean isName = PinyinUtil.isChinaString(keyword);
                helper.setVisible(R.id.tv_customerPhone, !isName)
                        .setVisible(R.id.tv_hint, false).setVisible(R.id.iv_hint, false);
            }

            String name = item.getName();
            String phone = item.getPhone();
            // An empty name or phone is set as it is; any other value gets a highlighted span for
            // the keyword.
            helper.setText(R.id.tv_customerName, Utils.isEmpty(name) ? name : handleKeyWord(name))
                    .setText(R.id.tv_customerPhone, Utils.isEmpty(phone) ? phone : handleKeyWord(phone));
        }
    }

}
