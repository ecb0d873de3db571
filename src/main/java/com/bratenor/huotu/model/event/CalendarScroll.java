package com.bratenor.huotu.model.event;

/** A swipe of the calendar was refused; left = towards the next month. */
public class CalendarScroll {
    public boolean left;

    public CalendarScroll(boolean left) {
        this.left = left;
    }
}
