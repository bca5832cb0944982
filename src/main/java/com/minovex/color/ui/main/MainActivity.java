package com.minovex.color.ui.main;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.minovex.color.ads.reward.RewardAdManager;
import com.minovex.color.common.model.AnalyzeEventManager;
import com.minovex.color.common.ui.BaseActivity;
import com.minovex.color.common.ui.BaseFragment;
import com.minovex.color.common.widget.ScrollableViewPager;
import com.minovex.color.helper.InviteManager;
import com.minovex.color.helper2.AnalyticsTracker;
import com.minovex.color.message.BookHolder;
import com.minovex.color.message.ConfigurationHolder;
import com.minovex.color.message.OpenCourseEvent;
import com.minovex.color.message.OpenGalleryEvent;
import com.minovex.color.message.RunnableHolder;
import com.minovex.color.message.StringHolder;
import com.minovex.color.ui.my.ReceiveInviteDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import io.branch.referral.Branch;

/**
 * Main screen: the home, pages, gallery, course and my-work tabs in a pager with a tab bar below.
 * It switches tabs on the open events the screens post, and shows a rewarded video for a posted
 * RunnableHolder, running its runnable once the video rewards.
 */
public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so download code can ask without holding the activity. Only onResume and onPause set
     * it.
     */
    private static boolean resumed;

    private ScrollableViewPager viewPager;
    private MainPagerAdapter pagerAdapter;
    private TabLayout tabLayout;

    /**
     * True while the main screen is in the foreground; a finished download opens the editor only
     * then. (Activity already has a final isResumed(), so this static takes another name.)
     */
    public static boolean isForeground() {
        return resumed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viewPager = (ScrollableViewPager) findViewById(R.id.view_page_main);
        tabLayout = (TabLayout) findViewById(R.id.tabs_main);
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        // Every tab stays alive, so the pages tab can pick a book or category before it is shown.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount() - 1);
        // Swiping is off; tabs change only through the tab bar and the open events below.
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        // Runs after setAdapter, so the tab labels come from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        trackNotificationClick(getIntent());
        // Registered until onDestroy: a RunnableHolder comes from screens opened above this one.
        EventBus.getDefault().register(this);
        RewardAdManager.getInstance().load(this);
        // The pager sends no page-change callback for the page it starts on, so the home tab's
        // view events are sent here by hand.
        onPageSelected(MainPagerAdapter.TAB_HOME);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused activity keeps its old getIntent(), so the new intent has to be tracked here.
        trackNotificationClick(intent);
    }

    /**
     * A tapped notification or floating window opens this screen with "type" (1 course reminder,
     * 2 local or floating, 3 push) and "sub_type".
     */
    private void trackNotificationClick(Intent intent) {
        if (intent != null && intent.hasExtra("type")) {
            // A missing sub_type is joined as the text "null", as in "3_null".
            String type = intent.getIntExtra("type", 0) + "_" + intent.getStringExtra("sub_type");
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.NOTIFICATION_CLICK, AnalyzeEventManager.KEY_TYPE, type);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // An invite link that opened the app carries the inviter's code: offer its gold once.
        Branch.getAutoInstance(this).initSession((referringParams, error) -> {
            // A Branch error and a link without an invite code both leave inviteCode null.
            String inviteCode = error == null ? InviteManager.parseInviteCode(referringParams) : null;
            if (inviteCode != null) {
                ReceiveInviteDialog.create(this, inviteCode).show();
            }
        }, getIntent().getData(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        RewardAdManager.getInstance().resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        RewardAdManager.getInstance().pause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        RewardAdManager.getInstance().destroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventBus.getDefault().post(new ConfigurationHolder(newConfig));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Fragment tab = pagerAdapter.getCurrentTab();
        // The current tab sees the key first. A back press it consumes is tracked as back-to-top
        // instead of back.
        if (tab instanceof BaseFragment && ((BaseFragment) tab).handleKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.TAB_BACKTOTOP_CLICK, null, null);
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AnalyticsTracker.trackEventWithParams(AnalyzeEventManager.TAB_BACK_CLICK, null, null);
        }
        // Otherwise the default handling runs, which for back leaves the screen.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Hides the tab bar while the list scrolls down and shows it again when it scrolls up.
     */
    public void addScrollListener(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A dy of 0 comes from a layout pass without scrolling and leaves the bar as it
                // is.
                if (dy != 0) {
                    tabLayout.setVisibility(dy > 0 ? View.GONE : View.VISIBLE);
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenBookEvent(BookHolder holder) {
        viewPager.setCurrentItem(MainPagerAdapter.TAB_PAGES, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenCategoryEvent(StringHolder holder) {
        viewPager.setCurrentItem(MainPagerAdapter.TAB_PAGES, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenGalleryEvent(OpenGalleryEvent event) {
        viewPager.setCurrentItem(MainPagerAdapter.TAB_GALLERY, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenCourseEvent(OpenCourseEvent event) {
        viewPager.setCurrentItem(MainPagerAdapter.TAB_COURSE, false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRewardVideoEvent(RunnableHolder holder) {
        RewardAdManager rewardAdManager = RewardAdManager.getInstance();
        // With no video loaded, the runnable never runs and the user sees a network error.
        if (!rewardAdManager.isReady()) {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each request replaces the callback. Only the last requested runnable runs, and only if
        // the video rewards.
        rewardAdManager.setCallback(rewarded -> {
            if (rewarded) {
                holder.runnable.run();
            }
        });
        rewardAdManager.show(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Indexed by tab position, in MainPagerAdapter's order.
        String[] pvEvents = {AnalyzeEventManager.TAB_HOME_PV, AnalyzeEventManager.TAB_PAGES_PV, AnalyzeEventManager.TAB_GALLERY_PV, AnalyzeEventManager.TAB_COURSE_PV, AnalyzeEventManager.TAB_MYWORK_PV};
        String[] uvEvents = {AnalyzeEventManager.TAB_HOME_UV, AnalyzeEventManager.TAB_PAGES_UV, AnalyzeEventManager.TAB_GALLERY_UV, AnalyzeEventManager.TAB_COURSE_UV, AnalyzeEventManager.TAB_MYWORK_UV};
        // Every selection sends both a view event and a unique-view event.
        AnalyticsTracker.trackEventWithParams(pvEvents[position], null, null);
        AnalyticsTracker.trackEventWithParams(uvEvents[position], null, null);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
