/*
 * Declares the mould list screen's roles: a presenter loading a paged mould and a habit detail, a
 * view showing both, and a cancelable model returning RxJava Observables for each request.
 */
package com.bratenor.huotu.topic.record.list;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MouldEntity;

import io.reactivex.Observable;

public class MouldContract {
    interface MouldPresenter extends Contracts.Presenter<MouldView> {
        void loadMould(int tid, int page, int pageSize);

        void loadHabitDetail(long habitId);
    }

    interface MouldView extends Contracts.BaseView {
        void showMould(MouldEntity mould);

        void showHabitDetail(HabitDetailEntity detailEntity);
    }

    interface MouldModel extends Contracts.Cancelable {
        Observable<MouldEntity> fetchMould(int tid, int pageNo, int pageSize);
        Observable<HabitDetailEntity> fetchHabitDetail(long habitId);
    }
}
