/*
 * Runs lazyInit once per view lifetime, at the first moment the view exists and the fragment is
 * visible to the user, whichever of onViewCreated and setUserVisibleHint(true) comes last.
 * onDestroyView resets the flags so a recreated view loads again.
 */
package com.galravel.insurance.module.base;

import android.os.Bundle;
import android.view.View;

import com.minofen.appbasemodule.ui.FragmentBase;

/**
 * Fragment懒加载基类
 */
public class LazyLoadFragment extends FragmentBase {

    // fragment生命周期
    // onAttach（上下文）---->> onCreate（生命周期）--->> onCreateView(加载布局)---->>onActivityCreated（activity已经完成实例化）---->>>>>>

    private View view;

    private boolean hasLoaded = false;          // 是否加载过数据
    private boolean isCreated = false;          // view 是否已创建，setUserVisibleHint(),使用到
    private boolean isVisibleToUser = false;    // 当前fragment对用户是否可见

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreated = true;
        this.view = view;
        // If visibility was already reported as true, loading happens here, with the saved state
        // passed on.
        lazyLoad(this.view, savedInstanceState);
    }

    /**
     * 继承Fragment时，重写此方法用来初始化数据
     */
    public void lazyInit(View view, Bundle savedInstanceState) {

    }

    /**
     * setUserVisibleHint()在FragmentTransaction 事物提交后会首先被调用并传 false，
     * 当界面第一次可见时它被第二次调用（传 true），
     * 当界面变为不可见时它被第三次调用（传 false）
     *
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        this.isVisibleToUser = isVisibleToUser;
        super.setUserVisibleHint(isVisibleToUser);
        // When this call comes first, isCreated is false and nothing loads; the later
        // onViewCreated loads instead. A load triggered from here passes a null Bundle.
        lazyLoad(view, null);
    }

    /**
     * 懒加载方法
     *
     * @param view                fragment的视图对象
     * @param savedInstanceState  bundle
     */
    private void lazyLoad(View view, Bundle savedInstanceState) {
        if (isVisibleToUser && !hasLoaded && isCreated) {
            lazyInit(view, savedInstanceState);
            // The flag is set only after lazyInit returns, so an exception there leaves the load
            // able to run again.
            hasLoaded = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isCreated = false;  // 重置变量
        // Both flags are reset, so the next onViewCreated runs lazyInit again once the fragment is
        // visible.
        hasLoaded = false;
    }
}
