/*
 * Bottom color panel for the fill editor. It reads color groups from the Palettes.json asset and
 * shows the current group's palettes two ways, as a Gallery strip in an outside tools layout and
 * as a ViewPager. The two are kept in step: a gallery change moves the pager after a 550 ms delay,
 * and a pager change steps the gallery by a key press. Tags on each widget and the syncEnabled
 * flag stop those updates from echoing back. init must run before anything else, since it supplies
 * the handler, fill view and children. EventBus events change the brush or paint color, and the
 * chosen color goes to the fill view, ColorItemView and LocalDataManager.
 */
package com.minovex.color.ui.edit.view;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.message.FillHolder;
import com.minovex.color.message.IntArrayHolder;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.widget.ColorItemView;
import com.minovex.color.fill.FillColorImageView;
import com.minovex.color.model.edit.ColorGroup;
import com.minovex.color.model.edit.ColorGroupList;
import com.minovex.color.model.edit.ColorPalette;
import com.minovex.color.model.user.User;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.ui.edit.ColorGroupDialog;
import com.minovex.color.ui.edit.adapter.ColorChoosePagerAdapter;
import com.minovex.color.ui.edit.adapter.ColorPaletteGalleryAdapter;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditImageBottomView extends RelativeLayout implements AdapterView.OnItemSelectedListener,
    ViewPager.OnPageChangeListener, View.OnTouchListener {
  public EditImageBottomView(Context context) {
    super(context);
  }

  /**
   * Comes from init. Delayed tasks are posted here, and message 1002 is sent here after a color
   * group is picked.
   */
  private Handler handler;
  private FillColorImageView fillColorView;
  private Bundle arguments;

  private ViewGroup contentView;
  private String colorType;

  /**
   * Package-private so that SyncPagerRunnable, FadeOutIndicatorRunnable and
   * CheckBoxVisibilityListener can reach these widgets directly.
   */
  Gallery gallery;
  ViewPager colorViewPager;
  CheckBox brushCheckBox;
  ViewGroup toolsLayout;
  private RelativeLayout paintColorLayout, brushLayout;

  private ColorGroupList colorGroupList;
  private ColorChoosePagerAdapter colorPagerAdapter;
  private ColorPaletteGalleryAdapter galleryAdapter;
  private RoundIndicatorView roundIndicator;
  private ViewGroup vipLogoView;

  // current selection, used for determine flipping direction
  private int currentPage;

  // used to control whether gallery and colorChoose sync
  boolean syncEnabled = true;

  /**
   * A single instance, so that removeCallbacks can cancel a pending sync before a new one is
   * posted.
   */
  private Runnable syncPagerRunnable = new SyncPagerRunnable(this);

  private void fadeBrushCheckBox() {
    // Falls back to the gradients group when no group is saved, so the box hides only while the
    // crayon group is the current one.
    boolean hide = PrefsHelper.getString("current_color_group", "color_type_gradients")
        .equals("color_type_crayon");

    brushCheckBox.animate()
        .alpha(hide ? 0 : 1)
        .setDuration(300)
        .setListener(new CheckBoxVisibilityListener(this, hide))
        .start();
  }

  private void setColorGroupByType(String type) {
    // colorType starts null, so the first call always rebinds the adapters. Later calls with the
    // same type skip straight to showing the tools.
    if (!type.equals(colorType)) {
      colorType = type;
      PrefsHelper.putString("current_color_group", colorType);

      ColorGroup colorGroup = colorGroupList.getGroupByType(colorType);
      galleryAdapter.setPalettes(colorGroup.getPalettes());
      colorPagerAdapter.setColorGroup(colorGroup);
      // The VIP logo shows only for non-VIP users, and only while the pager sits on a position the
      // adapter marks as a buy position.
      vipLogoView.setVisibility(User.isVip() ? GONE : (colorPagerAdapter.isBuyPosition(colorViewPager.getCurrentItem()) ? VISIBLE : GONE));
    }

    toolsLayout.setVisibility(VISIBLE);
    toolsLayout.setAlpha(1);
    // Removing any pending hide first means only one 2 s fade-out timer counts, measured from this
    // call.
    handler.removeCallbacks(hideToolsRunnable);
    handler.postDelayed(hideToolsRunnable, 2000);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Registering here and unregistering in onDetachedFromWindow means events arrive only while
    // the view is attached, on the main thread.
    EventBus.getDefault().register(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onBrushChangedEvent(FillHolder holder) {
    fillColorView.setBrush(holder.fillStore);
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onFillColorChangedEvent(IntArrayHolder holder) {
    // A set flag means the panel has to find the palette holding these colors and move both
    // widgets to it.
    if (holder.flag) {
      // need adjust selection for our roll group

      int index = -1;
      ColorGroup selectedGroup = null;
      // The labeled break ends both loops at the first match, so an earlier group wins if a color
      // appears in more than one. index is the palette's position within that group.
      loop:
      for (ColorGroup group : colorGroupList.getGroups()) {
        for (int i = 0; i < group.getPalettes().size(); i++) {
          if (((ColorPalette) group.getPalettes().get(i)).getPositionByColor(holder.values) >= 0) {
            selectedGroup = group;
            index = i;
            break loop;
          }
        }
      }

      if (index != -1) {
        // With syncing off, onPageSelected does not step the gallery while both widgets are set
        // directly to the same index.
        syncEnabled = false;
        hideToolsRunnable.run();

        setColorGroupByType(selectedGroup.getName());
        colorViewPager.setCurrentItem(index, false);
        gallery.setSelection(index);

        syncEnabled = true;
      }
    }

    // Runs whether or not a palette was found. Null values take the fallbacks in setPaintColor.
    setPaintColor(holder.values);
  }

  // roll gallery
  @Override
  public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    // Debounce: a fling through many gallery items yields one pager update, 550 ms after the last
    // selection change.
    handler.removeCallbacks(syncPagerRunnable);
    handler.postDelayed(syncPagerRunnable, 550);
  }

  @Override
  public void onNothingSelected(AdapterView<?> parent) {

  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
  }

  @Override
  public void onPageSelected(int position) {
    // A tag on the pager means SyncPagerRunnable is driving it, so nothing is sent back. Otherwise
    // the gallery moves one step; for example, currentPage 3 and position 4 sends DPAD_RIGHT. The
    // gallery is tagged during the key press.
    if (colorViewPager.getTag() == null && syncEnabled) {
      gallery.setTag(true);
      gallery.onKeyDown(position > currentPage ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, null);
      gallery.setTag(null);
    }

    currentPage = position;
    vipLogoView.setVisibility(User.isVip() ? GONE : (colorPagerAdapter.isBuyPosition(currentPage) ? VISIBLE : GONE));

    // Assumes gallery and pager show the same palette list, so a pager position indexes the
    // gallery. The indicator takes the first value of the palette's first color.
    ColorPalette palette = (ColorPalette) gallery.getItemAtPosition(position);
    roundIndicator.setColor(palette.getColorByPosition(0)[0]);

    AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.COLOR_COLOR_SWITCH, null, null);
  }

  @Override
  public void onPageScrollStateChanged(int state) {

  }

  private Runnable hideToolsRunnable = new FadeOutIndicatorRunnable(this);

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    // Shared by the gallery and the pager. Moving a finger keeps the tools fully shown, and
    // lifting it restarts a 3 s hide timer. ACTION_DOWN is not handled, so the tools reappear on
    // the first move.
    switch (event.getAction()) {
      case MotionEvent.ACTION_MOVE:
        // show indicator as long as user is touching
        if (toolsLayout.getAlpha() != 1f) {
          toolsLayout.setVisibility(VISIBLE);
          toolsLayout.setAlpha(1f);
        }
        break;
      case MotionEvent.ACTION_UP:
        handler.removeCallbacks(hideToolsRunnable);
        handler.postDelayed(hideToolsRunnable, 3000);
        break;
    }
    // Returning false leaves the touch to the widget's own scrolling.
    return false;
  }

  public void setPaintColor(int[] colors) {
    // Fallback order: the argument, then the saved current color, then the first color of the
    // current group. The result is saved back, so the next null call gets it.
    if (colors == null) {
      colors = LocalDataManager.getInstance().getCurrentColor();
      if (colors == null) {
        colors = colorGroupList.getGroupByType(colorType).getFirstColor();
      }
    }
    fillColorView.setFillColor(colors);
    ColorItemView.setCurrentColor(colors);
    LocalDataManager.getInstance().saveCurrentColor(colors);
  }

  private void initBrushControls() {
    // The brush argument picks the starting mode. The hidden layout is pushed down by a fixed
    // dimension because no view is measured yet; animateBrushPanel later uses measured heights.
    boolean brushMode = arguments.getBoolean("brush", false);

    paintColorLayout = ViewUtils.findView(contentView, R.id.paintColorLayout);
    brushLayout = ViewUtils.findView(contentView, R.id.brushLayout);

    brushCheckBox = ViewUtils.findView(contentView, R.id.chooseBrush);
    brushCheckBox.setOnClickListener((v) -> {
      // isChecked already holds the toggled state when the click listener runs.
      animateBrushPanel(brushCheckBox.isChecked());

      AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.COLOR_BRUSH_CLICK,
          AnalyzeEventManager.KEY_STATUS,
          brushCheckBox.isChecked() ? "Selected" : "Not Select");
    });
    brushCheckBox.setChecked(brushMode);

    if (brushMode) {
      paintColorLayout.setTranslationY(getResources().getDimension(R.dimen.bottom_layout_height));
    } else {
      brushLayout.setTranslationY(getResources().getDimension(R.dimen.bottom_layout_height));
    }
  }

  private void initColorGroupControls() {
    roundIndicator = ViewUtils.findView(toolsLayout, R.id.roundView);

    View switchView = ViewUtils.findView(contentView, R.id.chooseColorGroup);
    UiUtils.alignLayoutToStart(switchView);

    switchView.setOnClickListener((v) -> {
      AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.COLOR_COLOR_CLICK, null, null);

      // show dialog
      new ColorGroupDialog(getContext(), v1 -> {
        String type;
        // A view id outside the four known ones leaves the group as it is. The handler message and
        // the check box fade still happen.
        switch (v1.getId()) {
          case R.id.solidColor:
            type = "color_type_solid";
            break;
          case R.id.crayon:
            type = "color_type_crayon";
            break;
          case R.id.palettes:
            type = "color_type_palettes";
            break;
          case R.id.gradients:
            type = "color_type_gradients";
            break;
          default:
            type = null;
            break;
        }
        if (type != null) {
          setColorGroupByType(type);
        }
        handler.sendEmptyMessage(1002);

        fadeBrushCheckBox();
      }, colorType).show();
    });

    vipLogoView = ViewUtils.findView(contentView, R.id.vipLogo);
    // Must run after loadPalettes and the adapter setup, since setColorGroupByType reads
    // colorGroupList and both adapters.
    setColorGroupByType(PrefsHelper.getString("current_color_group", "color_type_gradients"));
    setPaintColor(null);
  }

  private void loadPalettes() {
    colorGroupList = JsonUtils.fromJson(
        JsonUtils.readAssetText(getContext(), "Palettes.json"), ColorGroupList.class);
    // The parsed groups are adjusted once here, before any group or palette is looked up.
    colorGroupList.adjustColorGroup();
  }

  private void initColorViewPager() {
    colorViewPager = ViewUtils.findView(contentView, R.id.colorChoose);
    colorPagerAdapter = new ColorChoosePagerAdapter();
    colorViewPager.setAdapter(colorPagerAdapter);
    colorViewPager.addOnPageChangeListener(this);
    colorViewPager.setOnTouchListener(this);
  }

  public void init(Bundle arguments,
                   FillColorImageView fillColorView, Handler handler, ViewGroup toolsLayout) {
    this.arguments = arguments;
    this.fillColorView = fillColorView;
    this.handler = handler;
    this.contentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(
        R.layout.inflate_edit_image_bottom, this, false);

    loadPalettes();

    initGallery(toolsLayout);
    initColorViewPager();
    initBrushControls();
    initColorGroupControls();
    fadeBrushCheckBox();

    addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
  }

  public EditImageBottomView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  private void initGallery(ViewGroup toolsLayout) {
    this.toolsLayout = toolsLayout;
    gallery = ViewUtils.findView(toolsLayout, R.id.gallery);
    galleryAdapter = new ColorPaletteGalleryAdapter();
    gallery.setAdapter(galleryAdapter);
    gallery.setOnItemSelectedListener(this);
    gallery.setOnTouchListener(this);
    // Starts the first 2 s timer, so the tools fade out even if nobody touches them.
    handler.postDelayed(hideToolsRunnable, 2000);
  }

  private void animateBrushPanel(boolean brushMode) {
    // Brush mode slides the color layout down by its own height and brings the brush layout up to
    // 0; turning it off does the reverse, both over 300 ms.
    paintColorLayout.animate()
        .translationY(brushMode ? paintColorLayout.getHeight() : 0)
        .setDuration(300)
        .start();
    brushLayout.animate()
        .translationY(brushMode ? 0 : brushLayout.getHeight())
        .setDuration(300)
        .start();

    if (brushMode) {
      hideToolsRunnable.run();
    }
  }

  public boolean isBrushSelected() {
    return brushCheckBox.isChecked();
  }
}
