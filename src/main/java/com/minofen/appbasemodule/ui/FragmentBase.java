/*
 * Base fragment that forwards action bar, status bar, progress dialog, toast and permission
 * requests to the hosting ActivityBase. onAttach caches the host and clears isActivityCreated, and
 * onActivityCreated sets it again. Most setters store their value and call the activity only while
 * that flag is set. The view is inflated from layoutid, which setLayout must supply beforehand. A
 * caller can register a listener together with a request id and an input bundle; the fragment
 * fills its result bundle and calls notifyFragmentWorkFinish to return both.
 */
package com.minofen.appbasemodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.za.deviceinfo.EventManager;
import com.minofen.appbasemodule.permissions.PermissionListener;
import com.minofen.appbasemodule.ui.widget.MyToast;
import com.minofen.appbasemodule.utils.Utils;
import com.minofen.appbasemodule.utils.ZALog;

public class FragmentBase extends Fragment implements KeyEvent.Callback {
	ActionBarPanel.BasePanelAdapter.onItemClickListener panelListener;
	/**
	 * Static, so it is shared by every instance; each constructor increments it and nothing resets
	 * it.
	 */
	static int fragmentTagCount = 0;
	/**
	 * The count when this fragment was constructed, its own tag.
	 */
	int fragmentTag;

	CharSequence title;
	int fragmentRequestID;
	Bundle fragmentOriginalData;
	/**
	 * Default -1; AbstractFragmentFactory calls setLayout only with positive ids.
	 */
	protected int layoutid = -1;
	boolean isActionbarShow = true;
	boolean isShowProgress = false;
	boolean isModalProgress = false;
	Drawable statusBarDrawable;
	int supportStatusBarState = -1;
	/**
	 * Created per instance, so notifyFragmentWorkFinish never passes null; subclasses fill it
	 * through getFragmentResultData.
	 */
	Bundle fragmentResultData = new Bundle();
	/**
	 * Cleared in onAttach, so a reattached fragment again waits for onActivityCreated before
	 * calling into the activity.
	 */
	protected boolean isActivityCreated = false;
	/**
	 * Starts true; onPause clears it and onHiddenChanged sets it again.
	 */
	boolean isHiddenChangedCalled = true;
	FragmentWorkFinishListener fragmentWorkFinishListener;
	protected ActivityBase activityBase;
	boolean isFragmentDestroyed = false;
	String logPageChildItemName;
	ViewDataBinding mViewDataBinding;
	String appLogPageName;

	public FragmentBase() {
		fragmentTagCount++;
		fragmentTag = fragmentTagCount;
	}

	public interface FragmentWorkFinishListener {
		/**
		 * 
		 * @param requestId
		 *            the passed requestId.
		 * @param resultData
		 *            the result data.
		 */
		void onFragmentWorkFinish(int requestId, Bundle resultData);
	}

	/**
	 * Passes the stored request id and this fragment's own result bundle, not a copy; without a
	 * listener nothing happens.
	 */
	protected void notifyFragmentWorkFinish() {
		if (fragmentWorkFinishListener != null) {
			fragmentWorkFinishListener.onFragmentWorkFinish(fragmentRequestID, fragmentResultData);
		}
	}

	protected boolean isFragmentDestroyed() {
		return isFragmentDestroyed;
	}

	public void onNewIntent(Intent intent) {

	}

	@Override
	public void onDestroy() {
		isFragmentDestroyed = true;
		super.onDestroy();
	}

	public void gotoUrl(String url) {

	}

	/**
	 * 
	 * @param originalData
	 *            the data user passed or the data passd by the system.
	 */
	public void setOriginalData(Bundle originalData) {
		this.fragmentOriginalData = originalData;
	}

	/**
	 * Stores the input bundle, the request id and the listener together, so the later finish
	 * callback carries the id of the request that started this work.
	 */
	public void setFragmentWorkFinishListener(int requestid, Bundle originalData, FragmentWorkFinishListener l) {
		this.setOriginalData(originalData);
		this.fragmentRequestID = requestid;
		this.fragmentWorkFinishListener = l;
	}

	/**
	 * 
	 * @return Save system passed data or set by setOriginalData() method.
	 */
	protected Bundle getFragmentOriginalData() {
		return fragmentOriginalData;
	}

	/**
	 * 
	 * @return Hold the result data.
	 */
	protected Bundle getFragmentResultData() {
		return fragmentResultData;
	}

	public String getFragmentTag() {
		// The count taken at construction, so each fragment keeps its own tag; e.g. the third
		// fragment constructed returns "3".
		return "" + fragmentTag;
	}

	public void setLayout(int layout) {
		layoutid = layout;
	}

	public int getLayout() {
		return this.layoutid;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the binding utility returns null, the layout is inflated plainly and
		// mViewDataBinding stays null.
		mViewDataBinding = DataBindingUtil.inflate(inflater, layoutid, container, false);
		if (mViewDataBinding == null) {
			return inflater.inflate(layoutid, container, false);
		}
		return mViewDataBinding.getRoot();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ZALog.d("onActivityCreated this = " + this);
		isActivityCreated = true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

	}

	/**
	 * The drawable is kept so setStatusBarShowState can apply it again, even if it was set before
	 * the activity was created.
	 */
	public void setStatusBarDrawable(Drawable drawable) {
		statusBarDrawable = drawable;
		if (isActivityCreated) {
			activityBase.setStatusBarDrawable(drawable);
		}
	}

	public void setFragmentActionBar() {
		if (isActivityCreated) {
			activityBase.removeActionBarPanel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * here we provide three kind of action bar style:</p>
	 * 1. StatusBarNormal</p>
	 * 2. StatusBarTranslucent which means there is a place over the status bar.</p>
	 * 3. StatusBarFullScreen which mean it occupies the status bar.</p>
	 * 
	 * @param state
	 */
	protected void setStatusBarShowState(int state) {
		// With no host activity the state is not even stored.
		if (getActivity() == null) {
			return;
		}
		supportStatusBarState = state;
		// The new state reaches the activity even before isActivityCreated is set, unlike the
		// steps below.
		activityBase.setNewStatusUIState(state);
		if (isActivityCreated) {
			// Applies again a hidden action bar requested earlier through showActionBar.
			if (!isActionbarShow) {
				activityBase.showActionBar(false);
			}

			// full screen state
			if (state == 2) {
				activityBase.setStatusBarDrawable(null);
			} else {
				// Goes through setStatusBarDrawable, which both keeps the drawable and checks the
				// flag again.
				setStatusBarDrawable(statusBarDrawable);
			}
		}
	}

	public void setActionBarTitle(int str) {
		setActionBarTitle(getString(str));
	}

	public void setActionBarTitle(int str, int color) {
		setActionBarTitle(getString(str), color);
	}

	public void setActionBarTitle(CharSequence str) {
		if (getActivity() == null) {
			return;
		}
		if (isActivityCreated && activityBase != null) {
			activityBase.setActionBarTitle(str);
		}
	}

	public void setActionBarTitle(CharSequence str, int color) {
		if (isActivityCreated && activityBase != null) {
			activityBase.setActionBarTitle(str, color);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		ZALog.d("this " + this + " onResume = ");
		EventManager.getInstance().zaPageStart(this);

	}

	@Override
	public void onStart() {
		super.onStart();
		// While the fragment is started, the activity records it as the last shown fragment;
		// onStop clears the record to null.
		activityBase.setLastShowFragment(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		isHiddenChangedCalled = false;
		EventManager.getInstance().zaPageEnd(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		activityBase.setLastShowFragment(null);
	}

	public void showActionBar(boolean show) {
		isActionbarShow = show;
		if (isActivityCreated) {
			activityBase.showActionBar(show);
		}
	}

	public void setActionBarPanel(ActionBarPanel.BasePanelAdapter left_pannel_adapter, ActionBarPanel.BasePanelAdapter right_pannel_adapter,
			ActionBarPanel.BasePanelAdapter.onItemClickListener listener) {
		this.panelListener = listener;
		ZALog.d("devtag", "setActionBarPanel this = " + this + " isActivityCreated = " + isActivityCreated);
		if (isActivityCreated) {
			activityBase.setActionBarPanel(left_pannel_adapter, right_pannel_adapter, listener);
		}
	}

	public void setActionBarBackground(Drawable drawable) {
		if (drawable == null) {
			// A null drawable becomes fully transparent black, so the background is cleared rather
			// than left unchanged.
			drawable = new ColorDrawable(Color.BLACK);
			drawable.setAlpha(0);
		}
		if (isActivityCreated) {
			activityBase.setActionBarBackground(drawable);
		}
	}

	private void setActionBarAlpha(int alpha) {
		if (isActivityCreated) {
			activityBase.setActionBarAlpha(alpha);
		}
	}

	public boolean isHiddenChangedCalled() {
		return isHiddenChangedCalled;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		ZALog.d("this " + this + " hidden = " + hidden);
		isHiddenChangedCalled = true;
		if (activityBase != null && getActivity() != null) {
			return;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return false;

	}

	@Override
	public boolean onKeyMultiple(int keyCode, int count, KeyEvent event) {
		return false;
	}

	/**
	 * Show the interaction result to the User.</p>
	 * 
	 * @param info
	 */
	protected void showResultInfo(String info) {
		if (getActivity() == null) {
			return;
		}
		// Null or empty messages produce no toast.
		if (Utils.isEmpty(info)) {
			return;
		}
		MyToast.makeText(getActivity(), info).show();
	}

	protected void showResultInfo(int info) {
		if (getActivity() == null) {
			return;
		}
		MyToast.makeText(getActivity(), getResources().getString(info)).show();
	}

	protected void showProgress(boolean show, boolean ismodal) {
		isShowProgress = show;
		// A show request reaches the activity only if the fragment is visible, its view has laid
		// out with a width above zero, and the activity is created; otherwise only the flags
		// change.
		if (show) {
			isModalProgress = ismodal;
			if (isVisible() && checkViewInflate() && isActivityCreated) {
				activityBase.showProgressDialog(show, ismodal);
			}
		} else {
			// Hiding is sent to the activity unconditionally, and the modal flag is cleared only
			// when that call returns true.
			boolean result = activityBase.showProgressDialog(false, ismodal);
			if (result) {
				isModalProgress = false;
			}
		}
	}

	protected void showProgress(boolean show, String promptTxt, boolean ismodal) {
		isShowProgress = show;
		// This overload uses OR, so a laid-out view is enough even when the fragment is not
		// visible; the modal flag changes only when the call is made.
		if ((isVisible() || checkViewInflate()) && isActivityCreated) {
			activityBase.showProgressDialog(show, promptTxt, ismodal);
			isModalProgress = ismodal;
		}
	}

	protected void showProgress(boolean show) {
		// Uses an empty prompt.
		showProgress(show, "");
	}

	protected void showProgress(boolean show, String promptTxt) {
		if (show) {
			if (isVisible() && checkViewInflate() && isActivityCreated) {
				activityBase.showProgressDialog(show, promptTxt);
			}
		} else {
			// As in the modal overload, hiding bypasses the visibility and lifecycle checks.
			activityBase.showProgressDialog(false);
		}
	}

	private boolean checkViewInflate() {
		// Width above zero means the view has been laid out, not just created.
		return getView() != null && getView().getWidth() > 0;
	}

	public int getStatusHeight() {
		return activityBase.getStatusHeight();
	}

	protected void setLogPageChildItemName(String itemName) {
		this.logPageChildItemName = itemName;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		ZALog.d("this " + this + " = onAttach ");
		isActivityCreated = false;
		// The host must be an ActivityBase; any other activity makes this cast throw
		// ClassCastException.
		activityBase = (ActivityBase) getActivity();
	}

	private void showToast(Toast toast, ActivityBase.ToastTime toastTime) {
		activityBase.showMyToast(toast, toastTime);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		ZALog.d("this " + this + " = onDetach ");
	}

	protected void onBackPressed() {

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	public void checkPermission(String[] permission, PermissionListener listener) {
		activityBase.checkPermission(permission, listener);
	}
}
