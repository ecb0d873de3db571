/*
 * Field-less event asking subscribers to refresh the habit data.
 */
package com.bratenor.huotu.model.event;

public class RefreshHabit {
}
