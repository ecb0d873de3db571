/*
 * Reports list results to one ListCallback: each notify calls onStart and then either onSuccess
 * with the data or onFailure, and does nothing while no callback is set.
 */
package com.bratenor.huotu.base;

import java.util.List;

/**
 * 所有列表页面Presenter基类
 */
public abstract class BaseListPresenter<V extends Contracts.BaseView,
        M extends Contracts.Cancelable, T> extends BasePresenter<V, M> {
    private ListCallback<T> callback;

    protected void notifySuccess(List<T> data) {
        if (null != callback) {
            callback.onStart();
            callback.onSuccess(data);
        }
    }

    protected void notifyFailure() {
        if (null != callback) {
            callback.onStart();
            callback.onFailure();
        }
    }

    /**
     * Replaces any earlier callback; null stops reporting.
     */
    public void setCallback(ListCallback<T> callback) {
        this.callback = callback;
    }

    public interface ListCallback<T> {
        void onStart();

        void onSuccess(List<T> data);

        void onFailure();
    }


}
