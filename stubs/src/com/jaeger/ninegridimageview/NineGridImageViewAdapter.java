// Stand-in for NineGridImageView's adapter (com.jaeger.ninegridimageview), which is not served.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {

    /** Shows one item in its ImageView. */
    protected abstract void onDisplayImage(Context context, ImageView imageView, T t);

    /** Called when the image at index is clicked; list is the whole data set. */
    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
    }

    /** Makes the ImageView for one cell. */
    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
