/*
 * Base for fragments that load data into a subclass-built view with a network status indicator and
 * optional paging. onCreateView builds the view, wires the indicator, and starts the first load.
 * The indicator's retry goes back to loadDataWithIndicator through FragmentLoadCallback. A single
 * dataLoaded flag gates both first loads and load-more: once set, further calls return at once
 * until resetLoadState clears it. Paging starts from LoadMoreScrollListener when a RecyclerView
 * passed to setRecyclerView stops scrolling on its last item.
 */
package com.minovex.color.common.ui;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.content.NetworkStatusView;
import com.minovex.library.base.ViewUtils;

public abstract class BaseLoadDataFragment extends BaseFragment {

    public View contentView;

    private NetworkStatusView loadingIndicator;
    /**
     * Set when a load or load-more starts and cleared only by resetLoadState; it is not reset in
     * onDestroyView.
     */
    private boolean dataLoaded;

    public RecyclerView recyclerView;

    private class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
        @Override
        public void onScrollStateChanged(final RecyclerView recyclerView, int newState) {
            // Acts only when scrolling has stopped, no load is claimed, and the subclass allows
            // paging.
            if (newState == RecyclerView.SCROLL_STATE_IDLE && !dataLoaded && canLoadMore()) {
                LinearLayoutManager layoutManager;
                int lastVisibleItem, totalItemCount;
                // Requires a LinearLayoutManager (or subclass) and a non-null adapter on the
                // RecyclerView, or the cast or the count call fails.
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                totalItemCount = recyclerView.getAdapter().getItemCount();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // Fires only when the final item is visible: with 20 items, last visible index 19
                // calls loadMore, while 18 does not.
                if (lastVisibleItem == totalItemCount - 1) {
                    loadMore();
                }
            }
        }
    }

    /**
     * Needs contentView to hold a view with id network_indicator, so it must run after
     * createContentView, as in onCreateView.
     */
    private void setupIndicator() {
        View indicator = ViewUtils.findView(contentView,
                R.id.network_indicator);
        this.loadingIndicator = new NetworkStatusView(indicator);
        this.loadingIndicator.setRetryListener(new FragmentLoadCallback(this));
        this.loadingIndicator.setTextColor(Color.BLACK);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    protected boolean canLoadMore() {
        return false;
    }

    protected void onLoadStart() {
    }

    protected void onLoadMore() {
    }

    protected final void loadData(boolean showLoadingIndicator) {
        if (dataLoaded) {
            return;
        }
        // The flag is claimed before onLoadStart runs, so a second call made from inside
        // onLoadStart is ignored.
        dataLoaded = true;
        if (showLoadingIndicator) {
            this.loadingIndicator.showLoading();
        }
        onLoadStart();
    }

    protected final void loadDataWithIndicator() {
        loadData(true);
    }

    /**
     * Paging shares the same flag as the first load but shows no loading indicator.
     */
    protected final void loadMore() {
        if (dataLoaded) {
            return;
        }
        dataLoaded = true;
        onLoadMore();
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = createContentView(inflater, container);
        setupIndicator();
        // Because dataLoaded survives onDestroyView, a recreated view starts no new load while the
        // flag is still set.
        loadDataWithIndicator();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.loadingIndicator != null) {
            this.loadingIndicator.release();
            // Nulled so a later resetLoadState, after the view is gone, only clears the flag.
            this.loadingIndicator = null;
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // A null argument clears the field without adding a listener; each non-null call adds a
        // further listener to that RecyclerView.
        if (recyclerView != null) {
            this.recyclerView.addOnScrollListener(new LoadMoreScrollListener());
        }
    }

    /**
     * Reopens both loadData and loadMore. It also hides the indicator, and it clears the error
     * state when isResetError is true.
     */
    public final void resetLoadState(boolean isResetError) {
        dataLoaded = false;
        if (loadingIndicator != null) {
            loadingIndicator.updateVisibility(false);
            if (isResetError) {
                loadingIndicator.showErrorState(false);
            }
        }
    }
}
