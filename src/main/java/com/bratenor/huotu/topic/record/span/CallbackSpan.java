/*
 * Clickable text span that reports each click to a SpanClickListener with the id given at
 * construction, drawn in text_gray without underline or shadow.
 */
package com.bratenor.huotu.topic.record.span;

import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.bratenor.huotu.App;
import com.bratenor.huotu.R;

public class CallbackSpan extends ClickableSpan implements View.OnClickListener {
    private final SpanClickListener listener;

    private int spanId;

    public CallbackSpan(SpanClickListener listener, int spanId) {
        this.listener = listener;
        this.spanId = spanId;
    }

    @Override
    public void onClick(View widget) {
        listener.onSpanClicked(spanId);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super applies the default link style first; the next lines override its color and
        // underline.
        super.updateDrawState(ds);
        ds.setColor(ContextCompat.getColor(App.appContext, R.color.text_gray));// 设置文字颜色
        ds.setUnderlineText(false);      // 设置下划线
        ds.clearShadowLayer();
    }
}
