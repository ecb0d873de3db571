/*
 * No-op Observer where subclasses override only the callbacks they need; errors are dropped unless
 * onError is overridden.
 */
package com.bratenor.huotu.base.rx;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer with empty callbacks; override the ones needed.
 */
public class SimpleObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
