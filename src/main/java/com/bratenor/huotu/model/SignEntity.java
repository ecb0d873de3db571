package com.bratenor.huotu.model;

import java.util.List;

/**
 * Sign reply holding a notice text and a list of records.
 */
public class SignEntity {
    public String notice;
    public List<RecordItemEntity> recordEntities;
}
