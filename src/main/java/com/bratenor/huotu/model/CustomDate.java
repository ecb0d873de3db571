/*
 * A calendar day with a 1-based month that converts to a Date at local midnight.
 */
package com.bratenor.huotu.model;

import java.util.Calendar;
import java.util.Date;

public class CustomDate {
    public int year;
    // 1-12
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    /** The start of this day. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        // clear drops the time fields, so the result is midnight, and month - 1 maps to Calendar's
        // 0-based months; for example, 3 becomes MARCH.
        calendar.clear();
        calendar.set(year, month - 1, day);
        return calendar.getTime();
    }

    @Override
    public String toString() {
        return String.valueOf(day);
    }
}
