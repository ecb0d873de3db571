/*
 * Holds one list of items, inflates layoutResId for each row and leaves binding to the subclass's
 * convert. Positions below data.size() are items. Once addFooterView has been called, the one
 * position after them is a footer row, and getItemViewType, getItemCount and onCreateViewHolder
 * all follow that split. Row clicks go to the OnItemClickListener attached in onCreateViewHolder,
 * and the mutators notify RecyclerView of each change.
 */
package com.bratenor.huotu.base.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bratenor.huotu.base.listener.OnItemChildClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView适配器基类: one item layout, convert() binds each item; an optional footer row
 * follows the items.
 */
public abstract class BaseRecyclerAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * Item rows use type 0, so the footer gets this distinct value.
     */
    private static final int TYPE_FOOTER = -1;

    protected Context mContext;
    private final int layoutResId;
    /**
     * The list passed in is held as is, not copied, so outside changes to it appear here once
     * notified.
     */
    private List<T> data;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    public BaseRecyclerAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data == null ? new ArrayList<>() : data;
    }

    protected abstract void convert(K helper, T item);

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        mContext = recyclerView.getContext();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == TYPE_FOOTER) {
            // The one footer layout is reused for each footer holder. A view may have only one
            // parent, so it is first detached from any earlier one.
            if (footerLayout.getParent() != null) {
                ((ViewGroup) footerLayout.getParent()).removeView(footerLayout);
            }
            // Every holder is built as a plain BaseViewHolder, so K must be BaseViewHolder itself
            // for this cast to hold.
            return (K) new BaseViewHolder(footerLayout);
        }
        K holder = (K) new BaseViewHolder(LayoutInflater.from(mContext).inflate(layoutResId, parent, false));
        holder.itemView.setOnClickListener(v -> {
            // The position is read at click time because it can shift after inserts or removals;
            // NO_POSITION means the row is leaving the list.
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        // The footer row falls past data.size() and has no item to convert.
        if (position < data.size()) {
            convert(holder, data.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < data.size() ? 0 : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        // Example: 5 items plus a footer give 6 rows, with the footer at position 5.
        return data.size() + (footerLayout == null ? 0 : 1);
    }

    public List<T> getData() {
        return data;
    }

    @Nullable
    public T getItem(int position) {
        // Returns null outside 0 to size - 1 instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public void setNewData(@Nullable List<T> newData) {
        // The new list is held by reference, and null becomes an empty list.
        data = newData == null ? new ArrayList<>() : newData;
        notifyDataSetChanged();
    }

    public void addData(int position, T item) {
        data.add(position, item);
        notifyItemInserted(position);
    }

    public void addItemAt(int position, T item) {
        addData(position, item);
    }

    public void addItem(T item) {
        addData(data.size(), item);
    }

    public void addAll(@Nullable List<T> items) {
        // Nothing is inserted or notified for null or empty input.
        if (items == null || items.isEmpty()) return;
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void remove(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    public void addFooterView(View footer) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            footerLayout.setOrientation(LinearLayout.VERTICAL);
            footerLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            footerLayout.addView(footer);
            // The first footer adds a row at position data.size(). Later footers stack into the
            // same vertical layout without adding a row.
            notifyItemInserted(data.size());
        } else {
            footerLayout.addView(footer);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        onItemChildClickListener = listener;
    }

    public OnItemChildClickListener getOnItemChildClickListener() {
        return onItemChildClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }
}
