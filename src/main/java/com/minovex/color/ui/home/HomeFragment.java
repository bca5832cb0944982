/*
 * Shows the home screen list. createContentView builds a six-span vertical grid with
 * BookSpanSizeLookup, BookItemDecoration and a HomeAdapter. The base class drives loading through
 * onLoadStart and onLoadMore, and callbacks write into adapter and homeData. The first load goes
 * through HomeDataLoader and HomeDataCallback, and later pages through BooksManager and
 * BookListCallback. EventBus handlers are registered in onCreate and removed in onDestroy. They
 * redraw the list, update follow states and remove the ad rows after a subscription.
 */
package com.minovex.color.ui.home;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.content.HomeDataLoader;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.message.ConfigurationHolder;
import com.minovex.color.message.DailyFreeUnlockFinishEvent;
import com.minovex.color.message.ImageSaveFinishEvent;
import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.home.BooksManager;
import com.minovex.color.model.home.HomeData;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseLoadDataFragment {

    /**
     * The adapter is created in createContentView and shared with the span lookup, the decoration
     * and the callbacks, which all read its items.
     */
    HomeAdapter adapter;

    @Override
    protected boolean canLoadMore() {
        return adapter.isLoadingMore();
    }

    @Override
    protected void onLoadStart() {
        HomeDataLoader loader = new HomeDataLoader();
        loader.loadHomeData(new HomeDataCallback(this));
    }

    @Override
    protected void onLoadMore() {
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.HOME_LOAD_MORE, null, null);
        // The next page starts after the loaded books, not counting new ones: 40 books of which 10
        // are new gives start 30.
        loadBooks(adapter.getBookCount() - adapter.getNewBookCount());
    }

    /**
     * Set by HomeDataCallback on success and null until then, which onFollowStateChangedEvent
     * checks before reading it.
     */
    HomeData homeData;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // The translucent status flag is added to the hosting activity's window, not only to this
        // fragment's view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDailyFreeUnlockFinishEvent(DailyFreeUnlockFinishEvent holder) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(StringFlagHolder holder) {
        if (homeData == null) {
            return;
        }
        // Sets the event's follow flag on every gallery image whose user id equals the event text;
        // no adapter notify follows.
        List<GalleryImage> galleryList = homeData.galleryImageList.getGalleryList();
        for (int i = 0; i < galleryList.size(); i++) {
            GalleryImage galleryImage = galleryList.get(i);
            if (galleryImage.getUserId().equals(holder.text)) {
                galleryImage.getUserInfo().setFollowState(holder.flag);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSaveFinishChanged(ImageSaveFinishEvent event) {
        adapter.notifyItemChanged(2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityConfigurationEvent(ConfigurationHolder holder) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent holder) {
        List data = adapter.getItems();
        // Integer.valueOf is needed here: remove(int) would remove by index, while remove(Object)
        // removes the matching ad marker.
        data.remove(Integer.valueOf(9984));
        data.remove(Integer.valueOf(9985));
        adapter.notifyDataSetChanged();
        // Both ad slots are cleared after their rows have left the list.
        AdsManager.clearAdView("homeAd1");
        AdsManager.clearAdView("homeAd2");
    }

    private BooksManager booksManager;

    private void loadBooks(int nextPageStart) {
        // BooksManager is created on the first page request and reused for later pages.
        if (booksManager == null) {
            booksManager = new BooksManager();
        }
        booksManager.getBooks(nextPageStart, new BookListCallback(this));
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup homeContentView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.fragment_home,
                container, false);
        recyclerView = (RecyclerView) ViewUtils.findView(homeContentView, com.minovex.library.ads.R.id.recyclerView);
        // Six spans let book cells of 3 or 2 spans fit two or three per row, while full-width rows
        // use all six.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 6);
        gridLayoutManager.setSpanSizeLookup(new BookSpanSizeLookup(this, gridLayoutManager));

        int paddingBig = (int) getResources().getDimension(R.dimen.home_item_lr_padding);

        int bookTop = (int) getResources().getDimension(R.dimen.home_item_tb_padding);
        int baseMiddle = (int) getResources().getDimension(R.dimen.home_item_middle_lr_padding);

        gridLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The constructor order is fragment, bookPadding, sidePadding, middlePadding, so bookTop
        // gives the vertical and gap padding and paddingBig the side padding.
        recyclerView.addItemDecoration(new BookItemDecoration(this, bookTop, paddingBig, baseMiddle));
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter = new HomeAdapter();
        recyclerView.setAdapter(adapter);

        // The base class receives the list it uses for its loading behaviour.
        setRecyclerView(recyclerView);
        return homeContentView;
    }

    public static HomeFragment newInstance(String title) {
        HomeFragment fragmentFirst = new HomeFragment();
        Bundle args = new Bundle();
        // The title is stored under the "title" argument key so it survives fragment recreation.
        args.putString("title", title);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key scrolls the list to the top, and scrollToTop's result reports whether
            // the key was consumed; other keys go to the base class.
            return UiUtils.scrollToTop(recyclerView);
        }
        return super.handleKeyDown(keyCode, event);
    }
}
