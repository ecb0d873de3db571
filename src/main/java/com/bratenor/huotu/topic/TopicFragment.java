package com.bratenor.huotu.topic;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseFragment;
import com.bratenor.huotu.base.Contracts;

/**
 * Topics page (third tab).
 */
public class TopicFragment extends BaseFragment {

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_topic;
    }
}
