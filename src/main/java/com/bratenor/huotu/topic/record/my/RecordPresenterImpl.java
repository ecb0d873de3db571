/*
 * Requests pages of records through RecordModelImpl and reports the outcome to the list base
 * class. A successful response passes the page's record list to notifySuccess, and a BaseException
 * becomes notifyFailure. The request itself is handed to the base class's execute together with
 * the observer.
 */
package com.bratenor.huotu.topic.record.my;

import com.bratenor.huotu.base.BaseListPresenter;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.model.RecordListEntity;

public class RecordPresenterImpl extends BaseListPresenter<MyRecordContract.RecordView, MyRecordContract.RecordModel, RecordItemEntity> implements MyRecordContract.RecordPresenter {
    protected MyRecordContract.RecordModel createModel() {
        return new RecordModelImpl();
    }

    @Override
    public void requestRecords(long tid, int pageIndex, int pageSize) {
        execute(getModel().loadRecords(tid, pageIndex, pageSize), new ResponseObserver() {

            @Override
            public void response(Object data) {
                // The response arrives as Object and is cast to RecordListEntity, the type
                // loadRecords emits.
                handleRecords((RecordListEntity) data);
            }

            public void handleRecords(RecordListEntity data) {
                notifySuccess(data.recordItemEntities);
            }

            @Override
            public void error(BaseException exception) {
                notifyFailure();
            }
        });
    }
}
