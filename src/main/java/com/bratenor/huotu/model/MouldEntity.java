package com.bratenor.huotu.model;

import java.util.List;

public class MouldEntity {
    // <= 0 when the user has no active habit of this mould
    public long activeId;
    // whether today's mood record of that habit can still be written (none written today yet)
    public boolean canMod;
    public List<RecordItemEntity> recordItemEntities;
}
