/*
 * Square view that draws a looping stroke animation. Two ObjectAnimators drive pullProgress from 0
 * to 1 and transparentProgress from 1 to 0, and each one's end listener starts the other while the
 * stop flag is clear. The animators find setPullProgress and setTransparentProgress by property
 * name, so renaming those setters stops the animation. onDraw builds every arc and line from the
 * two progress values around the centre of the view.
 */
package com.minofen.appbasemodule.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

import com.minofen.appbasemodule.R;

public class BaoaLoadingView extends View {

    ObjectAnimator loadingAppearAnimation;
    ObjectAnimator loadingDisapearAnimation;
    int innerSize;

    /**
     * Raw pixels, not dp, and used only when the parent sets no size limit.
     */
    int mDefaultSize = 200;
    int mSize = mDefaultSize;
    private int mLoadingColor = Color.parseColor("#00bd96");
    private Paint mPaint;
    int mfactor = 0;
    float pullProgress = 0;
    float transparentProgress = 0;
    /**
     * When set, a running half plays to its end and the chain then stops, so stopping is not
     * immediate.
     */
    boolean mStopLoadingAnimator = false;

    public BaoaLoadingView(Context context) {
        super(context);
        init(null, 0);
    }

    public BaoaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public BaoaLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Load attributes
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.BaoaLoadingView, defStyle, 0);
        mLoadingColor = a.getColor(
                R.styleable.BaoaLoadingView_loadingColor,
                mLoadingColor);
        a.recycle();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.STROKE);
        // Stroke width is 2dp, converted to pixels.
        mPaint.setStrokeWidth(dip2px(getContext(), 2));
        mPaint.setColor(mLoadingColor);
        loadingAppearAnimation = ObjectAnimator.ofFloat(this, "pullProgress", 0f, 1f).setDuration(700);
        loadingDisapearAnimation = ObjectAnimator.ofFloat(this, "transparentProgress", 1f, 0f).setDuration(700);
        loadingDisapearAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (!mStopLoadingAnimator) {
                    loadingAppearAnimation.start();
                }
            }
        });
        loadingAppearAnimation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Clears the drawn pull shapes before the fading half runs.
                setPullProgress(0);
                if (!mStopLoadingAnimator) {
                    loadingDisapearAnimation.start();
                }
            }
        });
    }

    public void startLoadingAnimation() {
        // Clears a pending stop so a half still running goes on looping; starts only when neither
        // half is running, so repeated calls never start a second chain.
        mStopLoadingAnimator = false;
        if (null !=loadingAppearAnimation && !loadingAppearAnimation.isRunning() && null != loadingDisapearAnimation && !loadingDisapearAnimation.isRunning()) {
            loadingAppearAnimation.start();
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only INVISIBLE stops the loop; GONE leaves it as it is.
        if(visibility == View.VISIBLE) {
            startLoadingAnimation();
        }
        if(visibility == View.INVISIBLE) {
            stopLoading();
        }
    }

    public float getPullProgress() {
        return pullProgress;
    }

    public void setPullProgress(float pullProgress) {
        // Values above 1 are clamped to 1; values below 0 are kept as they are.
        if (pullProgress > 1) {
            pullProgress = 1;
        }
        this.pullProgress = pullProgress;
        invalidate();
    }

    public float getTransparentProgress() {
        return transparentProgress;
    }

    public void setTransparentProgress(float transparentProgress) {
        invalidate();
        this.transparentProgress = transparentProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMySize(mDefaultSize, widthMeasureSpec);
        int height = getMySize(mDefaultSize, heightMeasureSpec);

        // Takes the smaller side so the view stays square, e.g. 300 by 200 gives mSize 200.
        if (width < height) {
            mSize = width;
        } else {
            mSize = height;
        }
        // Leaves a 3dp margin inside the half size, e.g. mSize 200 at density 1 gives innerSize
        // 97.
        innerSize = mSize/2 - dip2px(getContext(), 3);
        setMeasuredDimension(mSize, mSize);
    }

    private int getMySize(int defaultSize, int measureSpec) {
        int mySize = defaultSize;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        // UNSPECIFIED gives the 200 px default; AT_MOST and EXACTLY both take the parent's size.
        switch (mode) {
            case MeasureSpec.UNSPECIFIED: {
                mySize = defaultSize;
                break;
            }
            case MeasureSpec.AT_MOST: {
                mySize = size;
                break;
            }
            case MeasureSpec.EXACTLY: {
                mySize = size;
                break;
            }
        }
        return mySize;
    }

    public void stopLoading() {
        mStopLoadingAnimator = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Moves the origin to the centre so all shapes below use signed coordinates.
        canvas.translate(mSize / 2, mSize / 2);
        //draw right top arc
        RectF rightRectF = new RectF(- mSize / 2, - innerSize, innerSize, mSize/2);
        // Up to half progress the arc grows from 260 degrees at 200 degrees per unit, e.g. 0.25
        // gives a 50 degree sweep; beyond that it holds at 100 degrees.
        if (pullProgress <= 0.5) {
            //move
            canvas.drawArc(rightRectF, 260, pullProgress * 100 * 2, false, mPaint);
        } else {
            //full
            canvas.drawArc(rightRectF, 260, 100, false, mPaint);
            if (pullProgress == 1) {
                canvas.drawArc(rightRectF, 260, 0, false, mPaint);
            }
        }


        //draw right line
        if (transparentProgress <= 0.5) {
            //move
            canvas.drawLine(innerSize, innerSize, innerSize, innerSize * (-2*transparentProgress + 1), mPaint);
        } else {
            //full
            canvas.drawArc(rightRectF, 0, - 100 * (transparentProgress * 2 - 1), false, mPaint);
            // For fade values above one half, the negative sweep runs counterclockwise from 0
            // degrees, up to 100 degrees at 1.
            canvas.drawLine(innerSize, innerSize, innerSize, 0, mPaint);
        }

        if (pullProgress >= 0.5 ) {
            // The lower line grows from the centre line downward, e.g. pull 0.75 with innerSize 97
            // ends at y 48.5.
            canvas.drawLine(innerSize, 0, innerSize, (float) (innerSize * (pullProgress - 0.5) * 2), mPaint);

            if (pullProgress == 1) {
                canvas.drawLine(innerSize, 0, innerSize, 0, mPaint);
            }
        }

        // draw center arc
        RectF centerRectF = new RectF(- mSize/4, - mSize/4, mSize/4, mSize/4);
        // Shifts the centre arc up by 4dp.
        centerRectF.offset(0, - dip2px(getContext(), 4));
        // The arc starts at 45 degrees and sweeps up to 90 degrees, covering the lower part of the
        // circle at full progress.
        canvas.drawArc(centerRectF, 45f, 90f * pullProgress, false, mPaint);
        if (pullProgress >= 0.98) {
            canvas.drawArc(centerRectF, 45f, 0, false, mPaint);
        }

        // draw left top arc
        RectF leftRectf = new RectF(- innerSize, - mSize/2, mSize/2, innerSize);
        if (pullProgress <= 0.5) {
            canvas.drawArc(leftRectf, 80, 100f * pullProgress * 2, false, mPaint);
        } else {
            canvas.drawArc(leftRectf, 80, 100, false, mPaint);
            if (pullProgress == 1) {
                canvas.drawArc(leftRectf, 80, 0, false, mPaint);
            }
        }

        //draw left line
        if (transparentProgress <= 0.5) {
            // Mirrors the right line, e.g. fade 0.25 with innerSize 97 draws from y -97 to y
            // -48.5.
            canvas.drawLine(- innerSize, - innerSize, - innerSize, - innerSize * (-2*transparentProgress + 1), mPaint);
        } else {
            canvas.drawLine(- innerSize, 0, - innerSize, - innerSize, mPaint);
            canvas.drawArc(leftRectf, 180, - 100 * (2*transparentProgress - 1), false, mPaint);
        }

        if (pullProgress >= 0.5 ) {
            canvas.drawLine(- innerSize, 0, - innerSize, (float) (- innerSize * (pullProgress - 0.5) * 2), mPaint);
            if (pullProgress == 1) {
                canvas.drawLine(- innerSize, 0, - innerSize, 0, mPaint);
            }
        }

    }

    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dipValue * scale + 0.5f);
    }

    public void setLoadingColor(int loadingColor) {
        mLoadingColor = loadingColor;
        // Changes the paint only; the new color appears on the next draw.
        mPaint.setColor(mLoadingColor);
    }
}
