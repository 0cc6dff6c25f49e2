package com.galravel.insurance.module.secret.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Switches an input between the soft keyboard and an emoji panel shown in its place. While the
 * switch happens the content view's height is held, so the page does not jump.
 */
public class EmotionKeyboard {

    private Activity mActivity;
    private InputMethodManager mInputManager;
    private View mEmotionLayout;
    private EditText mEditText;
    private View mContentView;

    private EmotionKeyboard() {
    }

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard emotionKeyboard = new EmotionKeyboard();
        emotionKeyboard.mActivity = activity;
        emotionKeyboard.mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return emotionKeyboard;
    }

    /** The panel that holds the emoji; it is hidden until the emoji button is tapped. */
    public EmotionKeyboard setEmotionView(View emotionView) {
        mEmotionLayout = emotionView;
        return this;
    }

    /** The view above the input whose height is held while keyboard and panel swap. */
    public EmotionKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    /** A touch on the input while the panel shows brings the keyboard back in its place. */
    public EmotionKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && getEmotionVisibility()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });
        return this;
    }

    /** The button toggles between the emoji panel and the keyboard. */
    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockContentHeight();
                if (getEmotionVisibility()) {
                    hideEmotionLayout(true);
                } else {
                    showEmotionLayout();
                }
                unlockContentHeightDelayed();
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // The window resizes for the keyboard by itself; the panel starts hidden.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        mEmotionLayout.setVisibility(View.GONE);
        return this;
    }

    public boolean getEmotionVisibility() {
        return mEmotionLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Back closes the emoji panel first. Returns true when the panel was not showing, so the
     * caller may go on handling back itself; false when back was used up here.
     */
    public boolean interceptBackPress() {
        if (getEmotionVisibility()) {
            hideEmotionLayout(false);
            return false;
        }
        return true;
    }

    public void showSoftInput() {
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    public void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Hides the emoji panel; with showSoftInput the keyboard takes its place.
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        if (getEmotionVisibility()) {
            mEmotionLayout.setVisibility(View.GONE);
            if (showSoftInput) {
                showSoftInput();
            }
        }
    }

    /**
     * Shows the emoji panel at the keyboard's last known height, in place of the keyboard.
     */
    private void showEmotionLayout() {
        mEmotionLayout.getLayoutParams().height = SoftKeyboardUtil.getValidPanelHeight(mActivity);
        hideSoftInput();
        mEmotionLayout.setVisibility(View.VISIBLE);
    }

    private void lockContentHeight() {
        if (mContentView == null || !(mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
        params.height = mContentView.getHeight();
        params.weight = 0.0F;
        mContentView.setLayoutParams(params);
    }

    private void unlockContentHeightDelayed() {
        mEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mContentView != null && mContentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                    ((LinearLayout.LayoutParams) mContentView.getLayoutParams()).weight = 1.0F;
                    mContentView.requestLayout();
                }
            }
        }, 200L);
    }
}
