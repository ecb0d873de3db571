package com.bratenor.huotu.model;

import java.util.List;

/**
 * One mood record with its author, text, images, likes, comments and visibility.
 */
public class RecordItemEntity {
    public long id;
    public long userId;
    public String userName;
    public String deviceId;
    public String cover;
    public String message;
    // raw image list (JSON array of urls)
    public String images;
    /**
     * Filled from images by ImageListParser, for example in SignPresenterImpl.attachImages.
     */
    public List<Image> imageList;
    public int likeNum;
    public int commentNum;
    public boolean like;
    // 1 = public
    public int isOpen;
    // ms
    public long createTime;
}
