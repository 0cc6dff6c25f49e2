/*
 * Couples the history notice list presenter, which can also clear every notice, with a list view
 * that updates itself after the clear.
 */
package com.galravel.insurance.module.secret.contract;

import com.galravel.insurance.module.base.BaseListPresenter;
import com.galravel.insurance.module.base.BaseListView;
import com.galravel.insurance.module.secret.bean.HistoryNoticeData;

public interface HistoryNoticeContract {
    interface Presenter extends BaseListPresenter {
        void deleteHistoryNotice();
    }

    interface View extends BaseListView<Presenter, HistoryNoticeData.HistoryNoticeBean> {
        void updateHistoryNotice();
    }
}
