/*
 * Last guide page, showing a guide image, the trial length from the cached common config and the
 * weekly price, with a subscribe button and a cancel link. Subscribe starts a purchase of
 * week_subscription. The fragment then waits for a SubscriptionSucceedEvent on the EventBus, which
 * it joins in onCreate and leaves in onDestroy, and on that event it calls goToMain, as cancel
 * does. goToMain marks the guide as seen and replaces the host activity with MainActivity.
 */
package com.minovex.color.ui.welcome;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.minovex.color.App;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.model.config.SubscriptionConfig;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.download.PrefsHelper;
import com.minovex.color.ui.main.MainActivity;
import com.minovex.color.ui.subscription.SubscriptionActivity;
import com.minovex.library.base.ViewUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GuideSubscriptionFragment extends BaseFragment implements View.OnClickListener {

    public static GuideSubscriptionFragment newInstance(int imageId) {
        GuideSubscriptionFragment fragment = new GuideSubscriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("paramsId", imageId);
        fragment.setArguments(bundle);
        return fragment;
    }

    private View rootView;
    private int imageResId;

    public GuideSubscriptionFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageResId = getArguments().getInt("paramsId");
        }
        // Registration spans onCreate to onDestroy, so the success event is received even while
        // the fragment has no view.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guide_subscription, container, false);

        ImageView imageView = rootView.findViewById(R.id.image);
        imageView.setImageResource(imageResId);

        TextView freeDayTV = rootView.findViewById(R.id.freeDayTV);
        SubscriptionConfig subscriptionConfig = LocalDataManager.getInstance().getCommonConfig().getSubscription();
        // The trial day count from SubscriptionConfig fills the guide_free_day_tip format string.
        freeDayTV.setText(App.appContext.getString(R.string.guide_free_day_tip, subscriptionConfig.getFreeDayTrial()));

        TextView cancelView = rootView.findViewById(R.id.cancel);
        // Match the underline width to the measured cancel text
        cancelView.post(() -> {
            View line = rootView.findViewById(R.id.line);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) line.getLayoutParams();
            // Runs after layout because of post, so getWidth() returns the measured text width
            // rather than the 0 it gives before the first layout pass.
            params.width = cancelView.getWidth();
            line.setLayoutParams(params);
        });

        ViewUtils.findView(rootView, R.id.submit).setOnClickListener(this);
        cancelView.setOnClickListener(this);

        // The null-or-empty check in the tracking call below treats a missing value as a price
        // that was not shown.
        String guidePriceSku = SubscriptionManager.getInstance().getSkuInfo("week_subscription");
        TextView priceView = rootView.findViewById(R.id.price);
        priceView.setText(getString(R.string.guide_price_tip, guidePriceSku));

        // Logs show when the price string is non-empty and not show otherwise; the price line is
        // set either way.
        AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.WELCOME_GUIDE_SHOW_PRICE, AnalyzeEventManager.KEY_STATUS, guidePriceSku != null && guidePriceSku.length() > 0 ? "show" : "not show");

        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Tags the purchase with click_welcome_guide before starting it; leaving the guide
                // after a successful purchase happens in onSubscriptionSucceedEvent, not here.
                SubscriptionActivity.setSource("click_welcome_guide");
                SubscriptionManager.getInstance().purchase(getActivity(), "week_subscription");
                break;
            case R.id.cancel:
                goToMain();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent event) {
        // Delivered on the main thread, so MainActivity can be started from here.
        goToMain();
    }

    private void goToMain() {
        // This is the same preference GuideFragment sets on back from the last page and
        // SplashActivity reads to skip the guide.
        PrefsHelper.putBoolean("key_new_user_guide", true);
        Intent intent = new Intent(getActivity(), MainActivity.class);
        this.startActivity(intent);
        getActivity().finish();
    }

}
