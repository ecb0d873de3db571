/*
 * Event carrying the id of a habit that was deleted.
 */
package com.bratenor.huotu.model.event;

public class DeleteHabit {
    public long habitId;
}
