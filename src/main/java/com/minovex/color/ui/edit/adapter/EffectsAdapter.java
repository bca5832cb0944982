/*
 * Shows a vertical list of rows, each holding its own horizontal RecyclerView of effect items.
 * setGroups takes a list whose elements are themselves lists. Binding a row creates a fresh
 * EffectsListAdapter for that group, so a row's selection resets whenever it is rebound. Row view
 * types follow position: 0 for effect, 1 for frame and anything later for outline. All of them
 * inflate the same layout.
 */
package com.minovex.color.ui.edit.adapter;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.library.base.ViewUtils;

import java.util.List;

public class EffectsAdapter extends BaseLoadMoreAdapter {

    private List groups;
    private final int typeEffect = 1;
    private final int typeFrame = 2;
    private final int typeOutline = 3;

    /**
     * There is no notify here, and getItemCount reads the size directly, so groups must be
     * non-null before the adapter is queried.
     */
    public void setGroups(List groups) {
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectsViewHolder effectsViewHolder = (EffectsViewHolder) holder;

        // A new adapter on each bind starts with selectedPosition 0.
        EffectsListAdapter effectsListAdapter = new EffectsListAdapter();
        effectsListAdapter.setItems((List) groups.get(position));
        effectsViewHolder.recyclerView.setAdapter(effectsListAdapter);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_effect, parent, false);
        return new EffectsViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return typeEffect;
            case 1:
                return typeFrame;
            default:
                return typeOutline;
        }
    }

    class EffectsViewHolder extends RecyclerView.ViewHolder {

        RecyclerView recyclerView;

        public EffectsViewHolder(View itemView) {
            super(itemView);
            recyclerView = ViewUtils.findView(itemView, com.minovex.library.ads.R.id.recyclerView);
            // Horizontal and not reversed, so items run left to right.
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // getDimension returns pixels; the value is truncated to int and used as the gap at
            // both ends of the row.
            int dp2 = (int) itemView.getResources().getDimension(R.dimen.effect_item_gap);
            recyclerView.addItemDecoration(new EffectGapDecoration(this, EffectsAdapter.this, dp2));
        }
    }
}
