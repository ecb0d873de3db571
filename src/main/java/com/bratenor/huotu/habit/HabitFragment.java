package com.bratenor.huotu.habit;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseFragment;
import com.bratenor.huotu.base.Contracts;

/**
 * Habits list page (second tab).
 */
public class HabitFragment extends BaseFragment {

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_habit;
    }
}
