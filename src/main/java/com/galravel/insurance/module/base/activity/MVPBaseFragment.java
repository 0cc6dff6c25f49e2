/*
 * Gives each subclass one presenter from onCreate to onDestroy. createPresenter builds it after
 * the base fragment is set up, and it gets this fragment as V. Because of that order, the
 * presenter already exists before any view is created.
 */
package com.galravel.insurance.module.base.activity;

import android.os.Bundle;

import com.galravel.insurance.module.base.IBasePresenter;
import com.minofen.appbasemodule.ui.FragmentBase;

/**
 * Fragment with a presenter: created and given this view in onCreate, let go in onDestroy.
 */
public abstract class MVPBaseFragment<V, P extends IBasePresenter<V>> extends FragmentBase {
    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // This cast is unchecked: the subclass itself must implement V.
        mPresenter.attachView((V) this);
    }

    @Override
    public void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    public void showPromptInfo(String info) {
        showResultInfo(info);
    }
}
