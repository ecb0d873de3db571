/*
 * Shows a paged list of the records that belong to one MoodEntity, and opens RecordDetailActivity
 * when a row is tapped. afterCreate takes the mood from the saved state, or else from a bundle
 * stored in the launching intent under pageTag. If the intent, the bundle or the mood is null, the
 * activity finishes without loading. Otherwise it disables pull-to-refresh, sets the title to the
 * mood's title and starts loading. startLoad and loadMore pass the mood's tid to the
 * RecordPresenter with a page size of 10, and onSaveInstanceState stores the mood so a recreated
 * activity skips the intent lookup.
 */
package com.bratenor.huotu.topic.record.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseListActivity;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.TitleBarBuilder;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.topic.record.RecordDetailActivity;

public class MyRecordActivity extends BaseListActivity {
    private MoodEntity mood;

    @Override
    protected Contracts.Presenter createPresenter() {
        return createListPresenter();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        MyRecordAdapter adapter = new MyRecordAdapter(null);
        // RecordItemBinder also forwards image taps inside a row to this listener, so tapping a
        // picture opens the same detail page as tapping the row.
        adapter.setOnItemClickListener((source, v, pos) -> openRecordDetail(adapter, source, v, pos));
        return adapter;
    }

    private void openRecordDetail(MyRecordAdapter adapter, BaseRecyclerAdapter source, View v, int pos) {
        // The record is looked up by position in the adapter built in createAdapter, not through
        // the source argument.
        RecordItemEntity record = adapter.getItem(pos);
        RecordDetailActivity.start(this, record);
    }

    protected MyRecordContract.RecordPresenter createListPresenter() {
        return new RecordPresenterImpl();
    }

    @Override
    protected TitleBarBuilder createTitleBarHelper(View rootView) {
        return new TitleBarBuilder(rootView)
                .setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bg))
                .enableBack();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Cleared before super.onCreate runs. Loading is started explicitly at the end of
        // afterCreate, once mood is known, because startLoad and loadMore read mood.tid.
        autoLoad = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void afterCreate(@Nullable Bundle savedInstanceState) {
        super.afterCreate(savedInstanceState);

        if (savedInstanceState != null) {
            mood = (MoodEntity) savedInstanceState.getSerializable("EXTRA_MOOD_ENTITY");
        } else {
            Intent intent = getIntent();
            if (intent == null) {
                finish();
                return;
            }

            Bundle bundle = intent.getBundleExtra(pageTag);
            if (bundle == null) {
                finish();
                return;
            }

            mood = (MoodEntity) bundle.getSerializable("EXTRA_MOOD_ENTITY");
        }

        if (mood == null) {
            finish();
            return;
        }

        listController.setRefreshEnabled(false);
        rootLayout.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.color_bg));
        titleBarHelper.setTitle(mood.title);
        // The first request asks for page 1; later pages arrive through loadMore with the index
        // the list base class supplies.
        startLoad();
    }

    @Override
    public void startLoad() {
        super.startLoad();
        ((MyRecordContract.RecordPresenter) presenter).requestRecords(mood.tid, 1, 10);
    }

    @Override
    public void loadMore(int pageIndex) {
        super.loadMore(pageIndex);
        ((MyRecordContract.RecordPresenter) presenter).requestRecords(mood.tid, pageIndex, 10);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the mood here lets afterCreate rebuild the page from savedInstanceState instead
        // of requiring the original intent again.
        outState.putSerializable("EXTRA_MOOD_ENTITY", mood);
    }
}
