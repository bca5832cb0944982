/*
 * Builds ViewPager pages from a ColorGroup, one page per palette. Each page inflates one of two
 * layouts chosen by the palette's view type and fills two rows of ColorItemView children with
 * consecutive colors. Pages at or after startBuyPosition are marked as buy pages, and
 * isBuyPosition applies the same test to a given index. Because getItemPosition returns
 * POSITION_NONE, calling notifyDataSetChanged in setColorGroup destroys and rebuilds every
 * existing page.
 */
package com.minovex.color.ui.edit.adapter;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.minovex.color.common.widget.ColorItemView;
import com.minovex.color.model.edit.ColorGroup;
import com.minovex.color.model.edit.ColorPalette;
import com.minovex.library.base.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ColorChoosePagerAdapter extends PagerAdapter {

    private List<ColorPalette> palettes = new ArrayList<>();
    private int startBuyPosition;

    public void setColorGroup(ColorGroup group) {
        this.palettes = group.getPalettes();
        this.startBuyPosition = group.getStartBuyPosition();
        notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return palettes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ColorPalette palette = palettes.get(position);

        // With startBuyPosition 3, pages 0 to 2 are free and pages 3 onward are marked as buy
        // pages.
        boolean isBuy = position >= startBuyPosition;
        // View type 1 selects the standard layout; any other value selects the crayon layout.
        // There is no parent at inflation, so the container supplies layout params when the view
        // is added.
        ViewGroup view = (ViewGroup) LayoutInflater.from(container.getContext())
                .inflate(palette.getViewType() == 1 ? R.layout.item_color_choose_pager
                                : R.layout.item_color_choose_pager_crayon,
                        null, false);

        LinearLayout line1View = ViewUtils.findView(view, com.jph.takephoto.R.id.line1);
        LinearLayout line2View = ViewUtils.findView(view, R.id.line2);

        // each row holds five colors: the second row continues at index 5
        fillColorRow(isBuy, line1View, palette, 0);
        fillColorRow(isBuy, line2View, palette, 5);

        container.addView(view);

        return view;
    }

    /**
     * Color index is the start index plus the child position. With five children, the row starting
     * at 5 reads colors 5 to 9. The number of colors read follows the row's child count.
     */
    private void fillColorRow(boolean isBuy, LinearLayout rowLayout, ColorPalette palette, int index) {
        for (int i = 0; i < rowLayout.getChildCount(); i++) {
            ColorItemView itemView = (ColorItemView) rowLayout.getChildAt(i);
            itemView.setColorData(isBuy, palette.getColorByPosition(index + i), palette.getViewType());
        }
    }

    public boolean isBuyPosition(int id) {
        return id >= startBuyPosition;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as its key, so identity is the match.
        return view == o;
    }

}
