package com.bratenor.huotu.add.write;

import android.app.Activity;

import com.bratenor.huotu.add.write.contract.HabitWritePresenter;
import com.bratenor.huotu.add.write.contract.HabitWriteView;
import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.BaseResponse;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.AddHabitEntity;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.event.AddHabit;
import com.bratenor.huotu.model.event.HabitUpdate;
import com.google.gson.Gson;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Saves the habit written on AddHabitWriteActivity: the server gets the AddHabitEntity as JSON in
 * the form field habit, and the view hears of the saved habit's id.
 */
public class HabitWritePresenterImpl extends BasePresenter<HabitWriteView, Contracts.Cancelable> implements HabitWritePresenter {

    @Override
    protected Contracts.Cancelable createModel() {
        return new RequestCanceller();
    }

    @Override
    public void addHabit(Activity activity, AddHabitEntity habitEntity) {
        save(HttpManager.getInstance().getApiService().addHabit(new Gson().toJson(habitEntity)), new AddHabit());
    }

    @Override
    public void updateHabit(Activity activity, AddHabitEntity habitEntity) {
        save(HttpManager.getInstance().getApiService().updateHabit(new Gson().toJson(habitEntity)), new HabitUpdate());
    }

    // A saved habit is announced with saved (the main screen's widget prompt hears AddHabit, an open
    // habit record HabitUpdate); a refused save only shows the server's message and the form stays.
    private void save(Observable<BaseResponse<HabitDetailEntity>> call, Object saved) {
        getModel(true);
        execute(RxHelper.wrap(call), new ResponseObserver<HabitDetailEntity>() {
            @Override
            public void response(HabitDetailEntity detail) {
                hideLoading();
                EventBus.getDefault().post(saved);
                if (getView() != null) {
                    getView().onHabitSaved(true, detail.id);
                }
            }

            @Override
            public void error(BaseException e) {
                hideLoading();
                ToastUtils.show(e.getMessage());
            }
        });
    }
}
