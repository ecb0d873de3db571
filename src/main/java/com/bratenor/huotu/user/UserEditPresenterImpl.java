/*
 * Drives the user-edit screen: each action gets an observable from the model that createModel
 * builds and subscribes a ResponseObserver to it. On both success and error the loading state is
 * hidden, and errors appear only as a toast, so the view hears only of success. The view may be
 * detached by the time a response arrives, so it is checked for null before each call. A
 * successful logout also clears the local user and broadcasts a LoginStatusChange so other parts
 * of the app can react.
 */
package com.bratenor.huotu.user;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BasePresenter;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.model.UserEditInfo;
import com.bratenor.huotu.model.event.LoginStatusChange;
import com.bratenor.huotu.utils.JsonUtils;
import com.bratenor.huotu.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

public class UserEditPresenterImpl extends BasePresenter<UserEditContract.UserEditView, UserEditContract.UserEditModel> implements UserEditContract.UserEditPresenter {

    /**
     * One serializer per presenter, used to turn UserEditInfo into the JSON string the model
     * sends.
     */
    private JsonUtils jsonUtils = new JsonUtils();

    UserEditPresenterImpl() {
    }

    protected UserEditContract.UserEditModel createModel() {
        return new UserEditModelImpl();
    }

    @Override
    public void updateInfo(String token, UserEditInfo info) {
        getModel(true)
                .updateInfo(token, jsonUtils.toJson(info))
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void response(Object obj) {
                        hideLoading();
                        if (getView() != null) {
                            // The view gets back the same info object that was sent; the server's
                            // reply object is ignored.
                            getView().onInfoUpdated(info);
                        }
                    }

                    @Override
                    public void error(BaseException e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    public void logout(String token) {
        getModel(true)
                .logout(token)
                .subscribe(new ResponseObserver<Object>() {
                    @Override
                    public void response(Object obj) {
                        hideLoading();
                        ToastUtils.show(R.string.logout_success);
                        // Local user data is cleared before the event is posted, so subscribers
                        // that react to it find the user already logged out.
                        UserManager.getInstance().logout();
                        LoginStatusChange change = new LoginStatusChange();
                        // Only the logout flag is set on the event.
                        change.logout = true;
                        EventBus.getDefault().post(change);
                        if (getView() != null){
                            getView().onLogoutSuccess();
                        }
                    }

                    @Override
                    public void error(BaseException e) {
                        hideLoading();
                        ToastUtils.show(e.getMessage());
                    }
                });
    }
}
