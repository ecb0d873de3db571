/*
 * Lists topics and opens the one tapped. createAdapter builds an inline adapter that shows each
 * MoodEntity's title and keeps it in a field. startLoad fetches the topic list and replaces the
 * adapter data. A tap passes the tapped MoodEntity to MouldRecordActivity.
 */
package com.bratenor.huotu.topic;

import android.os.Bundle;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.BaseListFragment;
import com.bratenor.huotu.base.Contracts;
import com.bratenor.huotu.base.ToastUtils;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.base.exception.BaseException;
import com.bratenor.huotu.base.net.HttpManager;
import com.bratenor.huotu.base.rx.ResponseObserver;
import com.bratenor.huotu.base.rx.RxHelper;
import com.bratenor.huotu.model.MoodEntity;
import com.bratenor.huotu.topic.record.list.MouldRecordActivity;

import java.util.List;

/**
 * Topics page (third tab). A tap opens the topic's records.
 */
public class TopicFragment extends BaseListFragment {
    private BaseRecyclerAdapter<MoodEntity, BaseViewHolder> adapter;

    @Override
    protected Contracts.Presenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fmt_topic;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter starts with no data; rows appear once startLoad's response arrives.
        adapter = new BaseRecyclerAdapter<MoodEntity, BaseViewHolder>(R.layout.item_topic, null) {
            @Override
            protected void convert(BaseViewHolder helper, MoodEntity item) {
                helper.setText(R.id.title, item.title);
            }
        };
        // The item is looked up by position when tapped, so it matches the data shown at that
        // moment.
        adapter.setOnItemClickListener((source, view, position) -> openTopic(adapter.getItem(position)));
        return adapter;
    }

    @Override
    public void startLoad() {
        super.startLoad();
        RxHelper.wrap(HttpManager.getInstance().getApiService().getTopicList())
                .subscribe(new ResponseObserver<List<MoodEntity>>() {
                    @Override
                    public void response(List<MoodEntity> list) {
                        // Each load replaces the whole list instead of appending to it. This
                        // relies on createAdapter having set the adapter field first.
                        adapter.setNewData(list);
                    }

                    @Override
                    public void error(BaseException e) {
                        // On failure the old data stays and only a toast is shown.
                        ToastUtils.show(e.getMessage());
                    }
                });
    }

    private void openTopic(MoodEntity mood) {
        Bundle bundle = new Bundle();
        // The mood is passed as a Serializable extra under the key EXTRA_MOOD_ENTITY.
        bundle.putSerializable("EXTRA_MOOD_ENTITY", mood);
        navigateTo(MouldRecordActivity.class, bundle);
    }
}
