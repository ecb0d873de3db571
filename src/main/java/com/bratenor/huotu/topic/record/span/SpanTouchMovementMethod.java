/*
 * Touch handling for TextViews that contain ClickableSpans. ACTION_DOWN maps the touch point to a
 * text offset, stores the spans found there, and selects and highlights the first one. ACTION_UP
 * fires that span's onClick and removes the highlight; other actions except MOVE remove the
 * highlight and reset the background without clicking. clickableSpans and highlightSpan carry this
 * state from DOWN to later events, and idle reports whether the last DOWN missed every span. Every
 * event is also passed to Touch.onTouchEvent.
 */
package com.bratenor.huotu.topic.record.span;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.Spanned;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.bratenor.huotu.App;

public class SpanTouchMovementMethod extends BaseMovementMethod {

    public final String tag = SpanTouchMovementMethod.class.getSimpleName();

    public static final int transparentColorRes = android.R.color.transparent;

    private boolean idle = true;
    private int backgroundRes;
    private int highlightColorRes;

    private BackgroundColorSpan highlightSpan;
    private ClickableSpan[] clickableSpans;

    /**
     * With no arguments, both highlight and background are transparent, so a press shows no color.
     */
    public SpanTouchMovementMethod () {
        backgroundRes = transparentColorRes;
        highlightColorRes = android.R.color.transparent;
    }

    /**
     * highlightColor is a color resource id, resolved each time a span is pressed.
     */
    public SpanTouchMovementMethod (int highlightColor) {
        highlightColorRes = highlightColor;
        backgroundRes = transparentColorRes;
    }

    public SpanTouchMovementMethod (int highlightColor, int background) {
        highlightColorRes = highlightColor;
        backgroundRes = background;
    }

    public boolean isIdle() {
        return idle;
    }

    private void setIdle(boolean idle) {
        this.idle = idle;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if(action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Converts view coordinates to layout coordinates: subtract padding, add scroll. A tap
            // at x 50 with 10 px left padding and 20 px horizontal scroll lands at layout x 60.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();
            x += widget.getScrollX();
            y += widget.getScrollY();
            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);
            // A zero-length range returns the spans covering that offset; only the first is used.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if(clickableSpans.length > 0) {
                setIdle(false);
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(App.appContext.getResources().getColor(highlightColorRes));
                // The highlight is its own span so it can be removed later without touching the
                // clickable span.
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setIdle(true);
                widget.setBackgroundResource(backgroundRes);
            }
        } else if(action == MotionEvent.ACTION_UP) {
            if(clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }
            // Selection and background are reset on release even when no span was hit.
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(transparentColorRes);
        } else if(action == MotionEvent.ACTION_MOVE) {

        } else {
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(transparentColorRes);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
