/*
 * Supplies palette title cells to a list-style AdapterView; each cell is a TextView showing a
 * palette's title over its title drawable. Cells are recycled through convertView, with a holder
 * kept in the view tag, so the view lookup runs only when a new cell is inflated.
 */
package com.minovex.color.ui.edit.adapter;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.minovex.color.model.edit.ColorPalette;

import java.util.ArrayList;
import java.util.List;

public class ColorPaletteGalleryAdapter extends BaseAdapter {

    private List<ColorPalette> palettes = new ArrayList<>();

    /**
     * The list must not be null, because getCount reads its size directly.
     */
    public void setPalettes(List<ColorPalette> palettes) {
        this.palettes = palettes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return palettes.size();
    }

    @Override
    public Object getItem(int position) {
        return palettes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever setPalettes reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GalleryViewHolder galleryViewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color_choose_gallery, null);
            galleryViewHolder = new GalleryViewHolder();
            galleryViewHolder.titleView = (TextView) convertView.findViewById(com.jph.takephoto.R.id.title);
            convertView.setTag(galleryViewHolder);
        } else {
            galleryViewHolder = (GalleryViewHolder) convertView.getTag();
        }

        ColorPalette palette = palettes.get(position);
        // Text and background are both set on every call, because a recycled cell still shows the
        // previous palette.
        galleryViewHolder.titleView.setText(palette.getTitle());
        galleryViewHolder.titleView.setBackground(palette.getTitleDrawable());

        return convertView;
    }

    private final class GalleryViewHolder {
        private TextView titleView;
    }
}
