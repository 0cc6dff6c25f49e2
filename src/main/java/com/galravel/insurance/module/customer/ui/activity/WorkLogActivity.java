/*
 * Shows the user's work log and, when the account has subordinates, a second page for their logs.
 * onCreate binds the views through initView, then requests the subordinate list. Its response,
 * passed to updateLayout, chooses a plain title or a two-button radio group and builds a pager
 * adapter with one or two pages. The radio group and the pager mirror each other. The calendar
 * button opens a date picker for the fragment the adapter last marked primary, and reloads that
 * fragment with the chosen date.
 */
package com.galravel.insurance.module.customer.ui.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.customer.bean.SubordinateMemberData;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.ui.fragment.WorkLogFragment;
import com.galravel.insurance.module.customer.ui.widget.calendar.DatePickerDialog;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.ThemeSingleton;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.ui.FragmentBase;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

import java.util.List;

/**
 * 工作日志界面
 */
public class WorkLogActivity extends ActivityBase implements View.OnClickListener,
    RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    private static final String TAG = WorkLogActivity.class.getSimpleName();
    private Activity mActivity;
    private TextView tvWorkLog;
    private RadioGroup radioGroup;
    private RadioButton rbWorkLog;
    private RadioButton rbSubordinateWorkLog;
    private ViewPager vpWorkLog;
    /**
     * Stays null until the subordinate-list response arrives, and is replaced on each call to
     * updateLayout; onClick skips the calendar while it is null.
     */
    private WorkLogPagerAdapter workLogPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_worklog);
        showActionBar(false);
        mActivity = this;

        // initView assigns the view fields that updateLayout reads, so it has to run before the
        // request whose response calls updateLayout.
        initView();

        // 获取是否显示下级工作记录
        BaoaApi.getInstance().getCustomerApi().getSubordinateMemberList(
            new HttpResponseListener<List<SubordinateMemberData>>() {
                @Override public void onResponse(List<SubordinateMemberData> subordinateMemberDatas) {
                    ZALog.d(TAG, "onResponse: " + subordinateMemberDatas);
                    // A null or empty list yields false, giving one page and the plain title; a
                    // list with one member or more yields true, giving two pages and the radio
                    // group.
                    boolean isShowSubordinateMember =
                        subordinateMemberDatas != null && !subordinateMemberDatas.isEmpty();
                    updateLayout(isShowSubordinateMember);
                }

                // A failed request leaves the pager without an adapter, so no page is shown and
                // the calendar button does nothing.
                @Override public void onFailure(int errorCode, String msg) {

                }
            });
        // 获取主题颜色
        BaoaApi.getInstance().getCustomerApi().getTheme(new HttpResponseListener<Theme>() {
            @Override public void onResponse(Theme theme) {
                ThemeSingleton.getInstance().setTheme(theme);
            }

            @Override public void onFailure(int errorCode, String msg) {

            }
        });
    }

    /**
     * 更新布局
     */
    private void updateLayout(boolean isShowSubordinateMember) {
        // The title and the radio group are never visible together: the title shows only when
        // there are no subordinates.
        tvWorkLog.setVisibility(isShowSubordinateMember? View.GONE : View.VISIBLE);
        radioGroup.setVisibility(isShowSubordinateMember? View.VISIBLE : View.GONE);
        // getCount follows the flag, so the pager has one page without subordinates and two with
        // them.
        workLogPagerAdapter =
            new WorkLogPagerAdapter(isShowSubordinateMember, getSupportFragmentManager());
        vpWorkLog.setAdapter(workLogPagerAdapter);
        vpWorkLog.addOnPageChangeListener(this);
    }

    /**
     * view初始化
     */
    private void initView() {
        ImageView ivBack = findViewById(R.id.iv_back);
        ImageView ivCalendar = findViewById(R.id.iv_calendar);
        tvWorkLog = findViewById(R.id.tv_workLog);
        radioGroup = findViewById(R.id.radioGroup);
        rbWorkLog = findViewById(R.id.rb_workLog);
        rbSubordinateWorkLog = findViewById(R.id.rb_subordinateWorkLog);
        vpWorkLog = findViewById(R.id.vp_workLog);

        ivBack.setOnClickListener(this);
        ivCalendar.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        // When the theme arrives, each segment button gets a state-list background: the checked
        // shape is filled with a gradient from the theme's start to end color, and the unchecked
        // shape gets a 1dp stroke in the theme text color.
        BaoaApi.getInstance().getCustomerApi().getTheme(new HttpResponseListener<Theme>() {
            @Override public void onResponse(Theme theme) {
                ThemeSingleton.getInstance().setTheme(theme);

                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // so a malformed theme color stops the rest of this callback.
                int[] colors = { Color.parseColor(ThemeSingleton.getInstance().getTheme()
                    .getBackgroundColor().getStartColor()),
                    Color.parseColor(
                        ThemeSingleton.getInstance().getTheme().getBackgroundColor().getEndColor()) };

                GradientDrawable bg_worklog_left_checked = (GradientDrawable) WorkLogActivity.this
                    .getResources()
                    .getDrawable(R.drawable.bg_worklog_left_checked);
                bg_worklog_left_checked.setColors(colors);

                GradientDrawable bg_worklog_left = (GradientDrawable) WorkLogActivity.this
                    .getResources()
                    .getDrawable(R.drawable.bg_worklog_left_unchecked);
                bg_worklog_left.setStroke(Utils.dip2px(WorkLogActivity.this.getApplicationContext(), 1),
                    Color.parseColor(
                        ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));

                // The unchecked and checked shapes are handed to ThemeSingleton, and the drawable
                // it returns becomes the left button's background.
                Drawable bgWorklogLeftStateList = ThemeSingleton.getInstance()
                    .getStateListBgDrawable(bg_worklog_left, bg_worklog_left_checked);
                findViewById(R.id.rb_workLog).setBackground(bgWorklogLeftStateList);

                GradientDrawable bg_worklog_right_checked = (GradientDrawable) WorkLogActivity.this
                    .getResources()
                    .getDrawable(R.drawable.bg_worklog_right_checked);
                bg_worklog_right_checked.setColors(colors);

                GradientDrawable bg_worklog_right = (GradientDrawable) WorkLogActivity.this
                    .getResources()
                    .getDrawable(R.drawable.bg_worklog_right_unchecked);
                bg_worklog_right.setStroke(Utils.dip2px(WorkLogActivity.this.getApplicationContext(), 1),
                    Color.parseColor(
                        ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()));

                Drawable bgWorklogRightStateList = ThemeSingleton.getInstance()
                    .getStateListBgDrawable(bg_worklog_right, bg_worklog_right_checked);
                findViewById(R.id.rb_subordinateWorkLog).setBackground(bgWorklogRightStateList);

                // Both buttons share one text color list built from the theme text color and
                // white.
                ColorStateList textStateList = ThemeSingleton.getInstance()
                    .createColorStateList(Color.parseColor(
                        ThemeSingleton.getInstance().getTheme().getBackgroundColor().getTextColor()),
                        Color.parseColor("#FFFFFF"));
                ((RadioButton) findViewById(R.id.rb_workLog)).setTextColor(textStateList);
                ((RadioButton) findViewById(R.id.rb_subordinateWorkLog)).setTextColor(textStateList);
            }

            @Override public void onFailure(int errorCode, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // The picker is seeded from the fragment the adapter last saw in setPrimaryItem: its
            // focus date, a flag that is true when the pager is past page 0 (on page 1 it is
            // true), and its subordinate id list. The chosen datetime goes back to that same
            // fragment to reload its log.
            case R.id.iv_calendar: {
                // Before the subordinate response has created the adapter, a tap on the calendar
                // is ignored.
                if (workLogPagerAdapter != null) {
                    final WorkLogFragment workLogFragment =
                        (WorkLogFragment) workLogPagerAdapter.getCurrentFragment();
                    DatePickerDialog datePickerDialog =
                        DatePickerDialog.create(workLogFragment.getFocusDate(),
                            vpWorkLog.getCurrentItem() != 0, workLogFragment.getSubordinateIdList());
                    datePickerDialog.show(getSupportFragmentManager());
                    datePickerDialog.setOnDateSelectListener(new DatePickerDialog.OnDateSelectListener() {
                        @Override public void onDateSelect(long datetime) {
                            workLogFragment.loadWorkLogDataByDate(datetime);
                        }
                    });
                }
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The left button maps to page 0 and the right one to page 1; any other id leaves the
        // pager alone.
        switch (checkedId) {
            case R.id.rb_workLog:
                vpWorkLog.setCurrentItem(0);
                break;
            case R.id.rb_subordinateWorkLog:
                vpWorkLog.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The reverse of onCheckedChanged; the listener this triggers asks the pager for the page
        // it is already on.
        if (position == 0) {
            rbWorkLog.setChecked(true);
        } else if (position == 1) {
            rbSubordinateWorkLog.setChecked(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * FragmentPagerAdapter calls getItem only for a position whose fragment the fragment manager
     * does not already hold, so each page's fragment is created once and then reused.
     */
    private class WorkLogPagerAdapter extends FragmentPagerAdapter {
        /**
         * Set by setPrimaryItem to the page the pager currently shows, and read by the calendar
         * button; it is null before the first such call.
         */
        FragmentBase mCurrentFragment;
        private boolean isShowSubordinateMember;

        public WorkLogPagerAdapter(boolean isShowSubordinateMember, FragmentManager fm) {
            super(fm);
            this.isShowSubordinateMember = isShowSubordinateMember;
        }

        @Override
        public Fragment getItem(int position) {
            // Page 0 passes false and page 1 passes true, the same value the calendar dialog
            // receives as its flag.
            return WorkLogFragment.newInstance(position != 0);
        }

        @Override
        public int getCount() {
            // With the flag false only page 0 exists, so the page-1 fragment is never created.
            return isShowSubordinateMember? 2 : 1;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            mCurrentFragment = (FragmentBase) object;
            super.setPrimaryItem(container, position, object);
        }

        public FragmentBase getCurrentFragment() {
            return mCurrentFragment;
        }
    }
}
