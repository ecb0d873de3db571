/*
 * Groups the view, model and presenter interfaces for the record list. The presenter takes a tid
 * with a page index and size. The model, which also extends Contracts.Cancelable, returns the
 * matching RecordListEntity as an Observable.
 */
package com.bratenor.huotu.topic.record.my;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.RecordListEntity;

import io.reactivex.Observable;

public class MyRecordContract {
    interface RecordView extends Contracts.BaseView {
    }

    interface RecordModel extends Contracts.Cancelable {
        Observable<RecordListEntity> loadRecords(long tid, int pageIndex, int pageSize);
    }

    interface RecordPresenter extends Contracts.Presenter<RecordView> {
        void requestRecords(long tid, int pageIndex, int pageSize);
    }
}
