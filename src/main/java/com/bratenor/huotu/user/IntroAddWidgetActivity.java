/*
 * Shows the act_intro_add_widget layout under a title bar with a white title from
 * title_how_to_add_widget, a white back icon and a gray background. The status bar is tinted the
 * same gray, and the page has no presenter or data of its own.
 */
package com.bratenor.huotu.user;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;

public class IntroAddWidgetActivity extends BaseActivity {

    @Override
    protected TitleBarBuilder createTitleBarHelper(View rootView) {
        return new TitleBarBuilder(rootView)
                .setTitleColor(Color.WHITE)
                .setTitle(R.string.title_how_to_add_widget)
                .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.text_gray))
                .enableBack()
                .setBackIcon(R.mipmap.icon_back_white);
    }

    @Override
    protected void initPage(@Nullable Bundle savedInstanceState) {
        // An alpha of 0 adds no darkening overlay, so the status bar shows exactly the gray used
        // for the title bar background.
        com.jaeger.library.StatusBarUtil.setColor(this, ContextCompat.getColor(getApplicationContext(), R.color.text_gray), 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_intro_add_widget;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        // No presenter: the page only displays static layout content.
        return null;
    }
}
