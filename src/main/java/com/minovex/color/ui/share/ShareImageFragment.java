/*
 * Shows the share screen for a finished image. The bitmap is handed in through the static
 * setSharedBitmap before the view is built, read in createContentView and cleared in
 * onDestroyView. onCreate rebuilds a DownloadableImage from the "colorImage" JSON argument and
 * gets the BaseShareAction that builds the view, handles menu choices and resets on login changes.
 * The fragment listens on the EventBus from onCreate until onDestroy. Each exit path opens the
 * share result screen with its own code: 1 for a menu action, 2 for back, and 5 after a publish.
 */
package com.minovex.color.ui.share;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.minovex.color.App;
import com.minovex.color.download.ContextUtils;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseLoadDataFragment;
import com.minovex.color.common.ui.SecondLevelActivity;
import com.minovex.color.message.UserLoginStateChangedEvent;
import com.minovex.color.message.PublishSuccessEvent;
import com.minovex.color.message.ShareImageOpenedEvent;
import com.minovex.color.message.IntentResult;
import com.minovex.color.model.download.DownloadableImage;
import com.minovex.color.ui.share.base.BaseShareAction;
import com.minovex.library.ads.AdsManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareImageFragment extends BaseLoadDataFragment {

    /**
     * Static, so every instance shares it; it must be set before the view is created and is null
     * again once a view is destroyed.
     */
    private static Bitmap sharedBitmap;
    /**
     * Assigned only when arguments exist, so the fragment must be created with a bundle holding
     * "colorImage" before any method that uses it runs.
     */
    private BaseShareAction interactionCallback;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup parent) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        showTitle(getString(R.string.share));
        return interactionCallback.createView(inflater, parent, sharedBitmap);
    }

    @Override
    protected void onLoadStart() {
        resetLoadState(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forward successful results of request 11 to event subscribers
        if (requestCode == 11) {
            if (resultCode == Activity.RESULT_OK) {
                // Cancelled or failed results for request 11 are dropped; subscribers get the
                // request code, result code and intent.
                EventBus.getDefault().post(new IntentResult(requestCode, resultCode, data));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "courseGuide" ad view is cleared before new background requests for it and
        // "afterDraw" are made. Result-screen recommendations are also preloaded while this screen
        // is open.
        AdsManager.clearAdView("courseGuide");
        AdsManager.requestAdBackground(App.appContext, "courseGuide");
        AdsManager.requestAdBackground(App.appContext, "afterDraw");
        ShareResultFragment.preloadRecommendations();
        final Bundle bundle = getArguments();
        if (bundle != null) {
            DownloadableImage downloadableImage = DownloadableImage.getInstanceFromJson(getArguments().getString("colorImage"));
            interactionCallback = downloadableImage.getShareInteractionCallback();
            interactionCallback.setFragment(this);
        }
        setHasOptionsMenu(true);
        // Registration is paired with unregister in onDestroy, not onDestroyView, so events are
        // still received while the view is torn down.
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new ShareImageOpenedEvent());
        // Both the page-view and the unique-view events are logged on every creation.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_PV, null, null);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_UV, null, null);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.share, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        sharedBitmap = null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, whatever its id, is passed to the share action and then opens the
        // result screen with code 1.
        interactionCallback.onShareItemSelected(this, item);
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_DONE_CLICK, null, null);
        SecondLevelActivity.startShareResult(getContext(), 1);
        return super.onOptionsItemSelected(item);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishSuccessEvent(PublishSuccessEvent event) {
        // The check keeps a detached fragment from acting on an event; when active, the screen
        // closes and the result screen opens with code 5.
        if (ContextUtils.isFragmentActive(this)) {
            getActivity().finish();
            SecondLevelActivity.startShareResult(getContext(), 5);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginStateChangedEvent(UserLoginStateChangedEvent event) {
        interactionCallback.onReset();
    }

    @Override
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The status records whether data had finished loading when back was pressed.
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.SHARE_BACK_CLICK, AnalyzeEventManager.KEY_STATUS, isDataLoaded() ? "Loaded" : "Loading");
            SecondLevelActivity.startShareResult(getContext(), 2);
            getActivity().finish();
        }
        // Returns false even for the back key, so the key is not reported as consumed.
        return false;
    }

    public static void setSharedBitmap(Bitmap sharedBitmap) {
        ShareImageFragment.sharedBitmap = sharedBitmap;
    }

    public static ShareImageFragment newInstance(Bundle bundle) {
        ShareImageFragment instance = new ShareImageFragment();
        instance.setArguments(bundle);
        return instance;
    }
}
