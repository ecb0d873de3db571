package com.bratenor.huotu.model;

import java.io.Serializable;

/**
 * A sign strategy with an id, title and content text.
 */
public class StrategyDetail implements Serializable {
    public long id;
    public String title;
    public String content;
}
