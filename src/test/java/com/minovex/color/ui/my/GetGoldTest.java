/*
 * Checks how gold is granted, under Robolectric with ContentServerRule's server. setUp gives the
 * device an ANDROID_ID and registers the test on the default EventBus, so goldEvents counts each
 * GoldChangedEvent until tearDown unregisters it. Each test reads LocalDataManager's remaining
 * gold first, then compares against that plus LocalDataManager's amount for "watch_video",
 * "send_invite" or "receive_invite". The invite tests use PromotionManager with
 * ContentServerRule.Answers to post or read invites on the server, and exercise MainActivity,
 * FullActivity's get-gold screen or ReceiveInviteDialog.
 */
package com.minovex.color.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.minovex.color.ContentServerRule;
import com.minovex.color.cache.LocalDataManager;
import com.minovex.color.common.ui.FullActivity;
import com.minovex.color.helper.InviteManager;
import com.minovex.color.message.GoldChangedEvent;
import com.minovex.color.model.work.PromotionManager;
import com.minovex.color.ui.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Gold from the get-gold rows (a watched video, invitees the content server reports) and a received invite. */
@RunWith(RobolectricTestRunner.class)
public class GetGoldTest {
    @Rule
    public ContentServerRule server = new ContentServerRule();

    /**
     * JUnit makes a fresh instance per test, so the count starts at 0 in each.
     */
    private int goldEvents;

    @Subscribe
    public void onGoldChangedEvent(GoldChangedEvent event) {
        goldEvents++;
    }

    @Before
    public void setUp() {
        // A device has an id; the invite code is made from it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device1");
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void eachRewardedVideoGrantsItsGoldOnce() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LocalDataManager data = LocalDataManager.getInstance();
        int before = data.getRemainingGold();
        GetGoldAdapter adapter = new GetGoldAdapter();
        // The row for adapter position 1 is created and bound by hand, without a RecyclerView,
        // under the view type the adapter reports for that position.
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(controller.get()), adapter.getItemViewType(1));
        adapter.onBindViewHolder(row, 1);

        // Each click adds one watch_video amount and posts one event. With a watch_video amount of
        // 10, two clicks raise the gold by 20 and the event count to 2.
        row.itemView.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + data.getGoldAmount("watch_video"), data.getRemainingGold());
        assertEquals(1, goldEvents);
        // Every watched video is rewarded on its own.
        row.itemView.findViewById(R.id.btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 2 * data.getGoldAmount("watch_video"), data.getRemainingGold());
        assertEquals(2, goldEvents);
        controller.pause().stop().destroy();
    }

    @Test
    public void anInviteeOnTheServerGrantsGoldOnce() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ContentServerRule.Answers posted = new ContentServerRule.Answers();
        // Posts "friend" as an invitee of this device's invite code before any get-gold screen
        // opens.
        new PromotionManager(InviteManager.getInviteCode(host)).doPost("friend", posted);
        posted.fromNetwork();
        LocalDataManager data = LocalDataManager.getInstance();
        int before = data.getRemainingGold();
        // The screen is opened twice. The second pass's await is already true, so the final check
        // of a single send_invite amount shows the second opening granted nothing more.
        for (int i = 0; i < 2; i++) {
            FullActivity.startGetGold(host);
            ActivityController<FullActivity> screen = Robolectric.buildActivity(FullActivity.class, shadowOf(host).getNextStartedActivity()).setup();
            ContentServerRule.await(() -> data.getRemainingGold() > before);
            // Fifty rounds of idling with 10 ms sleeps, about half a second, give any further
            // grant time to land before the screen is destroyed.
            for (int j = 0; j < 50; j++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            screen.pause().stop().destroy();
        }
        assertEquals(before + data.getGoldAmount("send_invite"), data.getRemainingGold());
    }

    @Test
    public void anInviteLinkOpensTheInviteDialogWhoseCloseRegistersTheInvite() throws Exception {
        // A VIEW intent whose inviteCode parameter is "inviter" is handed to MainActivity at
        // launch.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://stand-in.app.link/?inviteCode=inviter"));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, link).setup();
        // setup has already shown the invite dialog, so the latest dialog is it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.close).performClick();
        main.pause().stop().destroy();
        // Reading the inviter's invitees from page 0 on the server must list this device's invite
        // code as a quoted JSON string.
        ContentServerRule.Answers invites = new ContentServerRule.Answers();
        new PromotionManager("inviter").doGet(0, invites);
        assertTrue(invites.fromNetwork().contains("\"" + InviteManager.getInviteCode(main.get()) + "\""));
    }

    @Test
    public void backOnTheInviteDialogGrantsTheInviteGoldToo() {
        LocalDataManager data = LocalDataManager.getInstance();
        int before = data.getRemainingGold();
        ReceiveInviteDialog.create(Robolectric.buildActivity(Activity.class).setup().get(), "inviter").show();
        // Back is pressed instead of close; after idling, the gold has still risen by one
        // receive_invite amount.
        ShadowDialog.getLatestDialog().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + data.getGoldAmount("receive_invite"), data.getRemainingGold());
    }
}
