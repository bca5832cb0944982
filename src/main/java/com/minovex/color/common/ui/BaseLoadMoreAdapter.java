/*
 * RecyclerView adapter base that shows one animated footer row while a load-more is in progress.
 * startLoadingMore and stopLoadingMore toggle a flag, and getItemCount reports a single row only
 * while that flag is set. That row gets the footer view type. Its holder inflates item_foot_view
 * and starts the row's frame animation when bound.
 */
package com.minovex.color.common.ui;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BaseLoadMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Constant so it can serve as a case label in onCreateViewHolder; it must differ from the -1
     * returned for other rows.
     */
    protected final int footViewType = 9990;

    /**
     * Only read through isLoadingMore, which decides both the row count and the footer type.
     */
    private boolean loadingMore;

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void stopLoadingMore() {
        this.loadingMore = false;
    }

    public void startLoadingMore() {
        this.loadingMore = true;
    }

    @Override
    public int getItemCount() {
        if (isLoadingMore()) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // While loading, the footer is the last position; here that is position 0 of a count of 1.
        // Every other position gets -1, for which onCreateViewHolder returns null.
        if (isLoadingMore() && position == getItemCount() - 1) {
            return footViewType;
        }
        return -1;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case footViewType: {
                return new FootViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_foot_view, parent, false));
            }
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == footViewType) {
            // Requires the item_foot_view root to be an ImageView whose drawable is an
            // AnimationDrawable; otherwise a cast throws.
            ImageView imageView = (ImageView) ((FootViewHolder) holder).itemView;
            AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
            animationDrawable.start();
        }
    }

    private class FootViewHolder extends RecyclerView.ViewHolder {
        public FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
