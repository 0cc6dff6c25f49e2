/*
 * Shows the user's own secret content as a two-page pager: the user's posts and the notice
 * history, with tabs kept in step with the ViewPager. Each tab change rebuilds the action bar, so
 * a text "clear" action appears only on the history page, and logs an analytics event for that
 * tab. The adapter remembers which page fragment the pager last reported as current. The clear
 * action, activity results and back presses are routed to that fragment.
 */
package com.galravel.insurance.module.secret.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.galravel.insurance.R;
import com.galravel.insurance.module.secret.ui.fragment.HistoryNoticeFragment;
import com.galravel.insurance.module.secret.ui.fragment.MyPublishFragment;
import com.galravel.insurance.util.UMengEvent;
import com.galravel.insurance.widget.dialog.base.CommomDialog;
import com.minofen.appbasemodule.ui.ActionBarPanel;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.Utils;

public class MySecretActivity extends ActivityBase {
    XTabLayout mTabLayout;
    ViewPager mViewPager;
    public LinearLayout llTablayout;
    Activity mActivity;
    /**
     * Shared by the action bar, result and back handlers, which reach the visible page only
     * through its getCurrentFragment.
     */
    private TabFragmentPagerAdapter mAdapter;

    /**
     * Index of the single back item in the left panel, compared against the click id.
     */
    static final int PANEL_BACK = 0;
    ActionBarPanel.BasePanelAdapter left_panel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_mysecret);
        // Kept so that setActionBarPanel and its click listener can load drawables and finish this
        // activity.
        mActivity = this;

        showActionBar(true);
        setActionBarTitle("我的秘一下");

        // Tab 0 is shown first, so the bar starts with the back item only and no clear action.
        setActionBarPanel(null);

        initView();
    }

    private void initView() {
        mTabLayout = findViewById(R.id.tablayout);
        llTablayout = findViewById(R.id.ll_tablayout);
        mViewPager = findViewById(R.id.viewpager);

        mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);

        // Tabs are built from the adapter's two pages, so getTabAt(0) and getTabAt(1) exist. The
        // adapter supplies no page titles, so the labels are set here afterwards.
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.getTabAt(0).setText("我发布的");
        mTabLayout.getTabAt(1).setText("历史通知");

        // Each selection rebuilds the action bar, moves the pager to the same position and logs
        // one analytics event for that tab.
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                int pos = tab.getPosition();
                // Only the history tab offers the "clear" action
                if (pos == 0) {
                    setActionBarPanel(null);
                } else if (pos == 1) {
                    setActionBarPanel("清空");
                }
                mViewPager.setCurrentItem(pos);

                if (pos == 0) {
                    UMengEvent.onEvent(MySecretActivity.this, UMengEvent.sMiyixia_MyPublic);
                } else {
                    UMengEvent.onEvent(MySecretActivity.this, UMengEvent.sMiyixia_HistoryNotification);
                }
            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    /**
     * Builds both panels again on every call: a left panel with the back icon, and a right panel
     * with one text item only when text is non-empty. For null or empty text, null is passed as
     * the right panel.
     */
    public void setActionBarPanel(String text) {
        left_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.LEFT);
        Drawable left_back = ContextCompat.getDrawable(mActivity, R.mipmap.icon_login_back);
        left_panel.addPanelItem(left_back, null);

        ActionBarPanel.BasePanelAdapter right_panel = null;
        if (!Utils.isEmpty(text)) {
            right_panel = new ActionBarPanel.BasePanelAdapter(this, ActionBarPanel.PanelType.RIGHT);
            right_panel.addPanelItem(null, text);
        }

        // Item ids count within each panel, so id 0 means the back icon on the left and the text
        // item on the right.
        setActionBarPanel(left_panel, right_panel, new ActionBarPanel.BasePanelAdapter.onItemClickListener() {
            @Override
            public void onItemClick(ActionBarPanel.PanelType panel_type, ActionBarPanel.BasePanelAdapter parent, View convertView, int id) {
                if (panel_type == ActionBarPanel.PanelType.LEFT) {
                    switch (id) {
                        case PANEL_BACK:
                            mActivity.finish();
                            break;
                    }
                } else if (panel_type == ActionBarPanel.PanelType.RIGHT) {
                    switch (id) {
                        case 0:
                            // The right item exists only while tab 1 is selected, so the current
                            // page is taken to be the history fragment.
                            final HistoryNoticeFragment fragment = (HistoryNoticeFragment)mAdapter.getCurrentFragment();
                            // When the fragment reports false, the tap does nothing and no
                            // confirmation dialog appears.
                            if (!fragment.isDelHistoryNotice()) {
                                return;
                            }
                            CommomDialog dialog = new CommomDialog(mActivity, "清空所有通知");
                            // Deletion runs only on the positive button; the negative button gets
                            // no listener and only closes the dialog.
                            dialog.setPositiveButton(new CommomDialog.OnPositiveListener() {
                                @Override
                                public void onPositiveClick(Dialog dialog) {
                                    fragment.deleteHistoryNotice();
                                }
                            }).setNegativeButton(null).show();
                            break;
                    }

                }
            }
        });
    }

    /**
     * Serves exactly two pages, created on demand by getItem. It keeps the last fragment reported
     * as primary so the activity can reach the visible page.
     */
    public static class TabFragmentPagerAdapter extends FragmentPagerAdapter {

        private FragmentBase mCurrentFragment;

        public TabFragmentPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Any position outside 0..1 would give null, but getCount keeps the pager to positions
            // 0 and 1.
            Fragment ft = null;
            switch (i) {
                case 0:
                    ft =  new MyPublishFragment();
                    break;
                case 1:
                    ft = new HistoryNoticeFragment();
                    break;
                default:
                    break;
            }
            return ft;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // The pager calls this with the page it treats as current, and the cast needs each
            // page to extend FragmentBase. The field stays null until the first such call.
            mCurrentFragment = (FragmentBase) object;
            super.setPrimaryItem(container, position, object);
        }

        public FragmentBase getCurrentFragment() {
            return mCurrentFragment;
        }
    }

    /**
     * Back from a detail opened by "my posts" (request code 999): the post may have been deleted,
     * commented on or praised there, so the list is loaded again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentBase fragmentBase = mAdapter.getCurrentFragment();
        // The instanceof test also skips the refresh when the history page is current or no page
        // has been reported yet.
        if (requestCode == 999 && fragmentBase instanceof MyPublishFragment) {
            MyPublishFragment myPublishFragment = (MyPublishFragment) fragmentBase;
            myPublishFragment.onRefresh(myPublishFragment.getRefreshLayout());
        }
    }

    @Override
    public void onBackPressed() {
        // Only the posts page can keep a back press: when its onbackPressed returns false, the
        // activity does not go back. The history page never blocks it.
        FragmentBase fragmentBase = mAdapter.getCurrentFragment();
        if(fragmentBase instanceof MyPublishFragment){
            MyPublishFragment myPublishFragment = (MyPublishFragment)fragmentBase;
            if(!myPublishFragment.onbackPressed()){
                return;
            }
        }
        super.onBackPressed();
    }
}
