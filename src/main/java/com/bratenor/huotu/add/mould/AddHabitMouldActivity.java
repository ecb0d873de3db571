/*
 * Lists habit templates fetched from the server and sends the user on to the habit form. initPage
 * wires the custom entry, builds the list with TemplateAdapter and starts the template request. A
 * tapped row puts its HabitDetailEntity into the bundle for AddHabitWriteActivity, while the
 * custom entry opens the form with no extras.
 */
package com.bratenor.huotu.add.mould;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.add.write.AddHabitWriteActivity;
import com.bratenor.huotu.base.BaseActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.HabitDetailEntity;
import com.bratenor.huotu.utils.EventUtils;
import com.bratenor.huotu.utils.L;
import com.bratenor.huotu.view.GradientCircle;

import java.util.List;

/**
 * Start of adding a habit: the server's habit templates, each opening the habit form filled in
 * from it, and the custom entry, which opens the empty form.
 */
public class AddHabitMouldActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.act_add_mould;
    }

    @Override
    protected Contracts.Presenter createPresenter() {
        // No presenter; the template request is made straight from initPage.
        return null;
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View titleBarArea) {
        // enableBack makes the back button visible, and setBackIcon then only swaps its image for
        // the white arrow.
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
        RecyclerView list = findViewById(R.id.template_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        TemplateAdapter adapter = new TemplateAdapter();
        // The base adapter's click handler has already dropped NO_POSITION, and getItem returns
        // null for any position outside the data.
        adapter.setOnItemClickListener((a, view, position) -> onTemplateClick(adapter.getItem(position)));
        list.setAdapter(adapter);
        // The request starts when the page is set up. On success the templates replace the list's
        // data; on failure the error is only logged and the list stays empty.
        RxHelper.wrap(HttpManager.getInstance().getApiService().getHabitTemplates())
                .subscribe(new ResponseObserver<List<HabitDetailEntity>>() {
                    @Override
                    public void response(List<HabitDetailEntity> templates) {
                        adapter.setNewData(templates);
                    }

                    @Override
                    public void error(BaseException e) {
                        L.e(e.getMessage());
                    }
                });
    }

    private void onTemplateClick(HabitDetailEntity template) {
        Bundle b = new Bundle();
        // The whole template travels in the bundle as a Serializable under this key.
        b.putSerializable("EXTRA_DATA_HABIT_DETAIL", template);
        navigateTo(AddHabitWriteActivity.class, b);
    }

    private void onCustomClick(View view) {
        // The tap is recorded through EventUtils before the form opens with no bundle.
        EventUtils.event(EventUtils.KEY_HABITS_RECOMLIST_CUSTOM_CLICK);
        navigateTo(AddHabitWriteActivity.class);
    }

    private static class TemplateAdapter extends BaseRecyclerAdapter<HabitDetailEntity, BaseViewHolder> {
        TemplateAdapter() {
            // Starts with no data, since the base adapter turns null into an empty list until
            // setNewData arrives.
            super(R.layout.item_habit_template, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, HabitDetailEntity item) {
            // Expects item.content to be set. Color.parseColor throws IllegalArgumentException for
            // a colour string it cannot parse, and the circle gets the high colour first, then the
            // low.
            helper.setText(R.id.title, item.content.title);
            helper.setText(R.id.content, item.content.desc);
            ((GradientCircle) helper.getView(R.id.icon_bg)).setGradientColors(new int[]{
                    Color.parseColor(item.content.highColor), Color.parseColor(item.content.lowColor)});
        }
    }
}
