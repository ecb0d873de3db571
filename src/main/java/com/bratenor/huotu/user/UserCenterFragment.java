/*
 * Shows the user centre from UserManager's state, redrawing it in onResume so changes made on
 * other screens, such as signing in, appear on return. Taps either go to the presenter, for
 * renaming and logout, or open other activities. The presenter answers through onInfoUpdated and
 * onLogoutSuccess, which redraw through showUser.
 */
package com.bratenor.huotu.user;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseFragment;
import com.bratenor.huotu.login.LoginActivity;
import com.bratenor.huotu.model.User;
import com.bratenor.huotu.model.UserEditInfo;
import com.bratenor.huotu.utils.UserManager;

/**
 * User centre page (fourth tab): the signed-in user's name (a tap edits it) and logout, or a tap
 * to sign in; the settings and widget entries.
 */
public class UserCenterFragment extends BaseFragment<UserEditPresenterImpl, UserEditContract.UserEditView>
        implements UserEditContract.UserEditView {

    private TextView mUserName;
    private View mLogout;

    @Override
    protected UserEditPresenterImpl createPresenter() {
        return new UserEditPresenterImpl();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_user_center;
    }

    @Override
    protected void onViewReady(View rootView, Bundle savedInstanceState) {
        super.onViewReady(rootView, savedInstanceState);
        mUserName = rootView.findViewById(R.id.user_name);
        mLogout = rootView.findViewById(R.id.logout);
        mUserName.setOnClickListener(v -> onUserClick());
        // The token is read at tap time, not at setup, so it is the current one.
        mLogout.setOnClickListener(v -> presenter.logout(UserManager.getInstance().getToken()));
        rootView.findViewById(R.id.user_setting).setOnClickListener(v -> navigateTo(SettingActivity.class));
        rootView.findViewById(R.id.user_widget).setOnClickListener(v -> navigateTo(WidgetSkinActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        showUser();
    }

    private void showUser() {
        // The name text and the logout button follow one test: a signed-out user sees the sign-in
        // text and no logout button.
        User user = UserManager.getInstance().isLogin() ? UserManager.getInstance().getUser() : null;
        mUserName.setText(user != null ? user.username : getString(R.string.user_login));
        mLogout.setVisibility(user != null ? View.VISIBLE : View.GONE);
    }

    private void onUserClick() {
        if (!UserManager.getInstance().isLogin()) {
            navigateTo(LoginActivity.class);
            return;
        }
        EditText edit = new EditText(activity);
        // The dialog starts from the shown text, which is the user name here because signed-out
        // users returned above.
        edit.setText(mUserName.getText());
        new AlertDialog.Builder(activity)
                .setTitle(R.string.user_edit_name)
                .setView(edit)
                .setNegativeButton(R.string.dialog_cancel, null)
                .setPositiveButton(R.string.dialog_ok, (dialog, which) -> {
                    UserEditInfo info = new UserEditInfo();
                    // The entry is trimmed; an empty entry is sent as an empty name.
                    info.username = edit.getText().toString().trim();
                    presenter.updateInfo(UserManager.getInstance().getToken(), info);
                })
                .show();
    }

    @Override
    public void onInfoUpdated(UserEditInfo info) {
        User user = UserManager.getInstance().getUser();
        user.username = info.username;
        // The changed user is stored by calling login again with the unchanged token, so
        // UserManager holds the new name before showUser reads it.
        UserManager.getInstance().login(UserManager.getInstance().getToken(), user);
        showUser();
    }

    @Override
    public void onLogoutSuccess() {
        showUser();
    }
}
