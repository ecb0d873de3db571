package com.bratenor.huotu.model;

/**
 * Edit payload holding only the new username of the user.
 */
public class UserEditInfo {
    public String username;
}
