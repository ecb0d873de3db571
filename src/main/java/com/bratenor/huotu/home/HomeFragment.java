package com.bratenor.huotu.home;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseFragment;
import com.bratenor.huotu.base.Contracts;

/**
 * Today's habits page (first tab).
 */
public class HomeFragment extends BaseFragment {

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_home;
    }
}
