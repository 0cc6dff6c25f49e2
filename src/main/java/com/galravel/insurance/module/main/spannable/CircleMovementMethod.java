/*
 * Tracks one pressed clickable span across a single touch gesture. ACTION_DOWN finds the span
 * under the finger and greys it. ACTION_UP fires its click only if the finger is still over that
 * same span. UP or CANCEL then clears the grey and forgets the span. Returning false whenever
 * nothing was hit passes the gesture on.
 */
package com.galravel.insurance.module.main.spannable;

import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Link movement for list rows: a pressed clickable span gets a grey background and its click;
 * a touch outside every span is left to the text view, so the row's own click still works.
 */
public class CircleMovementMethod extends LinkMovementMethod {
    /**
     * One shared highlight span; setting it again moves it, so at most one range is grey at a
     * time.
     */
    private final BackgroundColorSpan pressedSpan = new BackgroundColorSpan(Color.parseColor("#CCCCCC"));
    /**
     * Set on ACTION_DOWN and cleared on UP or CANCEL; null means this gesture did not start on a
     * span.
     */
    private ClickableSpan pressedClickable;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedClickable = findSpan(widget, buffer, event);
            if (pressedClickable == null) {
                return false;
            }
            buffer.setSpan(pressedSpan, buffer.getSpanStart(pressedClickable),
                    buffer.getSpanEnd(pressedClickable), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            return true;
        }
        // Moves and later events of a gesture that began off every span fall through without being
        // consumed.
        if (pressedClickable == null) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP) {
            ClickableSpan released = findSpan(widget, buffer, event);
            // Compared by identity, so lifting over a different link, or off any link, drops the
            // click instead of firing it.
            if (released == pressedClickable) {
                pressedClickable.onClick(widget);
            }
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            buffer.removeSpan(pressedSpan);
            Selection.removeSelection(buffer);
            pressedClickable = null;
        }
        return true;
    }

    private ClickableSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        // Turns view coordinates into layout coordinates. For example, a touch at x=50 with 16px
        // of total left padding and no scroll lands at layout x=34.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        Layout layout = widget.getLayout();
        if (layout == null) {
            return null;
        }
        int line = layout.getLineForVertical(y);
        int offset = layout.getOffsetForHorizontal(line, x);
        // An empty range at the offset returns the spans covering that character, and the first is
        // taken when several overlap. The offset is the nearest character, so a tap past the end
        // of a line can still hit a span that ends there.
        ClickableSpan[] spans = buffer.getSpans(offset, offset, ClickableSpan.class);
        return spans.length > 0 ? spans[0] : null;
    }
}
