/*
 * Fills one record row's views from a RecordItemEntity: message, like and comment counts, time,
 * lock state and image grid. Adapters share it through a single lazily created instance. A tap on
 * any image in the grid is forwarded to the owning adapter's item click listener with the row's
 * position, so image taps act like row taps.
 */
package com.bratenor.huotu.topic.record.my;

import android.view.View;

import com.jaeger.ninegridimageview.NineGridImageView;
import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.topic.ImageGridAdapter;
import com.bratenor.huotu.utils.TimeUtils;

import java.util.List;

/**
 * <p>
 *     记录列表项绑定
 * </p>
 */
public class RecordItemBinder {
    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and
     * class initialisation makes that happen once without explicit locking.
     */
    private static final class InstanceHolder {
        private static final RecordItemBinder instance = new RecordItemBinder();
    }

    public static RecordItemBinder getInstance() {
        return InstanceHolder.instance;
    }

    private RecordItemBinder() {}

    public void bindItem(BaseRecyclerAdapter adapter, BaseViewHolder helper, RecordItemEntity item) {
        try {
            helper.setText(R.id.message, item.message);
            helper.setText(R.id.like_count, item.likeNum + "");
            helper.setText(R.id.comment_count, item.commentNum + "");
            helper.setText(R.id.time, TimeUtils.getHourAndMin(item.createTime));
            // The lock box is checked only when isOpen equals 1; any other value, including 0,
            // leaves it unchecked.
            helper.setChecked(R.id.lock, item.isOpen == 1);


            // A new ImageGridAdapter is made on every bind, so each bind installs its own click
            // listener capturing this call's adapter and holder.
            ImageGridAdapter imageAdapter = new ImageGridAdapter();
            NineGridImageView nineGridView = helper.getView(R.id.image_list);
            nineGridView.setAdapter(imageAdapter);
            // A null or empty image list hides the grid with GONE so it takes no space in the row.
            if (item.imageList != null && !item.imageList.isEmpty()) {
                nineGridView.setVisibility(View.VISIBLE);
                nineGridView.setImagesData(item.imageList);
            } else {
                nineGridView.setVisibility(View.GONE);
            }
            imageAdapter.setOnImageClickListener((pos, list) -> onImageItemClick(adapter, helper, pos, list));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void onImageItemClick(BaseRecyclerAdapter adapter, BaseViewHolder helper, int pos, List list) {
        if (adapter.getOnItemClickListener() != null) {
            // Reads getAdapterPosition at click time rather than a position captured at bind, so
            // the index follows later insertions and removals. The tapped image index and the
            // image list are not passed on.
            adapter.getOnItemClickListener().onItemClick(adapter, helper.itemView, helper.getAdapterPosition());
        }
    }
}
