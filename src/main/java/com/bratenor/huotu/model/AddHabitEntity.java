/*
 * Holds the settings of a habit being added: texts, week days, action and reminder times, sound
 * and date range.
 */
package com.bratenor.huotu.model;

import java.util.List;

public class AddHabitEntity {
    public long id;
    public boolean isMould;
    public String title;
    public String desc;
    // checked week days, e.g. "0,3"
    public String week;
    /**
     * transient keeps this list out of both Gson and Java serialization.
     */
    public transient List<WeekStatus> weekStatusList;
    public String actionBeginTime;
    public String actionEndTime;
    // e.g. "08:00,21:30"
    public String remindTime;
    public String sound;
    // seconds
    public long beginTime;
    public long endTime;
}
