/*
 * Connects the view to RemoteMouldModel. Each load subscribes to a model Observable through the
 * base execute and routes the outcome back. A loaded mould page goes to showMould and also to the
 * base list's notifySuccess with its record items, while a failure calls notifyFailure. The
 * habit-detail request calls hideLoading on both success and error, then hands a successful entity
 * to the view.
 */
package com.bratenor.huotu.topic.record.list;

import com.bratenor.huotu.base.BaseListPresenter;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.model.MouldEntity;
import com.bratenor.huotu.model.RecordItemEntity;

public class MouldPresenterImpl extends BaseListPresenter<MouldContract.MouldView, MouldContract.MouldModel, RecordItemEntity> implements MouldContract.MouldPresenter {

    /**
     * Supplies the network-backed model used by both fetches below.
     */
    protected MouldContract.MouldModel createModel() {
        return new RemoteMouldModel();
    }

    @Override
    public void loadMould(int tid, int pageNo, int pageSize) {
        execute(getModel()
                        .fetchMould(tid, pageNo, pageSize),
                new ResponseObserver() {
                    @Override
                    public void response(Object o) {
                        // ResponseObserver is untyped, so the result is cast back to the type
                        // fetchMould emits.
                        onMouldLoaded((MouldEntity) o);
                    }

                    public void onMouldLoaded(MouldEntity mould) {
                        getView().showMould(mould);
                        // Passing only recordItemEntities lets the base list work with rows, while
                        // the view still gets the whole entity for its header state.
                        notifySuccess(mould.recordItemEntities);
                    }

                    @Override
                    public void error(BaseException e) {
                        notifyFailure();
                    }
                });
    }

    @Override
    public void loadHabitDetail(long habitId) {
        execute(getModel(true).fetchHabitDetail(habitId), new ResponseObserver() {
            @Override
            public void response(Object o) {
                onHabitDetailLoaded((HabitDetailEntity) o);
            }

            public void onHabitDetailLoaded(HabitDetailEntity detailEntity) {
                hideLoading();
                getView().showHabitDetail(detailEntity);
            }
            @Override
            public void error(BaseException e) {
                // No view callback on error: the screen just stops showing progress.
                hideLoading();
            }
        });
    }
}
