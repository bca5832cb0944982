/*
 * RecyclerView adapter for a fixed array of setting rows, where each item's category serves as its
 * view type: 1 is a title row and 2 a title with a checkbox. Both holders attach the shared click
 * listener to the whole row. Binding tags each row view with its SettingItemInfo, so a listener
 * can read the clicked item from the view's tag.
 */
package com.minovex.color.ui.setting;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.setting.SettingItemInfo;
import com.minovex.library.base.ViewUtils;

public class SettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private SettingItemInfo[] items;
    /**
     * Read only when holders are created, so setOnItemClickListener must be called before the list
     * builds its rows; rows made earlier keep the old listener.
     */
    private View.OnClickListener clickListener;


    public SettingAdapter(SettingItemInfo[] items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows instead of failing.
        int count = items == null ? 0 : items.length;

        return count;
    }

    @Override
    public int getItemViewType(int position) {
        // The category value becomes the view type directly, so only categories 1 and 2 have
        // matching holders in onCreateViewHolder.
        return this.items[position].getCategory();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SettingItemInfo item = this.items[position];
        int type = getItemViewType(position);
        // 1: title only, 2: title with checkbox
        switch (type) {
            case 1: {
                ((SingleTitleHolder) holder).titleView.setText(item.getTitleResId());
            }
            break;
            case 2: {
                SingleTitleCheckboxHolder vh = (SingleTitleCheckboxHolder) holder;
                vh.titleView.setText(item.getTitleResId());
                // The checked flag is applied on every bind, so a recycled row shows its new
                // item's state rather than the previous one.
                vh.checkBox.setChecked(item.isChecked());
            }
            break;
        }
        holder.itemView.setTag(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder targetHolder = null;
        switch (viewType) {
            case 1: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.setting_single_title, parent, false);
                targetHolder = new SingleTitleHolder(itemView);
            }
            break;
            case 2: {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.setting_single_title_checkbox, parent, false);
                targetHolder = new SingleTitleCheckboxHolder(itemView);
            }
            break;
        }

        return targetHolder;
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Row with only a title; the click listener is set on the whole row view.
     */
    public class SingleTitleHolder extends RecyclerView.ViewHolder {
        final TextView titleView;

        public SingleTitleHolder(View itemView) {
            super(itemView);
            titleView = ViewUtils.findView(itemView, R.id.pref_header_item_title);
            itemView.setOnClickListener(clickListener);
        }
    }

    /**
     * Row with a title and a checkbox aligned to the start by UiUtils; the row itself, not the
     * checkbox, gets the click listener.
     */
    public class SingleTitleCheckboxHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        CheckBox checkBox;

        public SingleTitleCheckboxHolder(View itemView) {
            super(itemView);
            titleView = ViewUtils.findView(itemView, R.id.pref_header_item_title);
            checkBox = ViewUtils.findView(itemView, R.id.checkbox);
            itemView.setOnClickListener(clickListener);
            UiUtils.alignLayoutToStart(checkBox);
        }
    }
}
