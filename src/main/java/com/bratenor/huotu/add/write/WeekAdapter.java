/*
 * Shows a list of WeekStatus items as toggle chips: convert paints a row green with white text
 * when its item is checked and light with grey text otherwise. A tap flips the item's checked flag
 * in the data itself, rebinds that row and tells the listener whether every item is now checked.
 * getCheckedItems reads the same flags back.
 */
package com.bratenor.huotu.add.write;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.WeekStatus;

import java.util.ArrayList;
import java.util.List;

public class WeekAdapter extends BaseRecyclerAdapter<WeekStatus, BaseViewHolder> {
    /**
     * Reused result of getCheckedItems; each call clears and refills it, so a caller that keeps
     * the list sees it change on the next call.
     */
    private List<WeekStatus> checkedList;
    private WeekChangeListener changeListener;

    public WeekAdapter( @Nullable List<WeekStatus> data) {
        super(R.layout.item_week, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, WeekStatus item) {
        TextView content = holder.getView(R.id.content);
        if (item.checked) {
            content.setBackgroundResource(R.drawable.bg_radius_green);
            content.setTextColor(Color.WHITE);
        }else {
            content.setBackgroundResource(R.drawable.bg_light);
            content.setTextColor(ContextCompat.getColor(mContext, R.color.color_99));
        }
        content.setText(item.title);
        // The handler captures this bind's item and holder; since rows are recycled, convert sets
        // a new handler on every bind, replacing the old one.
        content.setOnClickListener(v->{
            toggleChecked(item, holder, v);
        });
    }

    private void toggleChecked(WeekStatus item, BaseViewHolder holder, View v) {
        item.checked = !item.checked;
        notifyItemChanged(holder.getAdapterPosition());
        if (changeListener != null) {
            changeListener.onChanged(isAllChecked());
        }

    }

    /**
     * Scans all data; an empty list counts as all checked. Example: Mon checked, Tue not checked
     * gives false at Tue.
     */
    private boolean isAllChecked() {
        for (WeekStatus h : getData()) {
            if (!h.checked) {
                return false;
            }
        }
        return true;
    }

    public List<WeekStatus> getCheckedItems() {

        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }else {
            checkedList.clear();
        }
        for (WeekStatus h : getData()) {
            if (h.checked) {
                checkedList.add(h);
            }
        }
        return checkedList;
    }

    public void setChangeListener(WeekChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface WeekChangeListener{
        void onChanged(boolean isAllChecked);
    }
}
