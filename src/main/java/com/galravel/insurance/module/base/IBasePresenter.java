/*
 * A presenter tied to a view V from attachView until detachView.
 */
package com.galravel.insurance.module.base;

public interface IBasePresenter<V> {
    void attachView(V view);

    void detachView();
}
