/*
 * Holds one RecyclerView row and lets an adapter fill it by view id through chained setters. Each
 * setter gets its view from getView, which searches the row only on the first request for an id
 * and then serves it from a cache; every setter returns the holder so calls can be chained.
 */
package com.bratenor.huotu.base.adapter;

import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.huotu.utils.ImageLoaderUtils;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * Views found in this row, keyed by view id and filled lazily by getView.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a caller that asks for the wrong view type fails with
        // ClassCastException where it assigns the result.
        return (V) view;
    }

    public BaseViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public BaseViewHolder setText(@IdRes int viewId, @StringRes int strId) {
        TextView view = getView(viewId);
        view.setText(strId);
        return this;
    }

    /**
     * The view under viewId must implement Checkable, such as a CheckBox.
     */
    public BaseViewHolder setChecked(@IdRes int viewId, boolean checked) {
        ((Checkable) getView(viewId)).setChecked(checked);
        return this;
    }

    public BaseViewHolder setImageUrl(@IdRes int viewId, String url) {
        ImageView view = getView(viewId);
        ImageLoaderUtils.load(view, url);
        return this;
    }

    public BaseViewHolder setGone(@IdRes int viewId, boolean gone) {
        getView(viewId).setVisibility(gone ? View.GONE : View.VISIBLE);
        return this;
    }

    public BaseViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
