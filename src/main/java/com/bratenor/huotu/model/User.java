package com.bratenor.huotu.model;

import java.io.Serializable;

/**
 * A user's id, name and cover, serializable for passing between pages.
 */
public class User implements Serializable {
    public long id;
    public String username;
    public String cover;
}
