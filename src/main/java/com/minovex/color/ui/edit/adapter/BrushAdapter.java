/*
 * Shows brush types in a RecyclerView, each row with a name, a Glide-loaded thumbnail looked up by
 * resource name, and a mask shown only on the selected row. setBrushes swaps the list without
 * notifying, so the caller must refresh the adapter afterwards. Binding stores each row's position
 * and brush in view tags. A tap reads both tags back, moves the selection, logs an analytics event
 * and posts a FillHolder on the default EventBus.
 */
package com.minovex.color.ui.edit.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import com.jph.takephoto.R;
import com.minovex.color.App;
import com.minovex.color.message.FillHolder;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadMoreAdapter;
import com.minovex.color.fill.brush.BrushType;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.helper2.ResourceUtils;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrushAdapter extends BaseLoadMoreAdapter implements View.OnClickListener {

    private List<BrushType> brushes = new ArrayList<>();
    /**
     * Defaults to 0, so the first brush shows its mask before any tap.
     */
    private int selectedPosition;

    /**
     * Only replaces the reference; a null list yields zero items from getItemCount.
     */
    public void setBrushes(List brushes) {
        this.brushes = brushes;
    }

    @Override
    public int getItemCount() {
        return brushes == null ? 0 : brushes.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        BrushType brushType = brushes.get(position);

        BrushViewHolder brushHolder = (BrushViewHolder) holder;
        brushHolder.titleView.setText(brushType.getName());
        // The keyed tag carries the brush and the plain tag carries the position; onClick reads
        // both back from the tapped view.
        brushHolder.itemView.setTag(R.id.image, brushType);
        brushHolder.itemView.setTag(position);
        brushHolder.itemView.setOnClickListener(this);

        DrawableTypeRequest<Integer> thumbRequest = Glide.with(App.appContext).load(ResourceUtils.getDrawableId(brushType.getThumbResName()));
        thumbRequest.crossFade();
        thumbRequest.into(brushHolder.imageView);

        // GONE on unselected rows also clears a mask left visible on a recycled view.
        brushHolder.maskView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);

    }

    @Override
    public void onClick(View v) {

        int position = (int) v.getTag();
        // A repeat tap on the selected row skips the refresh but still logs and posts the event.
        if (selectedPosition != position) {
            selectedPosition = position;
            // A full refresh is needed so that both the old and the new selected rows redraw their
            // masks.
            notifyDataSetChanged();
        }

        BrushType brushType = (BrushType) v.getTag(R.id.image);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.COLOR_BRUSH_SELECT, AnalyzeEventManager.KEY_TYPE, brushType.getName());
        EventBus.getDefault().post(new FillHolder(brushType));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(adult.coloring.book.mandala.colorfy.coloring.free.R.layout.item_brush, parent, false);
        return new BrushViewHolder(view);
    }

    private class BrushViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView maskView;
        private ImageView imageView;

        public BrushViewHolder(View itemView) {
            super(itemView);
            this.titleView = ViewUtils.findView(itemView, R.id.title);
            this.maskView = ViewUtils.findView(itemView, adult.coloring.book.mandala.colorfy.coloring.free.R.id.mask);
            this.imageView = ViewUtils.findView(itemView, adult.coloring.book.mandala.colorfy.coloring.free.R.id.img);
        }
    }
}
