/*
 * Drives a week-by-week work log screen. The presenter is first given init's subordinate flag and,
 * optionally, the ids of subordinates whose logs to show. The view then steps forward or back a
 * week, jumps to the week of a given time, or returns to today. getWorkLogDataByDate takes an int
 * type and a minimum and maximum time for the range. Results reach the view through per-direction
 * success callbacks or through showWorkLogDataForDate.
 */
package com.galravel.insurance.module.customer.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.customer.bean.WorkLogData;

import java.util.List;

public interface WorkLogContract {

    interface Presenter extends IBasePresenter<View> {

        /**
         * 初始化数据
         */
        void init(boolean isSubordinate);

        /**
         * 设置下级架构的用户id
         * 设置后加载用户的工作记录，根据设置的id获取工作记录成功的时候才会更新id
         *
         * @param idList 设置需要查看的用户工作记录哪些人的id
         */
        void setSubordinateIdList(List<String> idList);

        /**
         * 加载下一周的工作记录
         */
        void loadNextWeek();

        /**
         * 加载上一周的工作记录
         */
        void loadLastWeek();

        /**
         * 加载指定时间所在周的工作记录
         */
        void loadWorkLogDataByDate(long time);

        /**
         * 根据时间获取该周的工作记录，这里只只做网络请求，请求到数据后进行缓存
         *
         * @param minTime 获取工作记录的最小时间
         * @param maxTime 获取工作记录的最大时间
         * @param type    加载类型，决定回调View的哪个方法
         */
        void getWorkLogDataByDate(int type, long minTime, long maxTime);

        /**
         * 加载今天的工作记录
         */
        void loadWorkLogDataForToday();

        /**
         * 获取主题
         */
        void getTheme();

    }

    /**
     * Only the next-week direction has a failure callback here. showWorkLogDataForDate pairs a
     * visitDate string with its list, unlike the week callbacks, which pass only the list.
     */
    interface View extends IBaseView {

        /**
         * 加载下一周数据失败
         */
        void loadNextWeekFailure();

        /**
         * 加载下一周工作记录成功
         */
        void loadNextWeekSuccess(List<WorkLogData> workLogList);

        /**
         * 加载上一周工作记录成功
         */
        void loadLastWeekSuccess(List<WorkLogData> workLogList);

        /**
         * 显示指定某天的工作记录
         */
        void showWorkLogDataForDate(String visitDate, List<WorkLogData> workLogList);

        /**
         * 获取到的theme成功
         */
        void getThemeSucceed();
    }


}
