/*
 * Turns each user-edit action into a call on the shared HttpManager's API service, wrapped by
 * RxHelper; request cancelling comes from the RequestCanceller base class.
 */
package com.bratenor.huotu.user;

import com.bratenor.huotu.base.RequestCanceller;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.RxHelper;

import io.reactivex.Observable;

public class UserEditModelImpl extends RequestCanceller implements UserEditContract.UserEditModel {

    @Override
    public Observable<Object> updateInfo(String token, String jsonStrInfo) {
        // The info arrives already serialized, because the presenter converts it to JSON before
        // calling.
        return RxHelper.wrap(HttpManager.getInstance().getApiService().updateUserInfo(token, jsonStrInfo));
    }

    @Override
    public Observable<Object> logout(String token) {
        return RxHelper.wrap(HttpManager.getInstance().getApiService().logout(token));
    }
}
