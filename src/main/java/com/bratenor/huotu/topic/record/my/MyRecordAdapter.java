/*
 * Binds RecordItemEntity rows into the item_my_record layout. It writes the date line itself and
 * hands the remaining fields, the image grid and image-tap forwarding to the shared
 * RecordItemBinder.
 */
package com.bratenor.huotu.topic.record.my;

import android.support.annotation.Nullable;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.utils.TimeUtils;

import java.util.List;

public class MyRecordAdapter extends BaseRecyclerAdapter<RecordItemEntity, BaseViewHolder> {

    public MyRecordAdapter(@Nullable List<RecordItemEntity> data) {
        super(R.layout.item_my_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordItemEntity item) {
        // Joins the month string and the date string from the same createTime with one space; hour
        // and minute go to a separate view in RecordItemBinder.
        String datePoint = TimeUtils.getDateMonthStr(item.createTime) + " "
                + TimeUtils.getDateStr(item.createTime);
        helper.setText(R.id.time_date, datePoint);

        RecordItemBinder.getInstance().bindItem(this, helper, item);
    }

}
