/*
 * Passes every adapter call through to a wrapped RecyclerView adapter with positions unchanged.
 * AdInjectingAdapter extends it and overrides the count, view type, create and bind methods to
 * account for its ad rows. The constructor attaches an observer to the wrapped adapter that
 * re-raises each of its change events through this adapter's own notify methods. Observers
 * registered on this adapter are handed to the wrapped one.
 */
package com.lanvalin.wallpapersapipexel.util;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class DelegatingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> wrapped;

    public DelegatingAdapter(RecyclerView.Adapter<RecyclerView.ViewHolder> target) {
        this.wrapped = target;

        // Range events are re-raised with the wrapped adapter's own positions and counts, without
        // any shifting.
        target.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }
        });
    }

    /**
     * Count, ids and view types come straight from the wrapped adapter. A subclass that adds rows
     * must override the ones it changes.
     */
    public int getItemCount() {
        return wrapped.getItemCount();
    }

    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        wrapped.onAttachedToRecyclerView(recyclerView);
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        wrapped.onBindViewHolder(holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return wrapped.onCreateViewHolder(parent, viewType);
    }

    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        wrapped.onDetachedFromRecyclerView(recyclerView);
    }

    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        return wrapped.onFailedToRecycleView(holder);
    }

    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewAttachedToWindow(holder);
    }

    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        wrapped.onViewDetachedFromWindow(holder);
    }

    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        wrapped.onViewRecycled(holder);
    }

    /**
     * Registration and removal both go to the wrapped adapter, so an observer added here receives
     * the wrapped adapter's notifications directly.
     */
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        wrapped.registerAdapterDataObserver(observer);
    }

    /**
     * Stable ids are set on this adapter, which the list asks, and on the wrapped adapter.
     */
    public void setHasStableIds(boolean hasStableIds) {
        super.setHasStableIds(hasStableIds);
        wrapped.setHasStableIds(hasStableIds);
    }

    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        wrapped.unregisterAdapterDataObserver(observer);
    }
}
