/*
 * Measures the soft keyboard height and tracks its visibility for an Activity by listening to
 * global layout changes of its content view. attach registers a KeyboardStatusListener that, on
 * each layout pass, computes the visible display height, derives a keyboard height from its change
 * and reports show/hide transitions to an IPanelHeightTarget; detach removes the listener.
 * Measured heights go through saveKeyboardHeight into a static cache and a private
 * SharedPreferences file. getValidPanelHeight later clamps the cached value between fixed minimum
 * and maximum panel heights, which are computed from dp on first use and then kept in static
 * fields.
 */
package com.galravel.insurance.module.secret.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.content.SharedPreferencesCompat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.minofen.appbasemodule.utils.DisplayUtil;

public class SoftKeyboardUtil {

    private static final String KEY_SOFT_KEYBOARD_HEIGHT = "softKeyboardHeight";

    /**
     * Zero means no height is loaded yet; getKeyboardHeight then fills it from preferences or from
     * the minimum panel height.
     */
    private static int LAST_SAVE_KEYBOARD_HEIGHT = 0;
    private static int MAX_PANEL_HEIGHT = 0;
    private static int MIN_PANEL_HEIGHT = 0;
    private static int MIN_KEYBOARD_HEIGHT = 0;

    /**
     * Rejects a repeat of the cached value and any negative height, so preferences are written
     * only when the measured height actually changes; the return value says whether it did.
     */
    private static boolean saveKeyboardHeight(final Context context, int keyboardHeight) {
        if (LAST_SAVE_KEYBOARD_HEIGHT == keyboardHeight) {

            return false;
        } else if (keyboardHeight < 0) {

            return false;
        }

        LAST_SAVE_KEYBOARD_HEIGHT = keyboardHeight;

        updateSoftKeyboardHeight(context, keyboardHeight);

        return true;
    }

    public static int getKeyboardHeight(Context context) {
        // Loads lazily: the persisted value first, and if none was ever saved (stored 0), the 92dp
        // minimum panel height.
        if (LAST_SAVE_KEYBOARD_HEIGHT == 0) {
            // try to read the keyboard height immediately
            LAST_SAVE_KEYBOARD_HEIGHT = getSoftKeyboardHeight(context);
            if (LAST_SAVE_KEYBOARD_HEIGHT == 0) {
                LAST_SAVE_KEYBOARD_HEIGHT = getMinPanelHeight(context);
            }
        }
        return LAST_SAVE_KEYBOARD_HEIGHT;
    }

    /**
     * 获取输入面板的可用高度
     */
    public static int getValidPanelHeight(Context context) {
        // Clamps the keyboard height into [92dp, 300dp]. At density 2 that is [184, 600] px, so a
        // stored 700 yields 600 and a stored 150 yields 184.
        final int maxHeight = getMaxPanelHeight(context);
        final int minHeight = getMinPanelHeight(context);
        int keyboardHeight = getKeyboardHeight(context);
        keyboardHeight = Math.max(minHeight, keyboardHeight);
        return Math.min(maxHeight, keyboardHeight);
    }

    /**
     * 返回输入面板的最大高度。
     *
     * @param context Context
     * @return int.
     */
    public static int getMaxPanelHeight(Context context) {
        // Computed once with the first caller's density and reused after that.
        if (MAX_PANEL_HEIGHT == 0) {
            MAX_PANEL_HEIGHT = DisplayUtil.dip2px(context, 300);
        }
        return MAX_PANEL_HEIGHT;
    }

    public static int getMinPanelHeight(Context context) {
        if (MIN_PANEL_HEIGHT == 0) {
            MIN_PANEL_HEIGHT = DisplayUtil.dip2px(context, 92);
        }
        return MIN_PANEL_HEIGHT;
    }

    public static int getMinKeyboardHeight(Context context) {
        if(MIN_KEYBOARD_HEIGHT==0){
            MIN_KEYBOARD_HEIGHT = DisplayUtil.dip2px(context, 56);
        }
        return MIN_KEYBOARD_HEIGHT;
    }


    /**
     * The three window flags and the screen height are read once here, so the listener keeps those
     * values for its whole lifetime; keep the returned listener to pass to detach.
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, IPanelHeightTarget panelHeightTarget) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);

        // view is in full screen
        final boolean isFullScreen = ScreenUtils.isFullScreen(activity);
        //  view translucent status
        final boolean isTranslucentStatus = ScreenUtils.isTranslucentStatus(activity);
        // view fitsSystemWindows
        final boolean isFitSystemWindows = ScreenUtils.isFitsSystemWindows(activity);

        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        final int screenHeight = point.y;

        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new KeyboardStatusListener(isFullScreen, isTranslucentStatus, isFitSystemWindows,
                contentView, panelHeightTarget, screenHeight);
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);

        return globalLayoutListener;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener) {
        ViewGroup contentView = activity.findViewById(android.R.id.content);
        contentView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * 全屏，或状态栏半透明且未设置 fitsSystemWindows 时返回 true。
     *
     * @param isFullScreen        全屏
     * @param isTranslucentStatus 半透明状态栏
     * @param isFitSystemWindows  fitsSystemWindows
     * @return 是否按全屏/沉浸式方式计算键盘高度
     */
    private static boolean isHandleByPlaceholder(boolean isFullScreen, boolean isTranslucentStatus, boolean isFitSystemWindows) {
        // In this mode, keyboard height and visibility are measured against the height of the
        // content view's parent instead of against the change in visible height.
        return isFullScreen || (isTranslucentStatus && !isFitSystemWindows);
    }

    /**
     * 读取键盘高度
     *
     * @param context Context
     * @return int.
     */
    public static int getSoftKeyboardHeight(Context context) {
        return getSettingPreferences(context).getInt(KEY_SOFT_KEYBOARD_HEIGHT, 0);
    }

    /**
     * 更新键盘高度
     *
     * @param context        contex
     * @param softInputHeight 输出法高度
     */
    public static void updateSoftKeyboardHeight(Context context, int softInputHeight) {
        SharedPreferences settingPreferences = getSettingPreferences(context);
        SharedPreferences.Editor editor = settingPreferences.edit().putInt(KEY_SOFT_KEYBOARD_HEIGHT, softInputHeight);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        android.support.v4.content.SharedPreferencesCompat.EditorCompat.getInstance().apply(editor);
    }

    /**
     * 获取软键盘高度存储的SharedPreferences
     *
     * @param context
     * @return
     */
    public static SharedPreferences getSettingPreferences(Context context) {
        // Preferences file named after this class's fully qualified name, in private mode.
        return context.getSharedPreferences(SoftKeyboardUtil.class.getName(), Activity.MODE_PRIVATE);
    }

    /**
     * 监听键盘显示
     */
    private static class KeyboardStatusListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private static final String TAG = "KeyboardStatusListener";

        private final IPanelHeightTarget panelHeightTarget;
        private final ViewGroup contentView;
        private final boolean isFullScreen;
        private final boolean isTranslucentStatus;
        private final boolean isFitSystemWindows;
        private final int statusBarHeight;

        /**
         * Zero until the first layout pass, which only records a baseline.
         */
        private int previousDisplayHeight = 0;
        /**
         * Sticky: once the visible frame has matched the full screen height, it stays true for
         * this listener.
         */
        private boolean isOverlayLayoutDisplayHContainStatusBar = false;
        /**
         * Tallest parent height seen so far, minus top padding; it serves as the reference height
         * with the keyboard closed.
         */
        private int maxOverlayLayoutHeight;
        private boolean lastKeyboardShowing;
        private final int screenHeight;    // 屏幕高度

        KeyboardStatusListener(boolean isFullScreen, boolean isTranslucentStatus, boolean isFitsSystemWindows, ViewGroup contentView,
                               IPanelHeightTarget panelHeightTarget, int screenHeight) {
            this.contentView = contentView;
            this.panelHeightTarget = panelHeightTarget;

            this.isFullScreen = isFullScreen;
            this.isTranslucentStatus = isTranslucentStatus;
            this.isFitSystemWindows = isFitsSystemWindows;
            this.statusBarHeight = ScreenUtils.getStatusBarHeight(contentView.getContext());
            this.screenHeight = screenHeight;
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
        @Override
        public void onGlobalLayout() {
            View userRootView =contentView.getChildAt(0);
            View actionBarOverlayLayout = (View) contentView.getParent();
            int displayHeight;

            if (isTranslucentStatus) {
                // 半透明状态栏时，以 actionBarOverlayLayout 的可见区域计算显示高度
                Rect rect = new Rect();
                actionBarOverlayLayout.getWindowVisibleDisplayFrame(rect);
                int overlayLayoutDisplayHeight = rect.bottom - rect.top;
                // 一旦可见区域高度等于屏幕高度，即认为其已包含状态栏高度
                if (!isOverlayLayoutDisplayHContainStatusBar){
                    // Example: with screenHeight 1920 and statusBarHeight 72, a frame of 1848
                    // keeps the flag false and yields displayHeight 1920, while a frame of 1920
                    // sets the flag and is used as is.
                    isOverlayLayoutDisplayHContainStatusBar = (overlayLayoutDisplayHeight == screenHeight);
                }

                // 未包含状态栏时需加上 statusBarHeight
                if (!isOverlayLayoutDisplayHContainStatusBar) {
                    displayHeight = overlayLayoutDisplayHeight + statusBarHeight;
                }else {
                    displayHeight = overlayLayoutDisplayHeight;
                }

            } else {
                Rect rect = new Rect();

                // Without translucency, the visible frame of the user's root view is used
                // directly.
                userRootView.getWindowVisibleDisplayFrame(rect);
                displayHeight = rect.bottom - rect.top;
            }

            calculateKeyboardHeight(displayHeight);

            calculateKeyboardShowing(displayHeight);

            // Updated after both calculations so that each of them sees the previous pass's
            // height.
            previousDisplayHeight = displayHeight;
        }

        /**
         * 计算键盘高度
         */
        private void calculateKeyboardHeight(int displayHeight) {
            // The first pass has nothing to compare with, so it only stores the baseline.
            if (previousDisplayHeight == 0) {

                previousDisplayHeight = displayHeight;

                return;
            }

            int keyboardHeight;
            // Placeholder mode takes the gap between the parent's height and the visible height;
            // otherwise the change since the last pass is used. Example: a previous height of 1920
            // and a current one of 1100 give 820.
            if (isHandleByPlaceholder(isFullScreen, isTranslucentStatus, isFitSystemWindows)) {

                View actionBarOverlayLayout = (View) contentView.getParent();
                keyboardHeight = actionBarOverlayLayout.getHeight() - displayHeight;
            } else {

                keyboardHeight = Math.abs(displayHeight - previousDisplayHeight);
            }

            // 由于输入法候选框的“显示”与“隐藏”也会导致 displayHeight 的前后变大变小，
            // 所以限制 keyboardHeight 在键盘最小高度：56dp
            // 并通过 saveKeyboardHeight 此处的高度是否有更新
            if (keyboardHeight <= getMinKeyboardHeight(getContext())) {
                return;
            }

            // 排除与状态栏高度相同的高度变化
            if (keyboardHeight==statusBarHeight) {
                return;
            }

            // Only heights above 56dp that also differ from the status bar height reach this
            // point.
            boolean changed = saveKeyboardHeight(getContext(), keyboardHeight);
            if (changed) {
                getValidPanelHeight(getContext());
            }
        }

        /**
         * 计算键盘收起 或者 展开
         */
        private void calculateKeyboardShowing(int displayHeight) {

            View actionBarOverlayLayout = (View) contentView.getParent();
            // Top padding is removed so the comparison uses the parent's content height.
            final int actionBarOverlayLayoutHeight = actionBarOverlayLayout.getHeight() - actionBarOverlayLayout.getPaddingTop();

            boolean keyboardShowing;   //  根据 actionBarOverlayLayout 高度变化
            if (isHandleByPlaceholder(isFullScreen, isTranslucentStatus, isFitSystemWindows)) {
                // When the status bar is not translucent, a gap of exactly the status bar height
                // keeps the previous state instead of counting as a keyboard.
                if (isTranslucentStatus || (actionBarOverlayLayoutHeight - displayHeight) != statusBarHeight) {
                    keyboardShowing = actionBarOverlayLayoutHeight > displayHeight;
                } else {
                    keyboardShowing = lastKeyboardShowing;
                }
            } else {
                int phoneDisplayHeight = contentView.getResources().getDisplayMetrics().heightPixels;
                // The early return leaves lastKeyboardShowing and maxOverlayLayoutHeight
                // untouched, so this pass reports nothing.
                if (!isTranslucentStatus){
                    // 布局高度与屏幕高度相同时不做判断
                    if(phoneDisplayHeight == actionBarOverlayLayoutHeight) return;
                }

                // 显示高度比记录的最大布局高度小于键盘最小高度以上时，认为键盘已显示
                if (maxOverlayLayoutHeight == 0){
                    keyboardShowing = lastKeyboardShowing;
                }else {
                    // Example at density 2, where 56dp is 112 px: with maxOverlayLayoutHeight 1800
                    // the threshold is 1688, so a displayHeight of 1100 means showing and 1750
                    // means hidden.
                    keyboardShowing = displayHeight < (maxOverlayLayoutHeight - getMinKeyboardHeight(getContext()));
                }
                // Raised after the comparison, so the first measured height only sets the
                // reference.
                maxOverlayLayoutHeight = Math.max(maxOverlayLayoutHeight, actionBarOverlayLayoutHeight);
            }

            // The target hears only transitions, not every layout pass.
            if(lastKeyboardShowing != keyboardShowing){
                panelHeightTarget.onKeyboardShowing(keyboardShowing);
            }
            lastKeyboardShowing = keyboardShowing;

        }

        private Context getContext() {
            return contentView.getContext();
        }
    }

    /**
     * Receives show (true) and hide (false) transitions from the listener registered by attach.
     */
    public interface IPanelHeightTarget {

        void onKeyboardShowing(boolean isShowing);
    }


}
