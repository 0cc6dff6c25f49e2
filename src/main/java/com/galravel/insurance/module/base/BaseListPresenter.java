package com.galravel.insurance.module.base;

/**
 * Presenter of a paged list: the first page on refresh, the next one on load more.
 */
public interface BaseListPresenter {
    /**
     * Loads the first page again.
     */
    void onRefreshing();

    /**
     * Loads the page after the last one loaded.
     */
    void onLoadMore();
}
