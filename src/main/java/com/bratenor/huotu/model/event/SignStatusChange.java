/*
 * Event carrying whether the habit is now signed or not.
 */
package com.bratenor.huotu.model.event;

public class SignStatusChange {
    public boolean signed;

    public SignStatusChange(boolean signed) {
        this.signed = signed;
    }
}
