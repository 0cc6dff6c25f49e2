package com.minofen.appbasemodule.ui;

import android.support.v4.app.FragmentActivity;

import java.util.Map;

public interface IFragmentFactoryBase {

	/**
	 * Implementations may ignore isRootFragment, as AbstractFragmentFactory does.
	 */
	FragmentBase createFragment(Class<?> fragment, boolean isRootFragment);

	/**
	 * create the one of global existed fragment.
	 */
	FragmentBase createFragment(String fragmentid);

	FragmentBase createFragment(String fragmentid, boolean isRootFragment);
	
	public void initActivity(FragmentActivity activity, FragmentBase rootFragment, boolean isNeedShowRootLogin);

	/**
	 * register the fragments to factory.
	 * @param fragmentMap
	 */
	public void registerFragmentMap(Map<String, Class<?>> fragmentMap);
}
