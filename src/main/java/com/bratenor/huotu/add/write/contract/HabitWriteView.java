package com.bratenor.huotu.add.write.contract;

import com.bratenor.huotu.base.Contracts;

public interface HabitWriteView extends Contracts.BaseView {
    /**
     * habitId is the id of the saved habit.
     */
    void onHabitSaved(boolean result, long habitId);
}
