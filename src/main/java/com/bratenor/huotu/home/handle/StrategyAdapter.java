/*
 * Binds each StrategyDetail to an item_strategy row that shows only its title; the list may be
 * null when the adapter is created.
 */
package com.bratenor.huotu.home.handle;

import android.support.annotation.Nullable;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.StrategyDetail;

import java.util.List;

/**
 * Sign strategies, one title per row.
 */
public class StrategyAdapter extends BaseRecyclerAdapter<StrategyDetail, BaseViewHolder> {

    public StrategyAdapter(@Nullable List<StrategyDetail> data) {
        super(R.layout.item_strategy, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StrategyDetail item) {
        // The id and content of the strategy are not shown in the row.
        helper.setText(R.id.strategy_title, item.title);
    }
}
