/*
 * One comment on a record, with its author, like state and replies.
 */
package com.bratenor.huotu.model;

import java.util.List;

public class CommentEntity {
    public long id;
    public long uid;
    public String username;
    public String cover;
    public String deviceId;
    public String content;
    public long createTime;
    public int likeNum;
    public boolean like;
    public int replyNum;
    public List<ReplyEntity> replyEntities;
}
