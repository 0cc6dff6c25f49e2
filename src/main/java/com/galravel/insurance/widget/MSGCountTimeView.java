package com.galravel.insurance.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galravel.insurance.R;

/**
 * The "get SMS code" button: a tap hands the click to the listener and, when running is allowed
 * (a valid phone number), starts a 60-second countdown during which it can't be tapped again.
 */
public class MSGCountTimeView extends TextView implements View.OnClickListener {

    public interface onDownTime {
        void onClick();

        void onCount();

        void onFinish();
    }

    private static final int SECONDS = 60;

    private onDownTime listener;
    private boolean allowRun;
    private CountDownTimer timer;

    public MSGCountTimeView(Context context) {
        this(context, null);
    }

    public MSGCountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("获取验证码");
        setOnClickListener(this);
        // Starts in the not-allowed colour until a caller allows running.
        isAllowRun(false);
    }

    public void onDownTime(onDownTime listener) {
        this.listener = listener;
    }

    /** Whether a tap may start the countdown; the button shows the state while not counting. */
    public void isAllowRun(boolean allow) {
        allowRun = allow;
        if (timer == null) {
            // While counting, the colour is left alone; onFinish applies it again.
            setTextColor(getResources().getColor(allow ? R.color.text_color : R.color.tvHihtColor));
        }
    }

    @Override
    public void onClick(View view) {
        // Taps during the countdown are ignored, and the listener doesn't hear them.
        if (timer != null) {
            return;
        }
        if (listener != null) {
            // The listener hears the tap before the allowRun check, so it can react even when no
            // countdown starts.
            listener.onClick();
        }
        if (!allowRun) {
            return;
        }
        setTextColor(getResources().getColor(R.color.tvHihtColor));
        // Counts 60 seconds with a tick every second.
        timer = new CountDownTimer(SECONDS * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up, so 59,980 ms left shows 60 rather than 59.
                setText((millisUntilFinished + 999) / 1000 + "秒后重发");
                if (listener != null) {
                    listener.onCount();
                }
            }

            @Override
            public void onFinish() {
                // Clearing timer before isAllowRun lets that call set the colour again.
                timer = null;
                setText("获取验证码");
                isAllowRun(allowRun);
                if (listener != null) {
                    listener.onFinish();
                }
            }
        }.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            // Cancelling stops ticks from reaching a view that is no longer shown.
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }
}
