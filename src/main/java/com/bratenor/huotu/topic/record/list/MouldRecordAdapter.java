/*
 * Binds each RecordItemEntity to an item_mould_record row: message fills the title text and cover
 * the icon image.
 */
package com.bratenor.huotu.topic.record.list;

import android.support.annotation.Nullable;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.RecordItemEntity;

import java.util.List;

public class MouldRecordAdapter extends BaseRecyclerAdapter<RecordItemEntity, BaseViewHolder> {

    /**
     * Data may be null; the row layout is fixed.
     */
    public MouldRecordAdapter(@Nullable List<RecordItemEntity> data) {
        super(R.layout.item_mould_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordItemEntity item) {
        helper.setText(R.id.title, item.message);
        helper.setImageUrl(R.id.icon, item.cover);
    }
}
