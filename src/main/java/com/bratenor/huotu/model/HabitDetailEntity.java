package com.bratenor.huotu.model;

import java.io.Serializable;

/**
 * One habit of the user as the server sends it. beginTime / endTime are in seconds.
 */
public class HabitDetailEntity implements Serializable {
    public long id;
    public int tid;
    public HabitsContent content;
    public long beginTime;
    public long endTime;
    public String actionBeginTime;
    public String actionEndTime;
    // checked week days, e.g. "0,3" for Sunday and Wednesday (read by WeekStatus)
    public String week;
    public int missDay;
    public int doneDay;
    public int targetDay;
    // 1 = ended, 0 = active
    public int status;
    // 2 = re-sign day not reached
    public int dayType;
    public boolean sign;
    // the day being handled, ms
    public long datetimeHandle;
}
