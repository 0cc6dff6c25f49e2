/*
 * Creates FragmentBase instances by reflection from classes that subclasses register under string
 * ids in fragmentMap. The string overloads look up the class and delegate to the Class overload.
 * That overload calls the no-argument constructor and applies a layout only when the id is
 * positive.
 */
package com.minofen.appbasemodule.ui;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractFragmentFactory implements IFragmentFactoryBase {

	protected Map<String, Class<?>> fragmentMap = new HashMap<>();

	public FragmentBase createFragment(Class<?> fragment, boolean isrootfragment, int layoutid) {

		FragmentBase f = null;
		// An id with no registered class looks up null, so every string overload returns null for
		// it.
		if (fragment == null) {
			return null;
		}
		try {
			f = (FragmentBase) fragment.newInstance();
			// Zero or negative ids, such as the -1 passed by the single-argument overload, leave
			// the fragment's default layout untouched.
			if (layoutid > 0) {
				f.setLayout(layoutid);
			}
		} catch (Exception e) {
			// Instantiation or cast failures are only printed, and the method returns null.
			e.printStackTrace();
		}
		return f;
	}

	public FragmentBase createFragment(String fragmentid, int layoutid) {
		// Concatenating with "" turns a null id into the key "null" instead of passing null to the
		// map.
		Class<?> c = fragmentMap.get("" + fragmentid);
		return createFragment(c, true, layoutid);
	}

	@Override
	public FragmentBase createFragment(String fragmentid) {
		Class<?> c = fragmentMap.get("" + fragmentid);
		return createFragment(c, true, -1);
	}

	public FragmentBase createFragment(String fragmentid, boolean isrootfragment, int layoutid) {
		Class<?> c = fragmentMap.get("" + fragmentid);
		return createFragment(c, true, layoutid);
	}
}
