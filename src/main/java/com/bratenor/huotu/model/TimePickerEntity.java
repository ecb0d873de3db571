package com.bratenor.huotu.model;

import java.util.List;

/**
 * The option lists of the start and end date pickers: years, month names and a flat list of days.
 */
public class TimePickerEntity {
    public List<String> startYear;
    public List<String> startMonths;
    public List<CustomDate> startDays;
    public List<String> endYear;
    public List<String> endMonths;
    public List<CustomDate> endDays;
    // month names for the first / second year
    public List<String> firstMonthBak;
    public List<String> secondMonthBak;
    public int endYearIndex;
    public int endMonthIndex;
    public int endDayIndex;
}
