package com.bratenor.huotu.model;

import java.util.List;

/**
 * Wraps a list of records so the view can take them as one object.
 */
public class RecordListEntity {
    public List<RecordItemEntity> recordItemEntities;
}
