package com.bratenor.huotu.model;

/**
 * One selectable guide item with an id, title and checked state.
 */
public class GuideItemEntity {
    public long id;
    public String title;
    public boolean isChecked;
}
