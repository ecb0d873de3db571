package com.bratenor.huotu.model;

import java.util.List;

public class MouldEntity {
    // <= 0 when the user has no active habit of this mould
    public long activeId;
    public boolean canMod;
    public List<RecordItemEntity> recordItemEntities;
}
