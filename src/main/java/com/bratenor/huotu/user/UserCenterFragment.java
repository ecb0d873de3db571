package com.bratenor.huotu.user;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseFragment;
import com.bratenor.huotu.base.Contracts;

/**
 * User centre page (fourth tab).
 */
public class UserCenterFragment extends BaseFragment {

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_user_center;
    }
}
