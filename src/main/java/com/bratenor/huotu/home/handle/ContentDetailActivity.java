/*
 * Shows one StrategyDetail's title and content, read as a Serializable from the bundle stored in
 * the intent under pageTag. The page has a back-enabled title bar and no presenter.
 */
package com.bratenor.huotu.home.handle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.model.StrategyDetail;

/**
 * Shows one sign strategy: its title and content.
 */
public class ContentDetailActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_content_detail;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View titleBarArea) {
        // Only a back button is added to the title bar.
        return new TitleBarBuilder(titleBarArea).enableBack().build();
    }

    @Override
    protected void initPage(@Nullable Bundle savedState) {
        Bundle bundle = getIntent().getBundleExtra(pageTag);
        // A missing bundle or a missing detail closes the page at once, before any view is filled,
        // so the text views are never set from null.
        StrategyDetail detail = bundle == null ? null : (StrategyDetail) bundle.getSerializable("EXTRA_DATA_STRATEGY_DETAIL");
        if (detail == null) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.detail_title)).setText(detail.title);
        ((TextView) findViewById(R.id.detail_content)).setText(detail.content);
    }
}
