/*
 * Shows a user's work log, or in subordinate mode the logs of chosen subordinates, as a
 * day-sectioned RecyclerView: one header row per day followed by that day's visit rows. The
 * presenter supplies data through the contract callbacks. Today's data replaces the list, the next
 * week is appended on load-more, and the previous week is prepended when the list is scrolled
 * fully to the top. A floating view pinned above the list always shows the day summary of the
 * first visible row, and the next header pushes it up as it arrives. Row clicks, the subordinate
 * picker and activity results route into AddWorkLogActivity, ContactsIndexActivity or presenter
 * reloads.
 */
package com.galravel.insurance.module.customer.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravel.insurance.R;
import com.galravel.insurance.module.base.activity.MVPBaseFragment;
import com.galravel.insurance.module.customer.bean.ContactsEntity;
import com.galravel.insurance.module.customer.bean.VisitData;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.bean.WorkLogSection;
import com.galravel.insurance.module.customer.contract.WorkLogContract;
import com.galravel.insurance.module.customer.presenter.WorkLogPresenter;
import com.galravel.insurance.module.customer.ui.activity.AddWorkLogActivity;
import com.galravel.insurance.module.customer.ui.activity.ContactsIndexActivity;
import com.galravel.insurance.module.customer.ui.adapter.WorkLogAdapter;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.StringUtils;
import com.galravel.insurance.util.ThemeSingleton;
import com.galravel.insurance.util.UIHelper;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.minofen.appbasemodule.ui.ActivityBase;
import com.minofen.appbasemodule.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 工作日志
 */
public class WorkLogFragment extends MVPBaseFragment<WorkLogContract.View, WorkLogContract.Presenter> implements WorkLogContract.View, View.OnClickListener, BaseQuickAdapter.RequestLoadMoreListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener {

    //悬浮view及显示的信息
    private View suspensionView;
    private TextView tvDateHint;//日期提示
    private TextView tvDayOfWeek;//星期几
    private TextView tvVisitTime;//完成拜访时间
    private ImageView ivAddWorkLog;//添加工作日志
    private TextView tvPhoneVisit;//电访
    private TextView tvVisit;//拜访
    private View devideView;//分隔线

    private WorkLogAdapter workLogAdapter;//工作日志适配器
    /**
     * Adapter position whose day data the floating view currently shows; it is reset to 0 whenever
     * the list is replaced and follows the first visible position while scrolling.
     */
    private int mCurrentPosition = 0; // 初始的悬浮条目索引为0

    /**
     * Only read in onScrollStateChanged, so it stays 0 until the first scroll-state change.
     */
    private int mSuspensionHeight;//悬浮View的高度

    private Activity mActivity;
    private LinearLayout llToToday;//跳转到今天
    private RecyclerView rvWorkLog;//工作日志列表

    private TextView tvSubordinateName;//下属姓名
    /**
     * When true, the add buttons are hidden, the subordinate selector is shown, and the call and
     * copy-address actions do nothing.
     */
    boolean isShowSubordinate;//是否下属的日志信息
    private List<ContactsEntity> subordinateList;//选择下属的list
    /**
     * Stays null until a subordinate selection result arrives in onActivityResult, so
     * getSubordinateIdList returns null before then.
     */
    private List<String> subordinateIdList;

    private ImageView addWorkLog;//添加工作日志


    private LinearLayoutManager linearLayoutManager;


    @Override
    protected WorkLogContract.Presenter createPresenter() {
        return new WorkLogPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.fragment_worklog);
        // Requires the arguments bundle set by newInstance.
        isShowSubordinate = getArguments().getBoolean("isShowSubordinate");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mActivity = getActivity();
        initView(view);
        // The presenter must know the mode before the first load, so init runs ahead of loading
        // today's data.
        mPresenter.init(isShowSubordinate);
        mPresenter.loadWorkLogDataForToday();
        mPresenter.getTheme();
    }

    private void initView(View view) {
        //悬浮view及显示的信息
        suspensionView = view.findViewById(R.id.suspensionView);
        tvDateHint = suspensionView.findViewById(R.id.tv_dateHint);//日期提示
        tvDayOfWeek = suspensionView.findViewById(R.id.tv_dayOfWeek);//星期几
        tvVisitTime = suspensionView.findViewById(R.id.tv_visitTime);//完成拜访时间
        tvPhoneVisit = suspensionView.findViewById(R.id.tv_phoneVisit);//电访
        tvVisit = suspensionView.findViewById(R.id.tv_visit);//拜访
        devideView = suspensionView.findViewById(R.id.devideView);//分隔线
        ivAddWorkLog = suspensionView.findViewById(R.id.iv_addWorkLog);//添加工作日志
        ivAddWorkLog.setVisibility(isShowSubordinate ? View.GONE : View.VISIBLE);

        llToToday = view.findViewById(R.id.ll_toToday);
        llToToday.setOnClickListener(this);

        RelativeLayout rlSelectSubordinate = view.findViewById(R.id.rl_selectSubordinate);//选择下属
        tvSubordinateName = view.findViewById(R.id.tv_subordinateName);//显示选择的下属
        View subordinateDivider = view.findViewById(R.id.subordinateDivider);

        rlSelectSubordinate.setVisibility(isShowSubordinate ? View.VISIBLE : View.GONE);
        subordinateDivider.setVisibility(isShowSubordinate ? View.VISIBLE : View.GONE);
        rlSelectSubordinate.setOnClickListener(this);
        rvWorkLog = view.findViewById(R.id.rv_workLog);
        addWorkLog = view.findViewById(R.id.addWorkLog);
        addWorkLog.setVisibility(isShowSubordinate ? View.GONE : View.VISIBLE);
        addWorkLog.setOnClickListener(this);


        // The top-aligning manager makes every smoothScrollToPosition call land its target at the
        // list's top edge, right under the floating view.
        linearLayoutManager = new TopLayoutManager(mActivity);
        rvWorkLog.setLayoutManager(linearLayoutManager);
        workLogAdapter = new WorkLogAdapter(isShowSubordinate, new ArrayList<>());
        rvWorkLog.setAdapter(workLogAdapter);
        workLogAdapter.setOnItemClickListener(this);
        workLogAdapter.setOnItemChildClickListener(this);
        // Reaching the end of the list calls onLoadMoreRequested, which asks the presenter for the
        // next week.
        workLogAdapter.setOnLoadMoreListener(this, rvWorkLog);

        // 增加滑动监听，处理吸顶
        rvWorkLog.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Read here rather than in initView because the view has been laid out by the time
                // scrolling happens.
                mSuspensionHeight = suspensionView.getHeight();
                // Only when scrolling stops with position 0 first and its top exactly at 0,
                // meaning the list sits fully at its start, is the previous week requested;
                // loadLastWeekSuccess then prepends it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                    if (firstVisibleItem == 0) {
                        View firstVisibleItemView = recyclerView.getChildAt(0);
                        if (firstVisibleItemView != null) {
                            int offSet = firstVisibleItemView.getTop();
                            if (offSet == 0) {
                                mPresenter.loadLastWeek();
                            }
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When the row after the current one is a header, its top is compared with the
                // floating view's height. For example, with height 60 and the header's top at 40,
                // the floating view moves to Y = -20, so the header appears to push it out.
                if (workLogAdapter.getItem(mCurrentPosition + 1).isHeader) {
                    final View view = linearLayoutManager.findViewByPosition(mCurrentPosition + 1);
                    if (view != null) {
                        //下一个头布局顶到悬浮View时，把悬浮View随之上推
                        if (view.getTop() <= mSuspensionHeight) {
                            suspensionView.setY(-(mSuspensionHeight - view.getTop()));
                        } else {
                            suspensionView.setY(0);
                        }
                    }
                }
                //当前第一个可见的position
                int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
                // On a new first visible row the push-up offset is cleared and the floating view
                // is filled from that row's day; visit rows carry their day's data too, so any row
                // can supply it.
                if (mCurrentPosition != firstVisiblePos) {
                    mCurrentPosition = firstVisiblePos;
                    suspensionView.setY(0);
                    updateSuspensionView();
                }
                WorkLogSection firstVisItem=workLogAdapter.getItem(firstVisiblePos);
                // Days between now and the first visible row's day; the "to today" button shows
                // only beyond 21 days either way, e.g. 30 days away shows it and 10 hides it.
                int day=DateUtils.daysBetween(System.currentTimeMillis(),DateUtils.getStringToDate(firstVisItem.getWorkLogData().getVisitDate()));

                llToToday.setVisibility((day <= 21 && day >= -21) ? View.GONE : View.VISIBLE);

            }
        });

    }


    /**
     * 根据时间显示列表
     *
     * @param visitDate
     * @param workLogData
     */
    private void initWorkLog(String visitDate, List<WorkLogData> workLogData) {
        // Reset before the list is replaced so the floating view reads position 0 of the new data.
        mCurrentPosition = 0;
        workLogAdapter.setNewData(handleData(workLogData));
        // handleData puts each day's header before its visits, so the first match is the header of
        // the requested day; if no day matches, no scroll happens.
        for (int i = 0; i < workLogAdapter.getData().size(); i++) {
            if (workLogAdapter.getItem(i).getWorkLogData().getVisitDate().equals(visitDate)) {
                rvWorkLog.smoothScrollToPosition(i);
                break;
            }
        }
        updateSuspensionView();
    }

    /**
     * Fills the floating view from the day data of the row at mCurrentPosition.
     */
    private void updateSuspensionView() {
        WorkLogSection workLogSection = workLogAdapter.getItem(mCurrentPosition);
        WorkLogData workLogData = workLogSection.getWorkLogData();
        // If DateUtils.isCheckDate accepts the date, the hint shows the formatted date with the
        // weekday label beside it; otherwise the hint shows the week text and the separate label
        // is hidden.
        if (DateUtils.isCheckDate(workLogData.getVisitDate())) {
            tvDateHint.setText(DateUtils.formatTime(workLogData.getVisitDate()));
            tvDayOfWeek.setVisibility(View.VISIBLE);
        } else {
            tvDateHint.setText(DateUtils.getWeek(workLogData.getVisitDate()));
            tvDayOfWeek.setVisibility(View.GONE);
        }
        // The divider shows only when there are phone visits; counts of zero hide their label.
        devideView.setVisibility(workLogData.getPhoneVisCount() > 0 ? View.VISIBLE : View.GONE);
        tvDayOfWeek.setText(DateUtils.getWeek(workLogData.getVisitDate()));
        tvVisitTime.setText(DateUtils.formatDate(workLogData.getVisitDate()));
        tvPhoneVisit.setText("电访 " + workLogData.getPhoneVisCount());
        tvVisit.setText("拜访 " + workLogData.getAccVisCount());
        tvPhoneVisit.setVisibility(workLogData.getPhoneVisCount() > 0 ? View.VISIBLE : View.GONE);
        tvVisit.setVisibility(workLogData.getAccVisCount() > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 处理数据
     *
     * @param oldData
     * @return
     */
    public List<WorkLogSection> handleData(List<WorkLogData> oldData) {
        // Flattens days into adapter rows. For example, day A with two visits and day B with none
        // give [A header, A visit 0, A visit 1, B header]. A null or empty visit list yields only
        // the header.
        List<WorkLogSection> newData = new ArrayList<>();
        for (int i = 0; i < oldData.size(); i++) {
            WorkLogData workLogData = oldData.get(i);
            WorkLogSection workLogSection = new WorkLogSection(true, workLogData);
            newData.add(workLogSection);
            if (null == workLogData.getVisitList() || workLogData.getVisitList().isEmpty()) {
                continue;
            }
            for (int j = 0; j < workLogData.getVisitList().size(); j++) {
                VisitData visitData = workLogData.getVisitList().get(j);
                WorkLogSection visitSection = new WorkLogSection(workLogData, visitData);
                // Position of the visit within its own day, starting at 0 for each day.
                visitSection.setIndex(j);
                newData.add(visitSection);
            }
        }
        return newData;
    }

    public List<String> getSubordinateIdList() {
        return subordinateIdList;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_selectSubordinate://选择下属
                ContactsIndexActivity.show(this, ContactsIndexActivity.TYPE_SELECT_SUBORDINATE, subordinateList);
                break;
            case R.id.ll_toToday://跳转到今天
                mPresenter.loadWorkLogDataForToday();
                break;
            case R.id.addWorkLog://添加日志
                // 添加工作日志
                int currentIndex = linearLayoutManager.findFirstVisibleItemPosition();
                VisitData visitData = new VisitData();
                WorkLogSection section = workLogAdapter.getItem(currentIndex);
                visitData.setVisitTime(DateUtils.getStringToDate(section.getWorkLogData().getVisitDate()));

                AddWorkLogActivity.show(this, AddWorkLogActivity.TYPE_ADDWORKLOG, currentIndex, visitData);
                break;
        }
    }

    /**
     * Day of the first visible row, converted to a millisecond time by DateUtils.getStringToDate.
     */
    public long getFocusDate(){
        int currentIndex = linearLayoutManager.findFirstVisibleItemPosition();
        WorkLogSection section = workLogAdapter.getItem(currentIndex);
        return DateUtils.getStringToDate(section.getWorkLogData().getVisitDate());
    }

    @Override
    public void showWorkLogDataForDate(String visitDate, List<WorkLogData> workLogData) {
        initWorkLog(visitDate, workLogData);
    }


    @Override
    public void loadNextWeekSuccess(List<WorkLogData> nextWeekData) {
        // Appends after the current rows, then loadMoreComplete lets the adapter request the next
        // week again.
        List<WorkLogSection> workLogSections = handleData(nextWeekData);
        workLogAdapter.addData(workLogSections);
        workLogAdapter.loadMoreComplete();
    }

    @Override
    public void loadNextWeekFailure() {
        // Puts the load-more footer into its failed state.
        workLogAdapter.loadMoreFail();
    }

    @Override
    public void loadLastWeekSuccess(List<WorkLogData> lastWeekData) {

        // Inserted at index 0, so every existing row shifts down by the number of new sections.
        // This path comes from the scroll listener, not load-more, so no load-more state is
        // touched.
        List<WorkLogSection> workLogSections = handleData(lastWeekData);
        workLogAdapter.addData(0, workLogSections);
    }




    /**
     * Passes a chosen date in milliseconds on to the presenter.
     */
    public void loadWorkLogDataByDate(long selectTime){
        mPresenter.loadWorkLogDataByDate(selectTime);
    }

    @Override
    public void onLoadMoreRequested() {
        mPresenter.loadNextWeek();
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        WorkLogSection workLogSection = (WorkLogSection) adapter.getItem(position);
        if (workLogSection.isHeader) {
            rvWorkLog.smoothScrollToPosition(position);
        } else {
            AddWorkLogActivity.show(this, AddWorkLogActivity.TYPE_WORKLOGINFO, position, workLogSection.t, isShowSubordinate);
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The add icon inside a row creates a log for that row's day; calling and copying need a
        // non-empty value and run only outside subordinate mode.
        WorkLogSection workLogSection = (WorkLogSection) adapter.getItem(position);
        switch (view.getId()) {
            case R.id.iv_addWorkLog://添加日志
                // 添加工作日志
                VisitData visitData = new VisitData();
                visitData.setVisitTime(DateUtils.getStringToDate(workLogSection.getWorkLogData().getVisitDate()));
                AddWorkLogActivity.show(this, AddWorkLogActivity.TYPE_ADDWORKLOG, position, visitData);
                break;
            case R.id.tv_phone://拨打电话
                String customerPhone = workLogSection.t.getCustomerPhone();
                if (!Utils.isEmpty(customerPhone)&& !isShowSubordinate) {
                    UIHelper.showCallPhone(mActivity, workLogSection.t.getCustomerPhone());
                }
                break;
            case R.id.tv_address://复制地址
                String visitPlace = workLogSection.t.getVisitPlace();
                if (!Utils.isEmpty(visitPlace)&& !isShowSubordinate) {
                    UIHelper.clipboardText((ActivityBase) getActivity(), workLogSection.t.getVisitPlace());
                }
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            // The extra named "subordinateIdList" holds ContactsEntity objects; names and ids are
            // split out of them below.
            subordinateList = (List<ContactsEntity>) data.getSerializableExtra("subordinateIdList");
            List<String> namelist = new ArrayList<>();
            subordinateIdList = new ArrayList<>();
            for (ContactsEntity contactsEntity : subordinateList) {
                namelist.add(contactsEntity.getName());
                subordinateIdList.add(contactsEntity.getId());
            }
            // An empty selection shows "全部下属"; otherwise the names are joined by commas. The ids
            // then go to the presenter before today's data is reloaded, so the reload uses the new
            // selection.
            tvSubordinateName.setText(subordinateList.isEmpty() ? "全部下属" : StringUtils.joinStringByComma(namelist));
            mPresenter.setSubordinateIdList(subordinateIdList);
            mPresenter.loadWorkLogDataForToday();
        } else if (resultCode == 100 && data != null) {
            String dateTime = data.getStringExtra("dateTime");
            // The date arrives as text in the "yyyy年MM月dd日" pattern and is parsed to milliseconds
            // before loading.
            mPresenter.loadWorkLogDataByDate(DateUtils.getStringToDate(dateTime, "yyyy年MM月dd日"));
        }
    }



    @Override
    public void getThemeSucceed() {
        Glide.with(this).load(ThemeSingleton.getInstance().getTheme().getWorklogStone().getIcon_addworklog()).crossFade().fitCenter().into(addWorkLog);
        workLogAdapter.notifyDataSetChanged();
    }


    /**
     * 平滑滚动时把目标条目滚动到列表顶部。
     */
    private class TopLayoutManager extends LinearLayoutManager {

        public TopLayoutManager(Context context) {
            super(context);
        }

        @Override
        public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
            RecyclerView.SmoothScroller smoothScroller = new TopSmoothScroller(recyclerView.getContext());
            smoothScroller.setTargetPosition(position);
            startSmoothScroll(smoothScroller);
        }

        private class TopSmoothScroller extends LinearSmoothScroller {

            TopSmoothScroller(Context context) {
                super(context);
            }

            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart - viewStart);
            }
        }

    }

    /**
     * Stores the mode flag under the key that onCreate reads.
     */
    public static WorkLogFragment newInstance(boolean isShowSubordinate) {
        WorkLogFragment workLogFragment = new WorkLogFragment();
        Bundle args = new Bundle();
        args.putBoolean("isShowSubordinate", isShowSubordinate);
        workLogFragment.setArguments(args);
        return workLogFragment;
    }
}
