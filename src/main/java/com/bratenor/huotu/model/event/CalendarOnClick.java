package com.bratenor.huotu.model.event;

import com.bratenor.huotu.view.calendar.CalendarEntity;

/** A day of the calendar was tapped. */
public class CalendarOnClick {
    public CalendarEntity calendarEntity;

    public CalendarOnClick(CalendarEntity calendarEntity) {
        this.calendarEntity = calendarEntity;
    }
}
