/*
 * Lists guide subjects for a single choice. A tap unchecks the previous subject, checks the tapped
 * one, redraws the list and passes the subject to the listener. Checked rows show green with white
 * text, the others white with grey text.
 */
package com.bratenor.huotu.guide;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.GuideEntity;

import java.util.List;

public class GuideAdapter extends BaseRecyclerAdapter<GuideEntity, BaseViewHolder> {
    private OnItemClickListener itemClickListener;
    /**
     * Last tapped subject; it starts null, so the first tap has nothing to uncheck.
     */
    private GuideEntity selectedEntity;

    public GuideAdapter(@Nullable List<GuideEntity> data) {
        super(R.layout.item_guide, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuideEntity item) {
        TextView textView = helper.getView(R.id.content);
        textView.setText(item.type);
        if (item.isChecked) {
            textView.setBackgroundResource(R.drawable.bg_big_radius_green);
            textView.setTextColor(Color.WHITE);
        } else {
            textView.setBackgroundResource(R.drawable.bg_big_radius_white);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.text_gray));
        }
        // The listener is set again on each bind so it refers to the item now in this row.
        textView.setOnClickListener(v -> onItemSelected(item, v));
    }

    // single selection: uncheck the previous subject before checking the new one
    private void onItemSelected(GuideEntity entity, View view) {
        if (selectedEntity != null) {
            selectedEntity.isChecked = false;
        }
        entity.isChecked = true;
        selectedEntity = entity;
        // The whole list rebinds because both the old and the new row change colour.
        notifyDataSetChanged();
        if (itemClickListener != null) {
            // Fires on every tap, including a repeat tap on the subject already chosen.
            itemClickListener.onItemClick(entity);
        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(GuideEntity guideEntity);
    }
}
