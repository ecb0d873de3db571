package com.bratenor.huotu.base.rx;

import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.BaseResponse;
import com.bratenor.huotu.model.event.UserInvalid;
import com.bratenor.huotu.utils.L;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

public class RxHelper {

    /**
     * Errors that reach no observer (e.g. after dispose) are only logged instead of crashing.
     */
    public static void init() {
        RxJavaPlugins.setErrorHandler(e -> L.e("TAG_RX", "undeliverable error: " + e));
    }

    /**
     * Unwraps the server envelope: code 0 gives data, 401 posts UserInvalid, any other code or
     * error fails with BaseException. Runs on io, results on the main thread.
     */
    public static <T> Observable<T> wrap(Observable<BaseResponse<T>> source) {
        return source.flatMap(RxHelper::unwrap)
                .onErrorResumeNext((Throwable e) -> Observable.<T>error(
                        e instanceof BaseException ? e : new BaseException(e)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T> Observable<T> unwrap(BaseResponse<T> response) {
        if (response.code == 0) {
            return Observable.just(response.data);
        }
        if (response.code == 401) {
            EventBus.getDefault().post(new UserInvalid(response.message));
        }
        return Observable.error(new BaseException(response.code, response.message));
    }
}
