package com.bratenor.huotu.add.write;

import android.app.Activity;

import com.bratenor.huotu.add.write.contract.HabitWritePresenter;
import com.bratenor.huotu.add.write.contract.HabitWriteView;
import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.model.AddHabitEntity;

/**
 * Saves the habit written on AddHabitWriteActivity. The server calls come with the habit
 * endpoints.
 */
public class HabitWritePresenterImpl extends BasePresenter<HabitWriteView, Contracts.Cancelable> implements HabitWritePresenter {

    @Override
    protected Contracts.Cancelable createModel() {
        return new RequestCanceller();
    }

    @Override
    public void addHabit(Activity activity, AddHabitEntity habitEntity) {
    }

    @Override
    public void updateHabit(Activity activity, AddHabitEntity habitEntity) {
    }
}
