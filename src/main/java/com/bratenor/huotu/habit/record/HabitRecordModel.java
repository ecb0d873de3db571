package com.bratenor.huotu.habit.record;

import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.event.DeleteRecord;
import com.bratenor.huotu.view.calendar.CalendarEntity;

import java.util.List;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

/**
 * Server work for a habit's record page and for records. Results of delete come back as a
 * DeleteRecord event.
 */
public class HabitRecordModel extends RequestCanceller {

    public Observable<HabitDetailEntity> loadHabitDetail(long habitId) {
        return RxHelper.wrap(HttpManager.getInstance().getApiService().getHabitDetail(habitId));
    }

    /** The active days from monthStart to monthEnd (ms), scheme "done", "miss" or "will". */
    public Observable<List<CalendarEntity>> loadMarks(long habitId, long monthStart, long monthEnd) {
        return RxHelper.wrap(HttpManager.getInstance().getApiService().getHabitMarks(habitId, monthStart, monthEnd));
    }

    public Observable<Object> deleteHabit(long habitId) {
        return RxHelper.wrap(HttpManager.getInstance().getApiService().deleteHabit(habitId));
    }

    /**
     * type 0 is a mood record.
     */
    public void delete(int type, long recordId) {
        RxHelper.wrap(HttpManager.getInstance().getApiService().deleteRecord(recordId)).subscribe(
                o -> EventBus.getDefault().post(new DeleteRecord(true)),
                e -> {
                    ToastUtils.show(e.getMessage());
                    EventBus.getDefault().post(new DeleteRecord(false));
                });
    }
}
