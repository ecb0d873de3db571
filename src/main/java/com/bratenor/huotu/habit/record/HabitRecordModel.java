package com.bratenor.huotu.habit.record;

import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.HabitDetailEntity;

import io.reactivex.Observable;

/**
 * Server work for a habit's record page and for records. Results of delete come back as a
 * DeleteRecord event.
 */
public class HabitRecordModel extends RequestCanceller {

    public Observable<HabitDetailEntity> loadHabitDetail(long habitId) {
        return RxHelper.wrap(HttpManager.getInstance().getApiService().getHabitDetail(habitId));
    }

    /**
     * type 0 is a mood record.
     */
    public void delete(int type, long recordId) {
        RxHelper.wrap(HttpManager.getInstance().getApiService().deleteRecord(recordId)).subscribe(
                o -> org.greenrobot.eventbus.EventBus.getDefault().post(new com.bratenor.huotu.model.event.DeleteRecord(true)),
                e -> {
                    com.bratenor.huotu.base.ToastUtils.show(e.getMessage());
                    org.greenrobot.eventbus.EventBus.getDefault().post(new com.bratenor.huotu.model.event.DeleteRecord(false));
                });
    }
}
