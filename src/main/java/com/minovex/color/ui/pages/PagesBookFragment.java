/*
 * Shows one category's books and their pages in a grid, loading them through PagesBookManager with
 * a BookListCallback into a PagesBookAdapter. The category arrives as JSON in the arguments
 * written by newInstance. Paging uses the adapter's book count as the offset. For non-VIP users an
 * ad is attached when the fragment becomes visible, and the ad entry is removed when it becomes
 * invisible. The fragment stays registered on the EventBus from onCreate to onDestroy and
 * refreshes rows on unlock, save, favourite, tablet configuration and subscription events.
 */
package com.minovex.color.ui.pages;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.message.ConfigurationHolder;
import com.minovex.color.message.DailyFreeUnlockFinishEvent;
import com.minovex.color.message.ImageSaveFinishEvent;
import com.minovex.color.message.ObjectHolder;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.model.home.Book;
import com.minovex.color.model.pages.Category;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.pages.PagesBookManager;
import com.minovex.color.model.user.User;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.JsonUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PagesBookFragment extends BaseLoadDataFragment {

    private static String KEY_CATEGORY = "category";

    private Category category;
    private PagesBookManager bookManager;
    private View rootView;
    PagesBookAdapter adapter;
    private boolean autoLoaded;

    private void loadBookPage(int page) {
        if (bookManager == null) {
            bookManager = new PagesBookManager();
        }
        // A category that carries a book asks for 100 per request; otherwise -1 is passed as the
        // count.
        int requestCount = category.getBook() != null ? 100 : -1;
        bookManager.getBookList(category.getId(),
                page, requestCount, new BookListCallback(this, page));
    }

    /**
     * Does nothing while the adapter is empty, and nothing for VIP users.
     */
    final void updateAds(boolean isAdd) {
        if (adapter == null || adapter.getItems() == null) return;
        if (adapter.getItems().size() == 0) return;

        if (User.isVip()) return;
        if (isAdd) {
            try {
                // Insertion of the attached ad into the list is left to BookAdInsertListener.
                AdsManager.attachAdView(App.appContext, "pagesGridList1", null, new BookAdInsertListener(this));
            }catch (Exception e){
                e.getMessage();
            }
        } else {
            List list = adapter.getItems();
            // 9984 marks the ad item in the list
            int index = adapter.getItems().indexOf(9984);
            if (index >= 0) {
                List<ColorImage> mImgList = ((Book) adapter.getItems().get(0)).getImageList();
                int listSize = mImgList.size();
                // Before the ad entry is removed, each image of the first book from index - 1 to
                // the end of its image list has its orderInBook lowered by one.
                for (int i = index - 1; i < listSize; i++) {
                    ColorImage image = mImgList.get(i);
                    image.setOrderInBook(image.getOrderInBook() - 1);
                }
                list.remove(index);
                adapter.notifyItemRemoved(index);
            }
        }
    }


    @Override
    protected boolean canLoadMore() {
        return adapter.isLoadingMore();
    }

    @Override
    protected void onLoadStart() {
        // A fresh load empties and redraws the grid before requesting offset 0, so stale books do
        // not stay on screen.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        loadDataWithIndicator();
        loadBookPage(0);
    }

    @Override
    protected void onLoadMore() {
        // The offset counts books, not images: 2 loaded books with 30 images each give 2, not 62.
        loadBookPage(adapter.getColorImageCount());
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.PAGES_LOAD_MORE, null, null);
    }


    public Category setupIndicator() {
        return category;
    }

    /**
     * Scrolls to the category's target book, matched by book id, when it is already in the list.
     * If the book is not found, loading restarts once; autoLoaded prevents repeated reloads.
     */
    public void scrollToBook() {
        if (adapter == null || category.getBook() == null) {
            return;
        }
        List list = adapter.getItems();
        boolean scrolled = false;
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof Book
                    && ((Book) object).getBookId().equals(category.getBook().getBookId())) {
                ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(i, 0);
                scrolled = true;
                break;
            }
        }

        if (!scrolled && !autoLoaded) {
            onLoadStart();
            autoLoaded = true;
        }
    }


    @Override
    public void onCreate(@Nullable Bundle ss) {
        super.onCreate(ss);
        EventBus.getDefault().register(this);
        // category is set only from these arguments, so the fragment must be created through
        // newInstance before loading.
        if (getArguments() != null) {
            category = JsonUtils.fromJson(getArguments().getString(KEY_CATEGORY), Category.class);
        }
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
    public void onFavoritesStateEvent(ObjectHolder holder) {
        Object obj = holder.value;
        // Only books from this category are handled. The row is found by book id because the
        // posted Book may be a different object.
        if (obj instanceof Book && ((Book) obj).getCategoryId().equals(category.getId())) {
            Book receiveOne = (Book) obj;
            int pos = -1;
            for (int index = 0; index < adapter.getItems().size(); index++) {
                Object object = adapter.getItems().get(index);
                if (object instanceof Book && ((Book) object).getBookId().equals(receiveOne.getBookId())) {
                    pos = index;
                    break;
                }
            }
            if (pos >= 0) {
                adapter.notifyItemChanged(pos);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageSaveFinishChanged(ImageSaveFinishEvent holder) {
        adapter.notifyDataSetChanged();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainActivityConfigurationEvent(ConfigurationHolder holder) {
        // Only tablets redraw on a configuration change.
        if (ContextUtils.isTablet(App.appContext)) {
            adapter.notifyDataSetChanged();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent holder) {
        // Integer.valueOf makes remove() drop the ad entry by value; a plain int would be taken as
        // an index.
        adapter.getItems().remove(Integer.valueOf(9984));
        adapter.notifyDataSetChanged();
        AdsManager.clearAdView("pagesGridList1");
    }


    public static PagesBookFragment newInstance(Category category) {
        PagesBookFragment fragment = new PagesBookFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CATEGORY, JsonUtils.toJson(category));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onUserVisible() {
        updateAds(true);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_pages_item, container, false);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        adapter = new PagesBookAdapter(recyclerView);
        // Gap, vertical padding and side padding come from dimension resources and are passed to
        // PagesBookItemDecoration.
        int spaceH = (int) getResources().getDimension(R.dimen.pages_item_gap);
        int spaceV = (int) getResources().getDimension(R.dimen.pages_item_tb_padding);
        int paddingH = (int) getResources().getDimension(R.dimen.pages_item_lr_padding);
        recyclerView.addItemDecoration(new PagesBookItemDecoration(this, paddingH, spaceH, spaceV));
        setRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        ((MainActivity) getActivity()).addScrollListener(recyclerView);
        return rootView;
    }


    @Override
    protected void onUserInvisible() {
        updateAds(false);
    }


    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back scrolls the grid to the top, and the result of UiUtils.scrollToTop decides
            // whether the key is consumed.
            return UiUtils.scrollToTop(recyclerView);
        }
        return super.handleKeyDown(keyCode, event);
    }

}
