/*
 * Callback that receives the id of the clicked span.
 */
package com.bratenor.huotu.topic.record.span;

public interface SpanClickListener {
    void onSpanClicked (int spanId);
}
