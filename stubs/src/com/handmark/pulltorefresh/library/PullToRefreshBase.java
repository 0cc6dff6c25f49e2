package com.handmark.pulltorefresh.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.galravel.insurance.R;
import com.handmark.pulltorefresh.library.internal.BaoaLoadingLayout;
import com.handmark.pulltorefresh.library.internal.LoadingLayout;

/**
 * Stand-in for the modified handmark PullToRefresh library (not served): a vertical layout holding
 * the refreshable view between a header and a footer LoadingLayout, both kept just out of sight.
 * Pulling the view down at its top (Mode.PULL_FROM_START) or up at its bottom (PULL_FROM_END)
 * reveals the header or footer; releasing it past its height starts refreshing and calls the
 * listener, and onRefreshComplete() slides it away. Children declared in XML go into the
 * refreshable view. The attribute ptrAnimationStyle (rotate | baoa) picks the LoadingLayout.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        PULL_FROM_START, PULL_FROM_END
    }

    public enum AnimationStyle {
        ROTATE, BAOA
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private static final float FRICTION = 2.0f;
    private static final int SCROLL_DURATION = 200;

    private final T mRefreshableView;
    private final LoadingLayout mHeaderLayout;
    private final LoadingLayout mFooterLayout;
    private final int mLoadingHeight;
    private final int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private boolean mRefreshing;
    private boolean mBeingDragged;
    private float mInitialY;
    private ValueAnimator mScrollAnimator;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
        AnimationStyle style = AnimationStyle.values()[a.getInt(R.styleable.PullToRefresh_ptrAnimationStyle, 0)];
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingHeight = Math.round(60 * getResources().getDisplayMetrics().density);
        mHeaderLayout = style == AnimationStyle.BAOA ? new BaoaLoadingLayout(context, false) : new LoadingLayout(context, false);
        mFooterLayout = style == AnimationStyle.BAOA ? new BaoaLoadingLayout(context, true) : new LoadingLayout(context, true);
        mRefreshableView = createRefreshableView(context);
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, mLoadingHeight));
        // The negative padding leaves the refreshable view the whole height; header and footer sit beyond it.
        setPadding(0, -mLoadingHeight, 0, -mLoadingHeight);
    }

    /** Creates the view that is pulled (and that holds the children declared in XML). */
    protected abstract T createRefreshableView(Context context);

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public LoadingLayout getHeaderLayout() {
        return mHeaderLayout;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** Shows the refreshing header (footer in PULL_FROM_END), scrolled in when doScroll, and calls the listener. */
    public void setRefreshing(boolean doScroll) {
        if (!mRefreshing) {
            startRefreshing(doScroll);
        }
    }

    /** Ends refreshing: the header (footer) slides away. */
    public void onRefreshComplete() {
        if (mRefreshing) {
            mRefreshing = false;
            smoothScrollTo(0);
        }
    }

    /**
     * handmark's PullToRefreshBase throws UnsupportedOperationException when the refreshable view
     * is not a ViewGroup; this stub casts without a check, so such a view fails with
     * ClassCastException.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Views added from XML (or by callers) belong to the refreshable view.
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    private LoadingLayout currentLayout() {
        return mMode == Mode.PULL_FROM_START ? mHeaderLayout : mFooterLayout;
    }

    private boolean isReadyForPull() {
        return mMode == Mode.PULL_FROM_START
                ? !mRefreshableView.canScrollVertically(-1)
                : !mRefreshableView.canScrollVertically(1);
    }

    private void startRefreshing(boolean doScroll) {
        mRefreshing = true;
        currentLayout().refreshing();
        if (doScroll) {
            smoothScrollTo(mMode == Mode.PULL_FROM_START ? -mLoadingHeight : mLoadingHeight);
        }
        // handmark calls the listener only after the scroll-in ends when doScroll is set; this
        // stub calls it at once, while the header is still sliding in.
        if (mMode == Mode.PULL_FROM_START) {
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            } else if (mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        } else {
            if (mOnRefreshListener2 != null) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else if (mOnRefreshListener != null) {
                mOnRefreshListener.onRefresh(this);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = event.getY();
                mBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                // handmark by default also needs the vertical movement to exceed the horizontal
                // one before taking the drag; this stub looks at vertical movement only.
                if (!mRefreshing && isReadyForPull()
                        && (mMode == Mode.PULL_FROM_START ? dy > mTouchSlop : dy < -mTouchSlop)) {
                    mBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mBeingDragged = false;
                break;
        }
        return mBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reached only when no child took the touch.
                mInitialY = event.getY();
                return !mRefreshing && isReadyForPull();
            case MotionEvent.ACTION_MOVE:
                if (!mRefreshing && isReadyForPull()) {
                    mBeingDragged = true;
                    pullBy(event.getY() - mInitialY);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mBeingDragged) {
                    mBeingDragged = false;
                    // handmark starts refreshing on release only when a refresh listener is set;
                    // this stub starts it even with none.
                    if (Math.abs(getScrollY()) >= mLoadingHeight) {
                        startRefreshing(true);
                    } else {
                        smoothScrollTo(0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }

    private void pullBy(float dy) {
        int distance = Math.round(Math.abs(dy) / FRICTION);
        if (mMode == Mode.PULL_FROM_START ? dy < 0 : dy > 0) {
            distance = 0;
        }
        scrollTo(0, mMode == Mode.PULL_FROM_START ? -distance : distance);
        LoadingLayout layout = currentLayout();
        if (distance >= mLoadingHeight) {
            layout.releaseToRefresh();
        } else {
            layout.pullToRefresh();
        }
    }

    private void smoothScrollTo(int y) {
        if (mScrollAnimator != null) {
            mScrollAnimator.cancel();
        }
        mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y).setDuration(SCROLL_DURATION);
        mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo(0, (Integer) animation.getAnimatedValue());
            }
        });
        if (y == 0) {
            mScrollAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!mRefreshing) {
                        mHeaderLayout.reset();
                        mFooterLayout.reset();
                    }
                }
            });
        }
        mScrollAnimator.start();
    }
}
