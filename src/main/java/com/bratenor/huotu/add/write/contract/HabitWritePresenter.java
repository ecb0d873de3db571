/*
 * Contract for the habit form's presenter: addHabit creates a habit, updateHabit changes one, and
 * results return through HabitWriteView.onHabitSaved.
 */
package com.bratenor.huotu.add.write.contract;

import android.app.Activity;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.AddHabitEntity;

public interface HabitWritePresenter extends Contracts.Presenter<HabitWriteView> {
    void addHabit(Activity activity, AddHabitEntity habitEntity);

    void updateHabit(Activity activity, AddHabitEntity habitEntity);
}
