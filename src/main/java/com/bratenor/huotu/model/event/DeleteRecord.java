/*
 * Event reporting whether deleting a record succeeded or failed.
 */
package com.bratenor.huotu.model.event;

public class DeleteRecord {
    public boolean success;

    public DeleteRecord(boolean success) {
        this.success = success;
    }
}
