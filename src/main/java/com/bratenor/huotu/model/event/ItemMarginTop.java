/*
 * Event carrying a top margin value, in whatever unit its sender uses.
 */
package com.bratenor.huotu.model.event;

public class ItemMarginTop {
    public int marginTop;

    public ItemMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }
}
