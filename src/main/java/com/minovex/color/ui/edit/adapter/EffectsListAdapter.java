/*
 * Shows one horizontal row of effect choices, where each item is a ColorEffect, a ColorFrame or an
 * outline color string, typed by its class. Binding fills the thumbnail, title and pay mark for
 * each type, then loads a selected or normal indicator icon. It also tags the row view with its
 * position and item for the click handler. A tap goes through selectItem, which moves the single
 * selectedPosition, optionally posts an event on the default EventBus and logs analytics. A locked
 * effect may open the subscription screen instead, depending on the user's VIP state and a config
 * flag.
 */
package com.minovex.color.ui.edit.adapter;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.minovex.color.App;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.ColorEffectHolder;
import com.minovex.color.message.ColorFrameHolder;
import com.minovex.color.message.TextHolder;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.model.edit.texture.ColorEffect;
import com.minovex.color.model.edit.texture.ColorFrame;
import com.minovex.color.model.user.User;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EffectsListAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {

    private List items;
    /**
     * Starts at 0, so the first item shows the selected icon before any tap.
     */
    private int selectedPosition;
    private final int typeEffect = 1;
    private final int typeFrame = 2;
    private final int typeOutline = 3;

    public EffectsListAdapter() {
        this.items = new ArrayList();
    }

    /**
     * Replaces the list without notifying; a null list yields zero items from getItemCount.
     */
    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Anything that is neither an effect nor a frame counts as an outline, and binding then
        // casts it to String.
        if (items.get(position) instanceof ColorEffect) {
            return typeEffect;
        }
        if (items.get(position) instanceof ColorFrame) {
            return typeFrame;
        }
        return typeOutline;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        EffectsListViewHolder effectsListViewHolder = (EffectsListViewHolder) holder;

        // Each case sets the indicator drawables it uses; the final icon load picks between them
        // by comparing this position with selectedPosition.
        int selectedResId = 0;
        int normalResId = 0;

        switch (getItemViewType(position)) {
            case typeOutline:
                // outline items are color strings
                effectsListViewHolder.itemView.setTag(com.jph.takephoto.R.id.image, items.get(position));
                effectsListViewHolder.payMarkView.setVisibility(View.INVISIBLE);
                effectsListViewHolder.titleLayout.setVisibility(View.GONE);
                // Color.parseColor accepts forms such as "#RRGGBB" and throws
                // IllegalArgumentException for a string it cannot parse.
                effectsListViewHolder.thumbnailView.setBackgroundColor(Color.parseColor((String) items.get(position)));
                selectedResId = R.drawable.ic_effect_checked;
                normalResId = R.drawable.ic_effect_normal;
                break;

            case typeFrame:
                // INVISIBLE keeps the pay mark's space in the layout, while GONE removes the title
                // area entirely.
                effectsListViewHolder.payMarkView.setVisibility(View.INVISIBLE);
                effectsListViewHolder.titleLayout.setVisibility(View.GONE);
                ColorFrame colorFrame = (ColorFrame) items.get(position);
                DrawableTypeRequest<Integer> frameRequest = Glide.with(App.appContext).load(colorFrame.getThumbnail());
                // Disk caching is disabled, so each thumbnail load skips Glide's disk cache.
                frameRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                frameRequest.crossFade();
                frameRequest.into(effectsListViewHolder.thumbnailView);
                selectedResId = R.drawable.ic_effect_checked2;
                effectsListViewHolder.itemView.setTag(com.jph.takephoto.R.id.image, colorFrame);
                break;

            case typeEffect:
                ColorEffect colorEffect = (ColorEffect) items.get(position);
                effectsListViewHolder.titleView.setText(colorEffect.getTitle());
                effectsListViewHolder.itemView.setTag(com.jph.takephoto.R.id.image, colorEffect);
                // The mark is shown only when the effect needs VIP and the user is not VIP; a VIP
                // user never sees it.
                effectsListViewHolder.payMarkView.setVisibility(colorEffect.needVIP() && !User.isVip() ? View.VISIBLE : View.GONE);
                DrawableTypeRequest<Integer> effectRequest = Glide.with(App.appContext).load(colorEffect.getThumbnailId());
                effectRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
                effectRequest.crossFade();
                effectRequest.into(effectsListViewHolder.thumbnailView);
                selectedResId = R.drawable.ic_effect_checked;
                normalResId = R.drawable.ic_effect_normal;
                break;
        }

        // The plain tag holds the position read by onClick; the keyed tag set above holds the
        // item.
        effectsListViewHolder.itemView.setTag(position);
        effectsListViewHolder.itemView.setOnClickListener(this);

        DrawableTypeRequest<Integer> iconRequest = Glide.with(App.appContext).load(position == selectedPosition ? selectedResId : normalResId);
        iconRequest.crossFade();
        iconRequest.into(effectsListViewHolder.iconView);

    }

    @Override
    public void onClick(View v) {
        // The type is recomputed from the current items at the tapped position, and each type
        // sends its own analytics key.
        int position = (int) v.getTag();
        switch (getItemViewType(position)) {
            case typeOutline:
                // Outlines and frames log the position as a string, for example "2" for the third
                // item.
                selectItem(position, new TextHolder((String) v.getTag(com.jph.takephoto.R.id.image)), AnalyzeEventManager.EFFECT_OUTLINE_SELECT, String.valueOf(position));
                break;
            case typeFrame:
                selectItem(position, new ColorFrameHolder((ColorFrame) v.getTag(com.jph.takephoto.R.id.image)), AnalyzeEventManager.EFFECT_FRAME_SELECT, String.valueOf(position));
                break;
            case typeEffect:
                ColorEffect effect = (ColorEffect) items.get(position);
                // All three conditions must hold. If the config flag is off, a non-VIP user
                // selects a locked effect just like a free one.
                boolean needShowPayPage = effect.needVIP() &&
                        !User.isVip() &&
                        LocalDataManager.getInstance().getCommonConfig().getSubscription().isEffectShowClick();
                if (needShowPayPage) {
                    // When the subscription screen opens, the selection is left unchanged and no
                    // effect event is posted.
                    SubscriptionActivity.startFromImage(v.getContext(), null, "click_lock_effect");
                } else {
                    // A null event means selectItem only updates the selection and logs; the
                    // effect event is posted separately below.
                    selectItem(position, null, AnalyzeEventManager.EFFECT_EFFECT_SELECT, effect.getTitle());
                    // Runs on every successful tap, including repeat taps on the effect that is
                    // already selected.
                    effect.incrementImageId();
                    EventBus.getDefault().post(new ColorEffectHolder((ColorEffect) v.getTag(com.jph.takephoto.R.id.image)));
                }
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.item_effect_list, parent, false);
        return new EffectsListViewHolder(view);
    }

    /**
     * Repeat taps on the same position skip the refresh but still post the event and log it.
     */
    private void selectItem(int position, Object event, String eventKey, String eventType) {
        if (selectedPosition != position) {
            selectedPosition = position;
            // A full refresh redraws both the previously selected icon and the newly selected one.
            notifyDataSetChanged();
        }
        if (event != null) {
            EventBus.getDefault().post(event);
        }
        AnalyticsTracker.trackEventWithParams(eventKey, AnalyzeEventManager.KEY_TYPE, eventType);
    }

    private class EffectsListViewHolder extends RecyclerView.ViewHolder {

        private TextView titleView;
        private ImageView iconView;
        private ImageView thumbnailView;
        private ImageView payMarkView;
        private View titleLayout;

        public EffectsListViewHolder(View itemView) {
            super(itemView);
            titleView = ViewUtils.findView(itemView, com.jph.takephoto.R.id.title);
            // iconView is bound to the mask id and shows the selected or normal indicator
            // drawable.
            iconView = ViewUtils.findView(itemView, R.id.mask);
            payMarkView = ViewUtils.findView(itemView, R.id.payMark);
            thumbnailView = ViewUtils.findView(itemView, R.id.img);
            titleLayout = ViewUtils.findView(itemView, R.id.titleLayout);
        }
    }
}
