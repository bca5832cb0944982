/*
 * Panel listing every brush type in a horizontal RecyclerView, built from the dialog_choose_brush
 * layout. Both constructors run the same setup, which fills the adapter from BrushType and adds
 * BrushSpacingDecoration for item gaps.
 */
package com.minovex.color.ui.edit.view;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.minovex.color.fill.brush.BrushType;
import com.minovex.color.ui.edit.adapter.BrushAdapter;
import com.minovex.library.base.ViewUtils;

public class ChooseBrushView extends RelativeLayout {
  public ChooseBrushView(Context context) {
    super(context);
    setupViews();
  }

  private void setupViews() {
    // With a null parent the inflated root's own layout params are dropped, so addView below gives
    // it this RelativeLayout's default params.
    View contentView = LayoutInflater.from(getContext())
        .inflate(R.layout.dialog_choose_brush, null);

    // The list id comes from a library module's R class, so the layout must use that same id.
    RecyclerView recyclerView = ViewUtils.findView(contentView, com.minovex.library.ads.R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(contentView.getContext(),
        LinearLayoutManager.HORIZONTAL, false));
    BrushAdapter adapter = new BrushAdapter();
    adapter.setBrushes(BrushType.getBrushes());
    recyclerView.setAdapter(adapter);
    // The decoration gets the same adapter so it can find the last item and give it the narrower
    // 6dp right edge.
    recyclerView.addItemDecoration(new BrushSpacingDecoration(this, adapter));

    addView(contentView);
  }

  public ChooseBrushView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setupViews();
  }
}
