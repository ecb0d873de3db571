package com.bratenor.huotu.model;

import java.util.List;

/**
 * Wraps a list of replies so they can be passed as one object.
 */
public class ReplyListEntity {
    public List<ReplyEntity> replyEntities;
}
