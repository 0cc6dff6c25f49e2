package com.galravel.insurance.module.base;

import java.util.List;

/**
 * View of a paged list, answered by its BaseListPresenter.
 */
public interface BaseListView<P, M> {
    void setPresenter(P presenter);

    /**
     * Replaces the shown items.
     */
    void onRefreshSuccess(List<M> data);

    /**
     * Appends the next page to the shown items.
     */
    void onLoadMoreSuccess(List<M> data);

    /** No more pages. */
    void showNoMore();

    void onRefreshFailure();

    void onLoadMoreFailure();

    void showPromptInfo(String info);
}
