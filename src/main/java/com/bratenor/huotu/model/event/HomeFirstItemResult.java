/*
 * Event carrying the habit detail of the home list's first item.
 */
package com.bratenor.huotu.model.event;

import com.bratenor.huotu.model.HabitDetailEntity;

public class HomeFirstItemResult {
    public HabitDetailEntity habitDetailEntity;

    public HomeFirstItemResult(HabitDetailEntity habitDetailEntity) {
        this.habitDetailEntity = habitDetailEntity;
    }
}
