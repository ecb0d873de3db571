/*
 * Shows a subject's items as toggles and keeps checkedItems in step with them while binding. A tap
 * flips the item's flag and rebinds that row. convert then adds the item to checkedItems or
 * removes it. It also tells the listener whether anything is checked, which enables or disables
 * Next.
 */
package com.bratenor.huotu.guide;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.GuideItemEntity;

import java.util.ArrayList;
import java.util.List;

public class GuideChildAdapter extends BaseRecyclerAdapter<GuideItemEntity, BaseViewHolder> {
    /**
     * Changed only in convert, so it holds the checked items among rows bound so far;
     * getCheckedItems returns this same list.
     */
    private List<GuideItemEntity> checkedItems = new ArrayList<>();
    private OnChangeListener onChangeListener;


    public GuideChildAdapter(@Nullable List<GuideItemEntity> data) {
        super(R.layout.item_guide_child, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideItemEntity item) {
        TextView textView = helper.getView(R.id.content);
        textView.setTextColor(Color.WHITE);
        textView.setText(item.title);
        if (item.isChecked) {
            textView.setBackgroundResource(R.drawable.bg_radius_green);
            // The contains check keeps an item from being added twice when its row rebinds.
            if (!checkedItems.contains(item)) {
                checkedItems.add(item);
            }
        } else {
            textView.setBackgroundResource(R.drawable.bg_radius_white_line);
            checkedItems.remove(item);
        }
        textView.setOnClickListener(v -> onItemToggled(item, helper, v));
        if (onChangeListener != null) {
            // Reported on every bind, not only when the answer changes.
            onChangeListener.onChange(!checkedItems.isEmpty());
        }
    }

    private void onItemToggled(GuideItemEntity item, BaseViewHolder helper, View view) {
        item.isChecked = !item.isChecked;
        // The position is read at tap time so the rebind hits the row's current place.
        notifyItemChanged(helper.getAdapterPosition());
    }

    public List<GuideItemEntity> getCheckedItems() {
        return checkedItems;
    }

    public void setOnChangeListener(OnChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface OnChangeListener {
        void onChange(boolean enableNext);
    }
}
