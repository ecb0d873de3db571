package com.bratenor.huotu.base.listener;

import android.view.View;

/**
 * 列表子控件点击: record rows use onLikeClick / onContentClick, comment rows onItemChildClick /
 * onItemChildLongClick.
 */
public interface OnItemChildClickListener {

    default void onLikeClick(View view, int position) {
    }

    default void onContentClick(View view, int position) {
    }

    default void onItemChildClick(View view, int position) {
    }

    default void onItemChildLongClick(View view, int position) {
    }
}
