/*
 * Shows chosen images in a grid followed by an add cell. getItemCount adds one slot while fewer
 * than MAX_COUNT images are held, and that slot is bound with a null item, which convert treats as
 * the add cell. Clicks on a cell and on its delete button go to an optional OnImageClickListener
 * along with the adapter position. Adding or removing images redraws the whole grid.
 */
package com.bratenor.huotu.home.handle;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.utils.ImageLoaderUtils;

import java.util.List;

/**
 * Images chosen for a record, followed by an add cell while fewer than 9 are chosen.
 */
public class SignImageAdapter extends BaseRecyclerAdapter<Image, BaseViewHolder> {
    private static final int MAX_COUNT = 9;
    private OnImageClickListener onImageClickListener;

    public SignImageAdapter(@Nullable List<Image> data) {
        super(R.layout.item_sign_image, data);
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    @Override
    public int getItemCount() {
        // With 3 images the count is 4, the last being the add cell; with 9 it is 9 and no add
        // cell shows.
        return getData().size() < MAX_COUNT ? getData().size() + 1 : getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Images and the add cell share one view type; convert switches visibility instead.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The add cell has no item.
        convert(holder, getItem(position));
    }

    @Override
    protected void convert(BaseViewHolder helper, Image item) {
        boolean isAdd = item == null;
        // isAdd toggles the add marker and the delete button in opposite ways, so a cell never
        // shows both.
        helper.setGone(R.id.sign_image_add, !isAdd);
        helper.setGone(R.id.sign_image_delete, isAdd);
        ImageView imageView = helper.getView(R.id.sign_image);
        if (isAdd) {
            // Clearing the drawable keeps a recycled image cell's picture off the add cell.
            imageView.setImageDrawable(null);
        } else {
            ImageLoaderUtils.load(imageView, item.getPath());
        }
        // Listeners are set on every bind and read the position at click time, so they stay
        // correct after items shift; a click while no listener is set does nothing.
        helper.itemView.setOnClickListener(v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onImageClick(v, helper.getAdapterPosition(), item, isAdd);
            }
        });
        helper.setOnClickListener(R.id.sign_image_delete, v -> {
            if (onImageClickListener != null) {
                onImageClickListener.onDeleteClick(v, helper.getAdapterPosition());
            }
        });
    }

    // The add cell comes and goes with the count, so the whole grid is redrawn.
    @Override
    public void addAll(@Nullable List<Image> items) {
        if (items == null || items.isEmpty()) return;
        getData().addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public void remove(int position) {
        getData().remove(position);
        notifyDataSetChanged();
    }

    public interface OnImageClickListener {
        void onImageClick(View itemView, int position, Image image, boolean isAdd);

        void onDeleteClick(View view, int pos);
    }
}
