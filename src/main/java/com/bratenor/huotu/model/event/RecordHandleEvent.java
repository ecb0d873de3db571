package com.bratenor.huotu.model.event;

/** A like on a record ("msg") or a comment ("comment") changed. */
public class RecordHandleEvent {
    public String type;
    public long resourceId;
    public boolean like;
    public boolean cancelLike;
    public int position;
}
