/*
 * Declares the view and presenter pair for a search within one category. The view is generic in
 * its row type, so one interface can receive customer, product, order or other result lists.
 */
package com.galravel.insurance.module.search.contract;

import com.galravel.insurance.module.base.IBasePresenter;
import com.galravel.insurance.module.base.IBaseView;
import com.galravel.insurance.module.search.bean.SearchParam;

import java.util.List;

public interface SearchContract {
    interface SearchView <T> extends IBaseView {
        void showSearchResult(List<T> searchBeen);
    }

    interface SearchPresenter extends IBasePresenter<SearchView>{
        void doSearch(SearchParam searchParam);

    }
}
