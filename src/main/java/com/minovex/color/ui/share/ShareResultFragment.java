/*
 * Hosts the result screen shown after a picture is saved or published. onCreate reads the from
 * code and registers with EventBus. onCreateView builds the adapter from the static recommendation
 * fields, adds spacing and impression tracking, requests ads for non-VIP users and logs page
 * views. A subscription event removes the ad row, and rows call finishHostActivity when they
 * navigate away.
 */
package com.minovex.color.ui.share;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.model.gallery.GalleryImage;
import com.minovex.color.model.gallery.GalleryListManager;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.model.pages.PagesImageManager;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.library.ads.AdsManager;
import com.minovex.library.ads.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareResultFragment extends BaseFragment {
    private int from;
    private ViewGroup rootView;
    private RecyclerView recyclerView;
    ShareResultAdapter adapter;
    /**
     * View types already reported as shown; RecommendScrollListener fills it so each type is
     * tracked once per fragment.
     */
    Set<Integer> shownViewTypes = new HashSet<>();

    /**
     * Static, so shared by every instance; the adapter reads galleryImage and colorImage when the
     * list is built.
     */
    static GalleryImage galleryImage;
    static ColorImage colorImage;
    static List<GalleryImage> galleryImages = new ArrayList<>();
    static List<ColorImage> colorImages = new ArrayList<>();

    public static ShareResultFragment newInstance(Bundle bundle) {
        ShareResultFragment fragment = new ShareResultFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts two list requests, gallery images for the current user id and the color list for
     * "name:hot" from page 0; their callbacks receive the results.
     */
    public static void preloadRecommendations() {
        GalleryListManager galleryListManager = new GalleryListManager();
        galleryListManager.getImageList(UserProxy.getInstance().getUserId(), null, true, new GalleryShareCallback());
        PagesImageManager pagesImageManager = new PagesImageManager();
        pagesImageManager.getImageList("name:hot", 0, new ColorImageShareCallback());
    }

    private void attachCourseGuideAd() {
        if (!User.isVip()) {
            // The listener inserts the ad row once the ad loads, so the adapter must already
            // exist; onCreateView calls initRecyclerView before this.
            AdsManager.attachAdView(App.appContext, "courseGuide", null, new AdLoadedListener(this));
        }
    }

    private void initRecyclerView() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        // Built from the static recommendations as they stand at this moment; a null one is simply
        // left out of the list.
        adapter = new ShareResultAdapter(this, from, colorImage, galleryImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        recyclerView.addOnScrollListener(new RecommendScrollListener(this, layoutManager));
    }

    public void finishHostActivity() {
        // The activity is finished only while ContextUtils reports this fragment as active;
        // otherwise the call does nothing.
        if (ContextUtils.isFragmentActive(this)) {
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Defaults to 1, the saved case, when the key is absent; with no arguments at all,
            // from stays 0.
            from = getArguments().getInt("params_from", 1);
        }
        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        showTitle(getString(adult.coloring.book.mandala.colorfy.coloring.free.R.string.share_result));
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(adult.coloring.book.mandala.colorfy.coloring.free.R.layout.fragment_course_guide, container, false);
        initRecyclerView();
        attachCourseGuideAd();
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_PV, null, null);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.RESULT_UV, null, null);

        if (!User.isVip()) {
            // The afterDraw ad is allowed to show only while this fragment is active, through
            // AdShouldShowListener.
            AdsManager.attachAdView(App.appContext, "afterDraw", new AdShouldShowListener(this));
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent event) {
        // Delivered on the main thread, so the list can be changed directly; the ad row is removed
        // once the user subscribes.
        adapter.hideAdItem();
    }



}
