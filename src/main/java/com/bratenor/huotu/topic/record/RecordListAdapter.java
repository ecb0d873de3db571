/*
 * Binds each RecordItemEntity to an item_record_list row and routes taps to the adapter's
 * item-child listener, giving it the row's position at tap time. Every bind installs a fresh
 * ImageGridAdapter and fresh click listeners, since a row is reused for other records and must not
 * keep the previous record's handlers.
 */
package com.bratenor.huotu.topic.record;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bratenor.huotu.R;
import com.bratenor.huotu.base.adapter.BaseRecyclerAdapter;
import com.bratenor.huotu.base.adapter.BaseViewHolder;
import com.bratenor.huotu.model.Image;
import com.bratenor.huotu.model.RecordItemEntity;
import com.bratenor.huotu.topic.ImageGridAdapter;
import com.bratenor.huotu.utils.TimeUtils;
import com.bratenor.huotu.utils.UserManager;
import com.jaeger.ninegridimageview.NineGridImageView;

import java.util.List;

/**
 * Rows of records: author, time, message, images and likes. A tap on the like icon or count fires
 * onLikeClick, a tap on the message, the images or the comment count fires onContentClick.
 */
public class RecordListAdapter extends BaseRecyclerAdapter<RecordItemEntity, BaseViewHolder> {

    public RecordListAdapter(@Nullable List<RecordItemEntity> data) {
        super(R.layout.item_record_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordItemEntity item) {
        helper.setImageUrl(R.id.cover, item.cover);
        // The shown name comes from UserManager, which is given both the name and the device id.
        helper.setText(R.id.user_name, UserManager.getInstance().getOtherUserName(item.userName, item.deviceId));
        helper.setText(R.id.time, TimeUtils.getFriendlyTimeSpanByNow(item.createTime));
        helper.setText(R.id.message, item.message);
        helper.setText(R.id.like_count, String.valueOf(item.likeNum));
        helper.setText(R.id.comment_count, String.valueOf(item.commentNum));
        ImageView likeImg = helper.getView(R.id.like_img);
        // item.like picks the filled or empty icon while the count beside it comes from likeNum,
        // so both fields must change together when a like is toggled.
        likeImg.setImageResource(item.like ? R.mipmap.icon_like : R.mipmap.icon_un_like);

        NineGridImageView<Image> imageList = helper.getView(R.id.image_list);
        ImageGridAdapter imageAdapter = new ImageGridAdapter();
        // A tap on any image is reported as a content tap on the grid view, not as an image tap,
        // so the listener handles it like a tap on the message.
        imageAdapter.setOnImageClickListener((position, images) -> onContentClick(helper, imageList));
        imageList.setAdapter(imageAdapter);
        // A null or empty image list hides the grid with GONE, so it takes no space in the row.
        if (item.imageList != null && !item.imageList.isEmpty()) {
            imageList.setVisibility(View.VISIBLE);
            imageList.setImagesData(item.imageList);
        } else {
            imageList.setVisibility(View.GONE);
        }

        helper.setOnClickListener(R.id.like_img, v -> onLikeClick(helper, v));
        helper.setOnClickListener(R.id.like_count, v -> onLikeClick(helper, v));
        helper.setOnClickListener(R.id.message, v -> onContentClick(helper, v));
        helper.setOnClickListener(R.id.comment_count, v -> onContentClick(helper, v));
    }

    private void onLikeClick(BaseViewHolder helper, View view) {
        if (getOnItemChildClickListener() != null) {
            // getAdapterPosition is read at tap time, so the position stays right after rows above
            // are inserted or removed; it can be RecyclerView.NO_POSITION while the row is being
            // removed. Nothing happens when no listener is set.
            getOnItemChildClickListener().onLikeClick(view, helper.getAdapterPosition());
        }
    }

    private void onContentClick(BaseViewHolder helper, View view) {
        if (getOnItemChildClickListener() != null) {
            getOnItemChildClickListener().onContentClick(view, helper.getAdapterPosition());
        }
    }
}
