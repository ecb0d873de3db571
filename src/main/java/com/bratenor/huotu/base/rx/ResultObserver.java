/*
 * Adapts RxJava's SingleObserver, leaving onSuccess and onFailure to subclasses and ignoring
 * subscription.
 */
package com.bratenor.huotu.base.rx;

import com.bratenor.huotu.base.exception.BaseException;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

/**
 * SingleObserver with onSuccess(T) and onFailure(BaseException).
 */
public abstract class ResultObserver<T> implements SingleObserver<T> {

    public abstract void onFailure(BaseException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        // Errors that are not a BaseException are wrapped with code -1 before onFailure sees them.
        onFailure(e instanceof BaseException ? (BaseException) e : new BaseException(e));
    }
}
