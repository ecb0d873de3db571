/*
 * Thin Glide wrappers that load a drawable resource or a url into an ImageView. The given drawable
 * is shown while loading and again if loading fails. Glide.with(view) ties each request to the
 * view's lifecycle.
 */
package com.bratenor.huotu.utils;

import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.bratenor.huotu.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 图片加载 (Glide)
 */
public class ImageLoaderUtils {

    public static void load(ImageView view, @DrawableRes int resId) {
        Glide.with(view).load(resId).into(view);
    }

    /** A picture with no url, or one that fails to load, shows the plain default_avatar. */
    public static void load(ImageView view, String url) {
        load(view, url, R.mipmap.default_avatar);
    }

    public static void load(ImageView view, String url, @DrawableRes int placeholder) {
        Glide.with(view).load(url).apply(new RequestOptions().placeholder(placeholder).error(placeholder)).into(view);
    }

    /**
     * circleCropTransform cuts the loaded picture into a circle before it is shown in the view.
     */
    public static void loadAsCircle(ImageView view, String url, @DrawableRes int placeholder) {
        Glide.with(view).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder))
                .into(view);
    }
}
