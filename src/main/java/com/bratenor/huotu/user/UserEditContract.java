/*
 * Groups the user-edit screen's three interfaces: a model returning network observables, a view
 * told of results, and a presenter bound to that view that connects the two.
 */
package com.bratenor.huotu.user;

import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.model.UserEditInfo;

import io.reactivex.Observable;

public class UserEditContract {

    interface UserEditModel extends Contracts.Cancelable {
        Observable<Object> updateInfo(String token, String infoJson);

        Observable<Object> logout(String token);
    }

    interface UserEditView extends Contracts.BaseView {
        void onInfoUpdated(UserEditInfo info);

        void onLogoutSuccess();
    }

    interface UserEditPresenter extends Contracts.Presenter<UserEditView> {
        void updateInfo(String token, UserEditInfo info);

        void logout(String token);
    }

}
