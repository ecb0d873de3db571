package com.bratenor.huotu.model;

import java.util.List;

/**
 * A guide group: its type, checked state and items.
 */
public class GuideEntity {
    public String type;
    public boolean isChecked;
    public List<GuideItemEntity> guideItemEntities;
}
