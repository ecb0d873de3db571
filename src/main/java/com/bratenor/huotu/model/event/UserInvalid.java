package com.bratenor.huotu.model.event;

/** The server refused the token. */
public class UserInvalid {
    public String message;

    public UserInvalid(String message) {
        this.message = message;
    }
}
