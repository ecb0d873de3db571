package com.bratenor.huotu.model.event;

/** A mood record was written: its id, text and raw image list. */
public class MessageStatusChange {
    public int id;
    public String message;
    public String urls;
}
