/*
 * Gives each subclass one presenter for the activity's whole life. onCreate builds it through
 * createPresenter once the base activity is set up and hands it this activity as V. onDestroy
 * detaches it before the base teardown.
 */
package com.galravel.insurance.module.base.activity;

import android.content.Context;
import android.os.Bundle;

import com.galravel.insurance.module.base.IBasePresenter;
import com.minofen.appbasemodule.ui.ActivityBase;

/**
 * Activity with a presenter: created and given this view in onCreate, let go in onDestroy.
 */
public abstract class MVPBaseActivity<V, P extends IBasePresenter<V>> extends ActivityBase {
    protected P mPresenter;

    protected abstract P createPresenter();

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = createPresenter();
        // This cast is unchecked, so a subclass that does not implement V fails only later, when
        // the presenter calls the view.
        mPresenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        mPresenter.detachView();
        super.onDestroy();
    }

    public Context getContext() {
        return this;
    }

    /**
     * Routes the presenter's prompts to the base activity's showResultInfo.
     */
    public void showPromptInfo(String info) {
        showResultInfo(info);
    }
}
