/*
 * Declares the view and presenter pair for the combined search screen. The presenter runs the
 * search and loads or clears the search history. The view receives the flattened result rows, the
 * history strings or a notice that the history was cleared.
 */
package com.galravel.insurance.module.search.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.search.bean.AllAdapterBean;
import com.galravel.insurance.module.search.bean.SearchParam;

import java.util.List;

public interface SearchAllContract {
    interface SearchAllView extends IBaseView{
        void showSearchResult(List<AllAdapterBean> beanList);

        void showClearSearchHistoryResult();

        void showSearchHistoryResult(List<String> strings);
    }

    interface SearchAllPresenter extends IBasePresenter<SearchAllView> {
        void doSearch(SearchParam searchParam);

        public void getSearchHistory();

        public void clearSearchHistoryResult();
    }
}
