/*
 * Contract the search fragments share: run a query, or drop old results.
 */
package com.galravel.insurance.module.search.ui.fragment;

public interface DoSearch {

    void doSearch(String searchContent);

    void clearOldData();

}
