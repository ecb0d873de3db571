/*
 * Adapts RxJava's Observer to two callbacks and ignores subscription and completion.
 */
package com.bratenor.huotu.base.rx;

import com.bratenor.huotu.base.exception.BaseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer whose results arrive through response(T) and failures, as BaseException, through
 * error(BaseException).
 */
public abstract class ResponseObserver<T> implements Observer<T> {

    public abstract void response(T t);

    public abstract void error(BaseException e);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        // Called once for each emitted item.
        response(t);
    }

    @Override
    public void onError(Throwable e) {
        // Any other throwable is wrapped with code -1 and the cause's message, so error always
        // receives a BaseException.
        error(e instanceof BaseException ? (BaseException) e : new BaseException(e));
    }

    @Override
    public void onComplete() {
    }
}
