package com.bratenor.huotu.habit.record;

import android.app.Activity;

import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.model.HabitDetailEntity;

public class HabitRecordPresenterImpl extends BasePresenter<HabitRecordContract.HabitRecordView, HabitRecordModel>
        implements HabitRecordContract.HabitRecordPresenter {

    @Override
    protected HabitRecordModel createModel() {
        return new HabitRecordModel();
    }

    @Override
    public void loadHabitDetail(long habitId) {
        execute(getModel().loadHabitDetail(habitId), new ResponseObserver<HabitDetailEntity>() {
            @Override
            public void response(HabitDetailEntity detail) {
                if (getView() == null || detail == null)
                    return;
                getView().onHabitLoaded(detail);
            }

            @Override
            public void error(BaseException e) {
            }
        });
    }

    @Override
    public void loadCalendarData(long habitId, long monthStart, long monthEnd, boolean reload) {
    }

    @Override
    public void deleteHabit(Activity activity, String whiteIcon, String highColor, long habitId) {
    }
}
