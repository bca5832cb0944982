/*
 * Reports row impressions on the result list. After each scroll it walks the visible adapter
 * positions. For each view type not yet in the fragment's shownViewTypes set, it records the type
 * and asks the adapter to send that type's show event.
 */
package com.minovex.color.ui.share;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

class RecommendScrollListener extends RecyclerView.OnScrollListener {
    final ShareResultFragment fragment;
    final LinearLayoutManager layoutManager;

    RecommendScrollListener(ShareResultFragment fragment, LinearLayoutManager layoutManager) {
        this.fragment = fragment;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int firstCompletelyVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        int lastCompletelyVisiblePosition = layoutManager.findLastVisibleItemPosition();
        for (int position = firstCompletelyVisiblePosition; position <= lastCompletelyVisiblePosition; position++) {
            int itemViewType = fragment.adapter.getItemViewType(position);
            // The shared set means each view type reports at most once per fragment, however many
            // rows of that type scroll past.
            if (!fragment.shownViewTypes.contains(itemViewType)) {
                fragment.shownViewTypes.add(itemViewType);
                fragment.adapter.trackItemShown(itemViewType);
            }
        }

    }
}
