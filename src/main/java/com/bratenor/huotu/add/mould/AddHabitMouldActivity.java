package com.bratenor.huotu.add.mould;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.add.write.AddHabitWriteActivity;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.utils.EventUtils;

/**
 * Start of adding a habit. The custom entry opens the empty habit form.
 */
public class AddHabitMouldActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_mould;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View titleBarArea) {
        return new TitleBarBuilder(titleBarArea)
                .setTitle(R.string.title_add_goal)
                .setBackgroundColorRes(R.color.text_gray)
                .setTitleColor(Color.WHITE)
                .enableBack()
                .setBackIcon(R.mipmap.icon_back_white)
                .build();
    }

    @Override
    protected void initPage(@Nullable Bundle savedState) {
        findViewById(R.id.add_custom).setOnClickListener(this::onCustomClick);
    }

    private void onCustomClick(View view) {
        EventUtils.event("habits_recomlist_custom_click");
        navigateTo(AddHabitWriteActivity.class);
    }
}
