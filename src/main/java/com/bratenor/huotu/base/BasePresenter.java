package com.bratenor.huotu.base;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;

/**
 * Presenter基类: keeps the view and one model made by createModel(); requests started through
 * execute are disposed when the presenter is released.
 */
public abstract class BasePresenter<V extends Contracts.BaseView, M extends Contracts.Cancelable>
        implements Contracts.Presenter<V> {
    private V view;
    private M model;
    private final CompositeDisposable disposables = new CompositeDisposable();

    protected abstract M createModel();

    protected M getModel() {
        if (model == null) {
            model = createModel();
        }
        return model;
    }

    protected M getModel(boolean showLoading) {
        if (showLoading && view != null) {
            view.showDefaultLoading();
        }
        return getModel();
    }

    protected V getView() {
        return view;
    }

    protected <T> void execute(Observable<T> observable, Observer<? super T> observer) {
        disposables.add(observable.subscribe(observer::onNext, observer::onError, observer::onComplete));
    }

    protected void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }

    /**
     * Called by BaseActivity after its loading view was removed.
     */
    public void onHideLoading() {
    }

    @Override
    public void attachView(V v) {
        view = v;
    }

    @Override
    public void onViewDestroyed() {
        view = null;
    }

    @Override
    public void releaseResources() {
        disposables.clear();
    }
}
