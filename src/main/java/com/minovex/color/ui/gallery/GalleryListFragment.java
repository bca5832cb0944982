/*
 * Shows one gallery tab, chosen by the position argument: 0 for outstanding, 1 for all and 2 for
 * images by followed users. The base fragment's onLoadStart and onLoadMore hooks call
 * requestImages. Its LoadCallback fills the adapter, sets load-more by comparing the image count
 * with the server total, and shows or hides the empty tip. The fragment is registered on the
 * default EventBus from onCreate to onDestroy, and it reloads or patches its list when follow
 * state, an image, publishing, login or subscription changes. The adapter, refresh layout and tip
 * view that the callbacks use are created in createContentView.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.App;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper.UiUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.message.UnPublishSuccessEvent;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.message.PublishSuccessEvent;
import com.minovex.color.message.GalleryImageHolder;
import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.network2.BaseRequest;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.model.gallery.FolloweesGalleryListManager;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.gallery.GalleryListManager;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.JsonUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryListFragment extends BaseLoadDataFragment implements SwipeRefreshLayout.OnRefreshListener {

    private SwipeRefreshLayout refreshLayout;
    private View tipView;
    /**
     * Tab index read from the arguments and compared with the MODE constants. It also indexes the
     * three ad ids, so it must be 0, 1 or 2.
     */
    private int position;
    GalleryListAdapter adapter;

    private final int MODE_OUTSTANDING = 0;
    private final int MODE_ALL = 1;
    private final int MODE_FOLLOWING = 2;

    @Override
    protected boolean canLoadMore() {
        // Reports the adapter's load-more flag, which LoadCallback turns on while fewer images are
        // held than the server total.
        return adapter.isLoadingMore();
    }

    @Override
    protected void onLoadStart() {
        requestImages(null);
    }

    @Override
    protected void onLoadMore() {
        // This is null when no image is loaded yet, and the request then replaces the list instead
        // of appending.
        String galleryId = adapter.getLastGalleryId();
        requestImages(galleryId);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_LOAD_MORE, null, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            this.position = getArguments().getInt("position");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(StringFlagHolder event) {
        // The following tab reloads, since its content depends on whom the user follows. The other
        // tabs instead copy the new follow flag onto every image whose user id matches the event
        // text.
        if (position == MODE_FOLLOWING) {
            onRefresh();
        } else if (adapter != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Object object = adapter.getItems().get(i);
                if (object instanceof GalleryImage) {
                    GalleryImage image = (GalleryImage) object;
                    if (image.getUserId().equals(event.text)) {
                        image.getUserInfo().setFollowState(event.flag);
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGalleryImageChangedEvent(GalleryImageHolder event) {
        if (adapter != null) {
            for (int i = 0; i < adapter.getItems().size(); i++) {
                Object object = adapter.getItems().get(i);
                // Matching uses GalleryImage equality, and only the first match is replaced. The
                // posted instance takes the old one's place, so later binds show its like count
                // and liked flag.
                if (object instanceof GalleryImage && object.equals(event.galleryImage)) {
                    adapter.getItems().set(i, event.galleryImage);
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccessEvent(PublishSuccessEvent event) {
        // The following tab is left as it is; the other two tabs reload.
        if (position != MODE_FOLLOWING) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnPublishSuccessEvent(UnPublishSuccessEvent event) {
        // As with publishing, only the outstanding and all tabs reload.
        if (position != MODE_FOLLOWING) {
            onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChangedEvent(UserLoginStateChangedEvent event) {
        // Every request sends the current user id, so each tab reloads when login state changes.
        onRefresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent event) {
        //remove ad
        adapter.getItems().remove(Integer.valueOf(9981));
        // Passing Integer.valueOf above makes remove match by value rather than by index, which
        // drops the first 9981 ad marker. The three ad views are then cleared from the ads
        // manager.
        adapter.notifyDataSetChanged();
        AdsManager.clearAdView("galleryList1");
        AdsManager.clearAdView("galleryList2");
        AdsManager.clearAdView("galleryList3");
    }

    @Override
    public void onRefresh() {
        loadData(false);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_REFRESH, null, null);
    }

    private void requestImages(String galleryId) {
        // Tabs 0 and 1 share one request paged by the last gallery id, and position == 0 selects
        // outstanding images. A null id marks the first page, which replaces the list.
        if (position == MODE_OUTSTANDING || position == MODE_ALL) {
            new GalleryListManager().getImageList(UserProxy.getInstance().getUserId(),
                    galleryId, position == 0, new LoadCallback(galleryId == null));
        } else if (position == MODE_FOLLOWING) {
            // With no logged-in user the following tab sends no request. Instead it clears the
            // list, shows the tip and stops both loading indicators.
            if (UserProxy.getInstance().getUserId() == null) {
                resetLoadState(false);
                adapter.getItems().clear();
                adapter.notifyDataSetChanged();
                tipView.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(false);
            } else {
                // The followees feed pages by offset: 0 on a first load, otherwise the number of
                // images already held, for example 40 after two pages of 20.
                int from = galleryId == null ? 0 : adapter.countGalleryImages();
                new FolloweesGalleryListManager(UserProxy.getInstance().getUserId())
                        .getImageList(from, new LoadCallback(from == 0));
            }
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_gallery_list, container, false);
        this.recyclerView = view.findViewById(R.id.recyclerView);
        // The adapter installs the grid layout manager on this recycler view and picks its ad id
        // from position.
        adapter = new GalleryListAdapter(recyclerView, position);

        refreshLayout = view.findViewById(R.id.srl);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimaryDark), getResources().getColor(R.color.colorPrimaryDark));

        this.tipView = view.findViewById(R.id.tip);
        int verticalSpacing = (int) getResources().getDimension(R.dimen.pages_item_gap);
        int top = (int) getResources().getDimension(R.dimen.pages_item_tb_padding);
        int paddingLR = (int) getResources().getDimension(R.dimen.pages_item_lr_padding);
        recyclerView.addItemDecoration(new GalleryItemDecoration(this, top, paddingLR, verticalSpacing));
        setRecyclerView(recyclerView);

        recyclerView.setAdapter(adapter);
        ((MainActivity) getActivity()).addScrollListener(recyclerView);

        return view;
    }

    /**
     * Stores the tab index in the arguments bundle, which onCreate reads back.
     */
    public static GalleryListFragment newInstance(int position) {
        GalleryListFragment instance = new GalleryListFragment();
        Bundle args = new Bundle();
        args.putInt("position", position);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back scrolls the list to the top, and the scrollToTop result decides whether the key
            // counts as handled.
            return UiUtils.scrollToTop(recyclerView);
        }

        return super.handleKeyDown(keyCode, event);
    }

    class LoadCallback implements BaseRequest.RequestCallback {

        final GalleryListFragment fragment = GalleryListFragment.this;
        /**
         * True for a first-page request, which clears the list and resets the total instead of
         * appending.
         */
        private boolean replace;

        LoadCallback(boolean replace) {
            this.replace = replace;
        }

        @Override
        public void onPartial(boolean alreadyShowing, String json) {
            // A response that arrives after the fragment is no longer active is dropped, here as
            // in onError and onSuccess.
            if (!ContextUtils.isFragmentActive(GalleryListFragment.this)) {
                return;
            }
            // A response flagged as already showing is skipped only when the list already has
            // entries, so it can still fill an empty list.
            if (alreadyShowing && adapter.getItems().size() > 0) {
                return;
            }
            GalleryImageList list = JsonUtils.fromJson(json, GalleryImageList.class);
            adapter.loadImages(list, replace);

            // For example, 20 images against a total of 45 keeps load-more on, while 45 of 45
            // turns it off.
            if (adapter.countGalleryImages() < list.getTotal()) {
                adapter.startLoadingMore();
            } else {
                adapter.stopLoadingMore();
            }

            adapter.notifyDataSetChanged();

            resetLoadState(false);
            refreshLayout.setRefreshing(false);
            // The tip shows only when no images are loaded; ad markers do not count.
            tipView.setVisibility(adapter.countGalleryImages() != 0 ? View.GONE : View.VISIBLE);

            // For non-VIP users this tab's ad is requested after each page, with the ad id picked
            // from ids by position.
            if (!User.isVip()) {
                String[] ids = {"galleryList1", "galleryList2", "galleryList3"};
                String adId = ids[position];
                AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_TRIGGER_AD, adId);
                AdsManager.attachAdView(App.appContext, adId, null, new GalleryAdLoadedListener(this, adId));
            }
        }

        @Override
        public void onError(String msg) {
            if (!ContextUtils.isFragmentActive(GalleryListFragment.this)) {
                return;
            }
            // The argument is true only when the adapter shows nothing at all, base-class rows
            // included.
            resetLoadState(adapter.getItemCount() == 0);
            refreshLayout.setRefreshing(false);
        }

        @Override
        public void onSuccess(String json) {
            if (!ContextUtils.isFragmentActive(GalleryListFragment.this)) {
                return;
            }
            resetLoadState(adapter.getItemCount() == 0);
            refreshLayout.setRefreshing(false);
        }
    }
}
