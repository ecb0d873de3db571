package com.bratenor.huotu.model;

import java.io.Serializable;

/**
 * A topic with its tid and title, passed between pages as Serializable.
 */
public class MoodEntity implements Serializable {
    public int tid;
    public String title;
}
