package com.minovex.color.ui.subscription;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseActivity;
import com.minovex.color.content.SubscriptionManager;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.message.SubscriptionActivityFinishedEvent;
import com.minovex.color.message.SubscriptionSucceedEvent;
import com.minovex.color.model.pages.ColorImage;
import com.minovex.color.util2.TextFormatUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Offers the weekly, monthly and yearly subscriptions; closes after a purchase succeeds.
 */
public class SubscriptionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Where the user came from; read when the purchase finishes, which may be after this screen
     * closed.
     */
    private static String source;

    /**
     * Static, so the last screen started sets it for every later reader.
     */
    public static void setSource(String source) {
        SubscriptionActivity.source = source;
    }

    public static String getSource() {
        return source;
    }

    /**
     * image is the locked picture that led here, or null.
     */
    public static void startFromImage(Context context, ColorImage image, String source) {
        start(context, source);
    }

    public static void startCourse(Context context, String source) {
        start(context, source);
    }

    private static void start(Context context, String source) {
        setSource(source);
        Intent intent = new Intent(context, SubscriptionActivity.class);
        // Starting from a context that is not an activity, such as the application, needs a new
        // task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription);
        // Prices are read once here; a store answer that arrives later does not update the
        // buttons.
        bindButton(R.id.week, "week_subscription", R.string.pay_trial_title);
        bindButton(R.id.month, "month_subscription", R.string.pay_course_unit_month);
        bindButton(R.id.year, "year_subscription", R.string.pay_course_unit_year);
        // Registered until onDestroy, so a success is still heard while the store's purchase
        // dialog covers this screen.
        EventBus.getDefault().register(this);
        // Tracked again whenever the screen is recreated, with the source last set.
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_SUBSCRIPTION_FROM, source);
    }

    /**
     * The price is "-" until the store has answered with the sku's details.
     */
    private void bindButton(int id, String sku, int textId) {
        String price = SubscriptionManager.getInstance().getSkuInfo(sku);
        Button button = findViewById(id);
        button.setText(getString(textId, TextFormatUtils.isNullOrEmpty(price) ? "-" : price));
        // The sku is kept in the tag so one onClick serves all three buttons.
        button.setTag(sku);
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String sku = (String) v.getTag();
        AnalyticsTracker.trackAction(AnalyzeEventManager.EVENT_TYPE_SUBSCRIPTION_ITEM_CLICK, sku);
        // The result arrives later as a SubscriptionSucceedEvent.
        SubscriptionManager.getInstance().purchase(this, sku);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSubscriptionSucceedEvent(SubscriptionSucceedEvent event) {
        // Finishing makes onDestroy post the finished event.
        finish();
    }

    /**
     * Screens waiting on this one (the editor) check the VIP state again when it closes, not when
     * it is only recreated.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isFinishing()) {
            EventBus.getDefault().post(new SubscriptionActivityFinishedEvent());
        }
    }
}
