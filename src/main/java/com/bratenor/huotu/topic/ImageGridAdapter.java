/*
 * Adapter for a nine-cell image grid: Glide loads each Image by its path, and a tap is forwarded
 * to the single listener with its index and the full image list.
 */
package com.bratenor.huotu.topic;

import android.content.Context;
import android.widget.ImageView;

import com.bratenor.huotu.model.Image;
import com.bumptech.glide.Glide;
import com.jaeger.ninegridimageview.NineGridImageViewAdapter;

import java.util.List;

/**
 * Loads a record's images into the nine-cell grid and reports taps with the whole list.
 */
public class ImageGridAdapter extends NineGridImageViewAdapter<Image> {
    private OnImageClickListener onImageClickListener;

    @Override
    protected void onDisplayImage(Context context, ImageView imageView, Image image) {
        Glide.with(context).load(image.getPath()).into(imageView);
    }

    @Override
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<Image> list) {
        // Without a listener a tap does nothing.
        if (onImageClickListener != null) {
            onImageClickListener.onImageClick(index, list);
        }
    }

    public void setOnImageClickListener(OnImageClickListener onImageClickListener) {
        this.onImageClickListener = onImageClickListener;
    }

    /**
     * position is the index of the tapped cell within images.
     */
    public interface OnImageClickListener {
        void onImageClick(int position, List<Image> images);
    }
}
