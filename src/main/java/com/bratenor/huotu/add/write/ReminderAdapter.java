/*
 * Shows the reminder times followed by one extra add cell, and reports taps to an
 * OnItemActionListener. The add cell sits at the position just past the data, and convert shows it
 * as "+". A tap on a time calls onItemClick, and a tap on the add cell calls onAddClick.
 */
package com.bratenor.huotu.add.write;

import android.support.annotation.NonNull;
import android.view.View;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;

import java.util.List;

/**
 * Reminder times ("HH:mm"), followed by an add cell. Tapping a time removes it.
 */
public class ReminderAdapter extends BaseRecyclerAdapter<String, BaseViewHolder> {
    private OnItemActionListener onItemActionListener;

    public ReminderAdapter(List<String> times) {
        super(R.layout.item_reminder, times);
    }

    public void setOnItemActionListener(OnItemActionListener onItemActionListener) {
        this.onItemActionListener = onItemActionListener;
    }

    public List<String> getTimes() {
        return getData();
    }

    public void addTime(String time) {
        addItem(time);
    }

    /**
     * The position must lie among the times, not on the add cell; removing notifies the list.
     */
    public void handleItemClick(int position) {
        remove(position);
    }

    @Override
    public int getItemCount() {
        // One more than the number of times, for the add cell; with no times the list shows just
        // "+".
        return getData().size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The add cell has no item.
        convert(holder, getItem(position));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.reminder_time, item == null ? "+" : item);
        // Replaces the click listener the base adapter set when it created the holder, so taps go
        // to onCellClick instead of an OnItemClickListener.
        helper.itemView.setOnClickListener(v -> onCellClick(v, helper.getAdapterPosition()));
    }

    private void onCellClick(View view, int position) {
        if (onItemActionListener == null || position < 0) {
            return;
        }
        if (position < getData().size()) {
            onItemActionListener.onItemClick(view, position);
        } else {
            onItemActionListener.onAddClick();
        }
    }

    public interface OnItemActionListener {
        void onItemClick(View view, int position);

        void onAddClick();
    }
}
