package com.galravel.insurance.module.base;

import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * Holds the view weakly so an attached presenter does not keep a destroyed view alive; mContext is
 * held strongly until detachView.
 */
public class BasePresenter_<V extends IBaseView> implements IBasePresenter<V> {

    protected Context mContext;
    protected WeakReference<V> mViewRef; //防止内存泄露

    @Override
    public void attachView(V view) {
        mContext = view.getContext();
        mViewRef = new WeakReference<V>(view);
    }

    @Override
    public void detachView() {
        mContext = null;
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * The exception is caught and only printed, so with no view attached this returns null or
     * throws NullPointerException when mViewRef is null.
     */
    protected V getView() {
        try {
            if (mViewRef == null || mViewRef.get() == null) {
                throw new IllegalStateException("view not attached");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mViewRef.get();
    }
}
