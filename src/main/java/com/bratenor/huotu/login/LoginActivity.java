/*
 * Signs the device in from a single button. login sends the device id; on success the returned
 * token and user go to UserManager, the caller gets RESULT_OK and the page closes. On failure only
 * a toast appears, and the page stays open for another try. The static opened flag is shared with
 * the code that opens this page and is reset in onDestroy.
 */
package com.bratenor.huotu.login;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.LoginEntity;
import com.bratenor.huotu.utils.UserManager;
import com.bratenor.huotu.utils.Utils;

/**
 * Signs this device in: the server issues a token for the device id, UserManager keeps it, and
 * the page closes.
 */
public class LoginActivity extends BaseActivity {
    /**
     * Set when an invalid token opens this page, cleared when it closes.
     */
    public static boolean opened;

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        findViewById(R.id.login).setOnClickListener(v -> login());
    }

    private void login() {
        RxHelper.wrap(HttpManager.getInstance().getApiService()
                .login(Utils.getDeviceId(getApplicationContext())))
                .subscribe(new ResponseObserver<LoginEntity>() {
                    @Override
                    public void response(LoginEntity result) {
                        UserManager.getInstance().login(result.token, result.user);
                        // RESULT_OK tells a page that started this one for a result that the login
                        // succeeded.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void error(BaseException e) {
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        opened = false;
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_login;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        // There is no presenter: the request is made directly from the activity.
        return null;
    }
}
