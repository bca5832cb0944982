/*
 * Shows one category's pictures in a paged grid through PagesImageAdapter. The Category travels as
 * JSON in the fragment arguments and is parsed in onCreate, which must happen before loading
 * starts. Loading requests offset 0 and hands the results, with that offset, to an
 * ImageListCallback. Visibility changes set the adVisible flag that the adapter reads for view
 * tracking and, for non-VIP users, either request an ad or drop the ad slot. EventBus events
 * rebind the grid or strip ads after a subscription.
 */
package com.minovex.color.ui.pages;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.message.ConfigurationHolder;
import com.minovex.color.message.DailyFreeUnlockFinishEvent;
import com.minovex.color.message.ImageSaveFinishEvent;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.model.pages.Category;
import com.minovex.color.model.pages.PagesImageManager;
import com.minovex.color.model.user.User;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagesImageFragment extends BaseLoadDataFragment {

  private static String categoryArgKey = "category";
  PagesImageAdapter adapter;
  private PagesImageManager imageManager;
  private Category category;
  private boolean adVisible;

  private View rootView;

  public static PagesImageFragment newInstance(Category category) {
    PagesImageFragment fragment = new PagesImageFragment();
    Bundle arguments = new Bundle();
    arguments.putString(categoryArgKey, JsonUtils.toJson(category));
    fragment.setArguments(arguments);
    return fragment;
  }

  @Override
  protected void onUserVisible() {
    updateAdVisibility(true);
  }

  @Override
  protected boolean canLoadMore() {
    return adapter.isLoadingMore();
  }

  @Override
  protected void onLoadStart() {
    loadImages(0);
  }

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container) {
    rootView = inflater.inflate(R.layout.fragment_pages_item, container, false);

    // The RecyclerView id comes from the ads library's resources; the field is inherited from the
    // base fragment.
    recyclerView = (RecyclerView) rootView.findViewById(com.minovex.library.ads.R.id.recyclerView);

    // The adapter installs the two-column grid layout manager on the RecyclerView itself.
    adapter = new PagesImageAdapter(this, recyclerView);

    int itemSpace = (int) getResources().getDimension(R.dimen.pages_item_gap);

    int verticalMargin = (int) getResources().getDimension(R.dimen.pages_item_tb_padding);
    int horizontalMargin = (int) getResources().getDimension(R.dimen.pages_item_lr_padding);
    // Side padding, gap between columns and vertical margin feed ImageItemDecoration in that
    // order.
    recyclerView.addItemDecoration(new ImageItemDecoration(this, horizontalMargin, itemSpace, verticalMargin));
    setRecyclerView(recyclerView);
    recyclerView.setAdapter(adapter);

    // The host activity must be a MainActivity, which also listens to this grid's scrolling.
    MainActivity innerAdapter = (MainActivity) getActivity();
    innerAdapter.addScrollListener(recyclerView);

    return rootView;
  }

  @Override
  protected void onUserInvisible() {
    updateAdVisibility(false);
  }

  private void loadImages(int start) {
    if (imageManager == null) {
      imageManager = new PagesImageManager();
    }
    imageManager.getImageList(category.getId(), start, new ImageListCallback(this, start));
  }

  final void updateAdVisibility(boolean needAds) {
    // The flag is stored even when no ad work follows, since the adapter checks it for page-view
    // tracking.
    adVisible = needAds;
    // Nothing happens to ads while the list is empty or for VIP users.
    if (adapter != null && adapter.getItems() != null && adapter.getItems().size() != 0) {
      if (!User.isVip()) {
        if (needAds) {
          AdsManager.attachAdView(App.appContext, "pagesGridList1", null, new ImageAdInsertListener(this));
        } else {
          // Passing an Integer object makes List.remove delete the ad slot by value; an int would
          // remove whatever sits at index 9984.
          adapter.getItems().remove(Integer.valueOf(9984));
          adapter.notifyDataSetChanged();
        }
      }
    }
  }

  @Override
  protected void onLoadMore() {
    // The offset counts pictures only, so neither the make-image marker nor the ad shifts paging.
    loadImages(adapter.getColorImageCount());
    AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.PAGES_LOAD_MORE, null, null);
  }

  public boolean isAdVisible() {
    return adVisible;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    EventBus.getDefault().register(this);
    if (getArguments() != null) {
      String data = getArguments().getString(categoryArgKey);
      category = JsonUtils.fromJson(data, Category.class);
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDailyFreeUnlockFinishEvent(DailyFreeUnlockFinishEvent holder) {
    // Rebinding refreshes the charge badges, which depend on the daily-free state.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onImageSaveFinishChanged(ImageSaveFinishEvent holder) {
    // Rebinding lets cells switch to a newly saved local picture.
    adapter.notifyDataSetChanged();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMainActivityConfigurationEvent(ConfigurationHolder holder) {
    if (ContextUtils.isTablet(App.appContext)) {
      adapter.notifyDataSetChanged();
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent holder) {
    // Subscribers lose the ad slot at once, and the shared ad view is cleared.
    adapter.getItems().remove(Integer.valueOf(9984));
    adapter.notifyDataSetChanged();
    AdsManager.clearAdView("pagesGridList1");
  }

  @Override
  public boolean handleKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      // Back scrolls the grid to the top; the result of scrollToTop decides whether the key counts
      // as handled.
      return UiUtils.scrollToTop(recyclerView);
    }
    return super.handleKeyDown(keyCode, event);
  }
}
