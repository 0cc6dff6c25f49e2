/*
 * Loads work-log entries for a sliding date window, covering either the user's own entries or
 * those of the subordinates in subordinateIdList. A load for today or for a picked date sets a
 * fourteen-day window from the Monday of that week. loadNextWeek and loadLastWeek then widen the
 * window by seven days at one end and fetch only the new week. Every fetch carries a type code, so
 * its reply reaches the matching view callback.
 */
package com.galravel.insurance.module.customer.presenter;

import com.galravel.insurance.module.BaoaApi;
import com.galravel.insurance.module.base.BasePresenter_;
import com.galravel.insurance.module.customer.api.CustomerApi;
import com.galravel.insurance.module.customer.bean.Theme;
import com.galravel.insurance.module.customer.bean.WorkLogData;
import com.galravel.insurance.module.customer.contract.WorkLogContract;
import com.galravel.insurance.net.listener.HttpResponseListener;
import com.galravel.insurance.util.DateUtils;
import com.galravel.insurance.util.ThemeSingleton;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WorkLogPresenter extends BasePresenter_<WorkLogContract.View> implements WorkLogContract.Presenter {

    /**
     * Days added to the Monday to reach the window's end: Monday plus 13 days is the Sunday of the
     * following week.
     */
    public static final int DEFAULT_WEEK_INTERVAL = 13;
    private final CustomerApi customerApi;
    /**
     * 目前加载还是一周
     */
    private static final int WEEK_INTERVAL = 6;
    /**
     * These negative codes are passed through the fetch to pick the view callback. The next-week
     * code is also the only one that sends false as the listener's second argument.
     */
    private static final int TYPE_LOADNEXTWEEK = -1;
    private static final int TYPE_LOADLASTWEEK = -2;
    private static final int TYPE_LOADWORKLOGDATAFORTODAY = -3;

    /**
     * Both bounds stay null until initDefaultDate runs, so loadNextWeek and loadLastWeek need a
     * today or date load first. Together they span every day loaded so far.
     */
    private Calendar startCalendar;
    private Calendar endCalendar;
    private boolean isSubordinate;
    /**
     * Sent only with subordinate loads; setSubordinateIdList keeps the given reference, not a
     * copy.
     */
    private List<String> subordinateIdList = new ArrayList<>();

    public WorkLogPresenter() {
        customerApi = BaoaApi.getInstance().getCustomerApi();
    }

    @Override
    public void init(boolean isSubordinate) {
        this.isSubordinate = isSubordinate;
    }

    @Override
    public void setSubordinateIdList(List<String> subordinateIdList) {
        this.subordinateIdList = subordinateIdList;
    }

    @Override
    public void getWorkLogDataByDate(int type, long startTime, long endTime) {
        // Passes an empty selected-date string, which only the today/date type hands to the view.
        // A type outside the three codes still fetches but gets no success callback.
        getWorkLogDataByDate(type,"", startTime, endTime);
    }

    @Override
    public void loadWorkLogDataForToday() {
        initDefaultDate(System.currentTimeMillis());
        getWorkLogDataByDate(TYPE_LOADWORKLOGDATAFORTODAY, DateUtils.getDateToString(System.currentTimeMillis()), startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
    }

    @Override
    public void loadNextWeek() {
        /**
         * 获取下一周时间段
         */
        Calendar newStartCalendar = Calendar.getInstance();
        newStartCalendar.setTimeInMillis(endCalendar.getTimeInMillis());
        newStartCalendar.add(Calendar.DAY_OF_MONTH, 1);
        // endCalendar moves forward while startCalendar stays put. If the window ends on Sunday
        // day 14, the new week runs from Monday day 15 to Sunday day 21, and only those days are
        // fetched.
        endCalendar.setTimeInMillis(newStartCalendar.getTimeInMillis());
        endCalendar.add(Calendar.DAY_OF_MONTH, WEEK_INTERVAL);
        getWorkLogDataByDate(TYPE_LOADNEXTWEEK, newStartCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
    }

    @Override
    public void loadLastWeek() {
        /**
         * 获取上一周时间段
         */
        Calendar newEndCalendar = Calendar.getInstance();
        newEndCalendar.setTimeInMillis(startCalendar.getTimeInMillis());
        newEndCalendar.add(Calendar.DAY_OF_MONTH, -1);
        // Mirrors loadNextWeek with endCalendar left untouched: a start of Monday day 15 gives a
        // new end of Sunday day 14 and a new start of Monday day 8.
        startCalendar.setTimeInMillis(newEndCalendar.getTimeInMillis());
        startCalendar.add(Calendar.DAY_OF_MONTH, -WEEK_INTERVAL);
        getWorkLogDataByDate(TYPE_LOADLASTWEEK, startCalendar.getTimeInMillis(), newEndCalendar.getTimeInMillis());
    }

    /**
     * 加载所选日期所在周的周一起两周的数据
     */
    @Override
    public void loadWorkLogDataByDate(long startTime) {
        initDefaultDate(startTime);
        getWorkLogDataByDate(TYPE_LOADWORKLOGDATAFORTODAY, DateUtils.getDateToString(startTime), startCalendar.getTimeInMillis(), endCalendar.getTimeInMillis());
    }

    private void initDefaultDate(long time) {
        Calendar defaultCalendar = Calendar.getInstance();
        defaultCalendar.setTime(new Date(time));
        int day = defaultCalendar.get(Calendar.DAY_OF_WEEK);
        //如果计算时间日期是周日则往前推一天从周一开始算
        if (Calendar.SUNDAY == day) {
            defaultCalendar.add(Calendar.DAY_OF_MONTH, -1);
        }
        /**
         * 开始时间向前推算 获取周一的日期
         */
        defaultCalendar.setFirstDayOfWeek(Calendar.MONDAY);
        // setFirstDayOfWeek leaves the DAY_OF_WEEK numbers as they are (Sunday 1, Monday 2 …
        // Saturday 7), so the shift is 2 minus the day. Wednesday (4) moves by -2 to Monday. A
        // Sunday already stepped back to Saturday (7) moves by -5 to the Monday before it, whereas
        // an unshifted Sunday (1) would move +1 into the next week.
        day = defaultCalendar.get(Calendar.DAY_OF_WEEK);
        defaultCalendar.add(Calendar.DAY_OF_MONTH, defaultCalendar.getFirstDayOfWeek() - day);
        startCalendar = Calendar.getInstance();
        startCalendar.setTime(defaultCalendar.getTime());

        /**
         * 结束时间从开始时间向后推 13 天
         */
        defaultCalendar.add(Calendar.DAY_OF_MONTH, WorkLogPresenter.DEFAULT_WEEK_INTERVAL);
        endCalendar = Calendar.getInstance();
        endCalendar.setTime(defaultCalendar.getTime());
    }

    private void getWorkLogDataByDate(final int type, String selectTime, long startTime, long endTime) {
        // isSubordinate, set by init, picks the endpoint. The subordinate endpoint also receives
        // subordinateIdList, and both branches route replies by type in the same way.
        if (!isSubordinate) {
            customerApi.getWorkLogListData("1", DateUtils.getDateToString(startTime), DateUtils.getDateToString(endTime), new HttpResponseListener<List<WorkLogData>>(mContext, type != TYPE_LOADNEXTWEEK) {
                @Override
                public void onResponse(List<WorkLogData> workLogDatas) {
                    if (TYPE_LOADNEXTWEEK == type) {
                        getView().loadNextWeekSuccess(workLogDatas);
                    } else if (TYPE_LOADLASTWEEK == type) {
                        getView().loadLastWeekSuccess(workLogDatas);
                    } else if (TYPE_LOADWORKLOGDATAFORTODAY == type) {
                        getView().showWorkLogDataForDate(selectTime, workLogDatas);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    getView().showPromptInfo(msg);
                }
            });
        } else {
            customerApi.getSubordinateWorkLog("1", DateUtils.getDateToString(startTime), DateUtils.getDateToString(endTime), subordinateIdList, new HttpResponseListener<List<WorkLogData>>(mContext, type != TYPE_LOADNEXTWEEK) {
                @Override
                public void onResponse(List<WorkLogData> workLogDatas) {
                    if (TYPE_LOADNEXTWEEK == type) {
                        getView().loadNextWeekSuccess(workLogDatas);
                    } else if (TYPE_LOADLASTWEEK == type) {
                        getView().loadLastWeekSuccess(workLogDatas);
                    } else if (TYPE_LOADWORKLOGDATAFORTODAY == type) {
                        getView().showWorkLogDataForDate(selectTime, workLogDatas);
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    getView().showPromptInfo(msg);
                }
            });
        }
    }

    @Override
    public void getTheme() {
        // Stores the theme in ThemeSingleton before notifying the view, so getThemeSucceed can
        // read it from there; failures are ignored.
        customerApi.getTheme(new HttpResponseListener<Theme>() {
            @Override
            public void onResponse(Theme theme) {
                ThemeSingleton.getInstance().setTheme(theme);
                getView().getThemeSucceed();
            }

            @Override
            public void onFailure(int errorCode, String msg) {

            }
        });
    }
}
