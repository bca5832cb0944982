/*
 * Shows one gallery post at a time in a horizontal GalleryLayoutManager. It starts at the position
 * and image list passed as arguments and pages further posts from the server as the user swipes.
 * Load-more is turned on only while fewer images are held than the list's total. Selecting the
 * last, non-image item triggers onLoadMore, which requests the next page after the last gallery
 * id. EventBus events refresh follow states, remove the ad after a subscription, and rebind the
 * list after login changes. startRepaint is shared with the adapter and picks between editing,
 * subscribing or downloading the artwork.
 */
package com.minovex.color.ui.gallery;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.minovex.color.App;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.message.StringFlagHolder;
import com.minovex.color.download.DensityUtils;
import com.minovex.color.download.BatchDownloader;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.gallery.GalleryImageViewCountManager;
import com.minovex.color.model.gallery.GalleryListManager;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.base.JsonUtils;
import com.minovex.library.base.ViewUtils;

import github.hellocsl.layoutmanager.gallery.GalleryLayoutManager;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GalleryImageDetailsFragment extends BaseLoadDataFragment {

    /**
     * The starting index, read from the arguments in onCreate and used once when the layout
     * manager is attached.
     */
    private int position;
    /**
     * Decoded from JSON in onCreate and read by createContentView, so the arguments must carry
     * both keys before the view is created.
     */
    private GalleryImageList imageList;
    GalleryDetailsListAdapter adapter;
    private View rootView;

    @Override
    protected boolean canLoadMore() {
        // The base class asks this to decide whether another page may be requested; it returns the
        // adapter's loading-more flag.
        return adapter.isLoadingMore();
    }

    @Override
    protected void onLoadStart() {
        resetLoadState(false);
    }


    @Override
    protected void onLoadMore() {
        // Uses the current user's id and the last loaded gallery id as the cursor.
        // DetailsLoadCallback receives the result with this fragment.
        new GalleryListManager().getImageList(UserProxy.getInstance().getUserId(), adapter.getLastGalleryId(), true, new DetailsLoadCallback(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt("params_position");
            imageList = JsonUtils.fromJson(getArguments().getString("params_gallery_image_list"), GalleryImageList.class);
        }

        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_PV, null, null);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_UV, null, null);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the decoded list, clears this screen's ad view and requests a fresh ad in the
        // background. It then unregisters from the EventBus registration made in onCreate.
        imageList = null;
        AdsManager.clearAdView("galleryDetails");
        AdsManager.requestAdBackground(App.appContext, "galleryDetails");
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFollowStateChangedEvent(StringFlagHolder userFollow) {
        // Every post by the user named in the event gets the new follow flag. The list is assumed
        // to hold only GalleryImage entries, since each one is cast.
        List list = adapter.getGalleryImages();
        for (int i = 0; i < list.size(); i++) {
            GalleryImage galleryImage = (GalleryImage) list.get(i);
            if (galleryImage.getUserId().equals(userFollow.text)) {
                galleryImage.getUserInfo().setFollowState(userFollow.flag);
            }
        }
        // Setting the same adapter again makes the RecyclerView rebind every visible holder, so
        // the follow buttons pick up the new state.
        recyclerView.setAdapter(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent event) {
        RelativeLayout adLayout = (RelativeLayout) ViewUtils.findView(rootView, R.id.adLayout);
        // Empties the ad container and clears the stored ad view for this screen.
        adLayout.removeAllViews();
        AdsManager.clearAdView("galleryDetails");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChangedEvent(UserLoginStateChangedEvent event) {
        // Rebinds all rows so the follow buttons re-check the logged-in user's id.
        adapter.notifyDataSetChanged();
    }

    public static GalleryImageDetailsFragment newInstance(Bundle bundle) {
        GalleryImageDetailsFragment fragment = new GalleryImageDetailsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_gallery_image_details, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(com.minovex.library.ads.R.id.recyclerView);

        // The adapter wraps the received list directly, so pages loaded later append to
        // imageList's gallery list.
        adapter = new GalleryDetailsListAdapter(imageList.getGalleryList());

        // horizontal orientation
        GalleryLayoutManager galleryLayoutManager = new GalleryLayoutManager(0);
        // shrink items as they move away from the center
        galleryLayoutManager.setItemTransformer((layoutManager, item, fraction) -> {
            item.setPivotX(item.getWidth() / 2f);
            item.setPivotY(item.getHeight() / 2f);
            // The scale falls by 5% per item of distance from the center: a fraction of 0 gives
            // 1.0, and a fraction of 1 or -1 gives 0.95.
            float scale = 1 - Math.abs(fraction) * 0.05f;
            item.setScaleX(scale);
            item.setScaleY(scale);
        });
        galleryLayoutManager.attach(recyclerView, position);
        galleryLayoutManager.setOnItemSelectedListener((parent, item, position) -> {
            // A non-image item, one supplied by the base adapter, triggers loadMore when loading
            // is allowed and data is not yet complete. Selecting an image instead counts a
            // server-side view and logs the selection.
            if (adapter.getItemViewType(position) != 9980) {
                if (!isDataLoaded() && canLoadMore()) {
                    loadMore();
                }
            } else {
                GalleryImage ci = (GalleryImage) adapter.getGalleryImages().get(position);
                new GalleryImageViewCountManager().incrementViewCount(ci.getGalleryId(), null);
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.GALLERY_ITEM_SELECTION, null, null);
            }
        });
        // For example, with 20 images received and a total of 45, load-more starts; with 45 of 45
        // it stops.
        if (adapter.getGalleryImageCount() < imageList.getTotal()) {
            adapter.startLoadingMore();
        } else {
            adapter.stopLoadingMore();
        }
        recyclerView.setAdapter(adapter);
        // The base class works with the recyclerView field, so the local view is stored there
        // after the adapter is set.
        this.recyclerView = recyclerView;
        int margin = DensityUtils.dp2px(App.appContext, 10.0F);
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this, margin));
        showTitle(getString(R.string.tab_text5));
        RelativeLayout adLayout = (RelativeLayout) ViewUtils.findView(rootView, R.id.adLayout);
        // Non-VIP users get an ad attached under the "galleryDetails" key, the same key that is
        // cleared in onDestroy and after a subscription.
        if (!User.isVip()) {
            AdsManager.attachAdView(App.appContext, "galleryDetails", adLayout);
        }
        return rootView;
    }

    /**
     * An already downloaded image opens the editor and then runs finish. An image still
     * downloading is ignored. Non-VIP users are sent to the subscription screen. VIP users with no
     * local copy get a download dialog.
     */
    public static void startRepaint(Context context, ColorImage ci, String figureUrl, Runnable finish) {
        if (ci.isDownloaded()) {
            FullActivity.startEditImage(context, ci, "repaint");
            if (finish != null) {
                finish.run();
            }
        } else if (ci.isDownloading()) {
            return;
        } else if (!User.isVip()) {
            SubscriptionActivity.startFromImage(context, ci, "click_lock_image");
        } else {
            showDownloadDialog(context, ci, finish);
        }
    }

    private static void showDownloadDialog(Context context, ColorImage ci, Runnable finish) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.downloading);
        // Shows a determinate progress dialog from 0 to 100 without min/max labels.
        builder.progress(false, 100, false);
        MaterialDialog dialog = builder.show();
        // Downloads the image URL and the region URL into the matching local files, starting at
        // index 0. RepaintDialogCallback gets the dialog, context, image and finish callback to
        // continue after the download.
        BatchDownloader.startChainDownload(new String[]{ci.getImageUrl(), ci.getRegionImageUrl()},
                new File[]{ci.getOriginalImageLocalStorageFile(), ci.getCalculateImageLocalStorageFile()}, 0,
                new RepaintDialogCallback(dialog, context, ci, finish));
    }
}
