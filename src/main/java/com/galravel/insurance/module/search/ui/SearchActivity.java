/*
 * Hosts one search box over five fragments that share a container and are toggled by show and
 * hide. A keyboard search reaches each fragment through DoSearch, always as clearOldData followed
 * by doSearch. A tab change goes through setFragmentIndex, which shows the fragment, compares the
 * box text with that tab's entry in mSearched and searches only on a difference. mSearched is the
 * state both paths share, and emptying the box resets it.
 */
package com.galravel.insurance.module.search.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.search.ui.fragment.DoSearch;
import com.galravel.insurance.module.search.ui.fragment.SearchAllFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchCustomerFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchOrderFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchProductFragment;
import com.galravel.insurance.module.search.ui.fragment.SearchXueaFragment;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * Global search: the search box and five tabs (all, products, customers, orders, learning), each a
 * DoSearch fragment. A search goes to every tab; a tab shown for another text than it last searched
 * (the all tab searches a history chip alone) searches the box's text; clearing the box shows the
 * history again.
 */
public class SearchActivity extends ActivityBase {
    /**
     * Its length sizes mSearched and must equal the number of fragments built in onCreate, since
     * tab positions index both arrays.
     */
    private static final String[] TAB_TITLES = {"全部", "产品", "客户", "订单", "学啊"};

    public EditText mEdtSearch;
    private TabLayout mTabLayout;
    private Fragment[] mFragments;
    /**
     * Starts at -1 so the first setFragmentIndex(0) call is not skipped by the same-index check.
     */
    private int mFragmentIndex = -1;
    /** The text each tab last searched. */
    private String[] mSearched = new String[TAB_TITLES.length];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        showActionBar(false);

        // Every entry is later cast to DoSearch, and entry 0 to SearchAllFragment, so the order
        // and classes here are fixed.
        mFragments = new Fragment[]{SearchAllFragment.newInstance(null, null), SearchProductFragment.newInstance(null, null),
                SearchCustomerFragment.newInstance(null, null), SearchOrderFragment.newInstance(null, null),
                SearchXueaFragment.newInstance(null, null)};
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // All fragments are added once and hidden; switching tabs only shows and hides them, so
        // each keeps its list.
        for (Fragment fragment : mFragments) {
            ft.add(R.id.fl_search_content, fragment).hide(fragment);
        }
        ft.commit();

        mTabLayout = findViewById(R.id.tab_search);
        for (String title : TAB_TITLES) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title));
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setFragmentIndex(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Runs before mEdtSearch is assigned below, which is why setFragmentIndex treats a null
        // box as empty text.
        setFragmentIndex(0);

        mEdtSearch = findViewById(R.id.edt_search);
        mEdtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Returning true consumes the search action so the keyboard does not handle it
                    // further.
                    search(mEdtSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    // Forgetting every tab's last text means the next search or tab switch with
                    // any text will request again.
                    mSearched = new String[TAB_TITLES.length];
                    for (Fragment fragment : mFragments) {
                        ((DoSearch) fragment).clearOldData();
                    }
                    ((SearchAllFragment) mFragments[0]).setHistoryVisible(true);
                }
            }
        });
        findViewById(R.id.tv_search_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** Shows the tab of that index: 0 all, 1 products, 2 customers, 3 orders, 4 learning. */
    public void setFragmentIndex(int index) {
        if (index == mFragmentIndex) {
            return;
        }
        mFragmentIndex = index;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                ft.show(mFragments[i]);
            } else {
                ft.hide(mFragments[i]);
            }
        }
        ft.commit();
        String content = mEdtSearch == null ? "" : mEdtSearch.getText().toString().trim();
        // Example: the box reads abc and the orders tab last searched ab; showing that tab stores
        // abc, clears its list and searches abc. Shown again while the box still reads abc, it
        // does nothing.
        if (content.length() > 0 && !content.equals(mSearched[index])) {
            mSearched[index] = content;
            ((DoSearch) mFragments[index]).clearOldData();
            ((DoSearch) mFragments[index]).doSearch(content);
        }
        TabLayout.Tab tab = mTabLayout.getTabAt(index);
        if (tab != null && !tab.isSelected()) {
            // mFragmentIndex is already updated, so the onTabSelected call that select() triggers
            // returns at the same-index check instead of looping.
            tab.select();
        }
    }

    private void search(String content) {
        // A blank query changes nothing, so earlier results and mSearched stay as they were.
        if (content.length() == 0) {
            return;
        }
        for (int i = 0; i < mFragments.length; i++) {
            // Recording the text for every tab keeps later tab switches from repeating this
            // request.
            mSearched[i] = content;
            ((DoSearch) mFragments[i]).clearOldData();
            ((DoSearch) mFragments[i]).doSearch(content);
        }
    }
}
