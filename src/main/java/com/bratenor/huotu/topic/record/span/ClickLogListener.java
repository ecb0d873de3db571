/*
 * Span listener that shows a toast with the span text and the stored id; the clicked spanId is not
 * used.
 */
package com.bratenor.huotu.topic.record.span;

import android.text.SpannableString;

import com.bratenor.huotu.base.ToastUtils;

public class ClickLogListener implements SpanClickListener {

    private SpannableString text;
    private String id;

    public ClickLogListener(SpannableString text, String id) {
        this.text = text;
        this.id = id;
    }

    @Override
    public void onSpanClicked(int spanId) {
        ToastUtils.show(text + " &id = " + id);
    }
}
