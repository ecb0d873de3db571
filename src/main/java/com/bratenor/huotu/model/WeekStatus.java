package com.bratenor.huotu.model;

import android.text.TextUtils;

public class WeekStatus {
    public String title;
    // "Su".."Sa"
    public String shortName;
    // 0 (Sunday) .. 6 (Saturday)
    public int index;
    public boolean checked;

    /**
     * A new habit starts with every day checked; an existing one with the days it has.
     */
    public WeekStatus(String title, String shortName, int index, HabitDetailEntity detail) {
        this.title = title;
        this.shortName = shortName;
        this.index = index;
        if (detail == null || TextUtils.isEmpty(detail.week)) {
            checked = true;
        } else {
            for (String day : detail.week.split(",")) {
                if (TextUtils.equals(day.trim(), String.valueOf(index))) {
                    checked = true;
                }
            }
        }
    }
}
