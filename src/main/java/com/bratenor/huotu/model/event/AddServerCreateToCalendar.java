/*
 * Field-less event whose only information is its own type.
 */
package com.bratenor.huotu.model.event;

public class AddServerCreateToCalendar {
}
