package com.bratenor.huotu.model;

/**
 * A reply to a comment, with its author and the user it answers.
 */
public class ReplyEntity {
    public long id;
    public long uid;
    public String username;
    public String cover;
    public String deviceId;
    public long atUid;
    public User atUser;
    public String content;
    public long createTime;
}
