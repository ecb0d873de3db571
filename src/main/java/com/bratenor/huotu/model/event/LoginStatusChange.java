/*
 * Event marking a login state change; logout is true on logout.
 */
package com.bratenor.huotu.model.event;

public class LoginStatusChange {
    public boolean logout;
}
