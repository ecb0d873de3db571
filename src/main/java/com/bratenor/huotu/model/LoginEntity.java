/*
 * Login reply holding the token and the user it belongs to.
 */
package com.bratenor.huotu.model;

public class LoginEntity {
    public String token;
    public User user;
}
