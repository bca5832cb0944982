package com.minovex.color.common.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.google.firebase.messaging.RemoteMessage;
import com.minovex.color.App;
import com.minovex.color.ConfigStrings;

import java.io.ByteArrayOutputStream;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** The app is not in front: no activity left started by earlier tests in this sandbox counts. */
    @Before
    public void setUp() {
        // Written by reflection on the static field, so every test in this class starts from zero
        // whatever earlier tests in the sandbox left behind.
        ReflectionHelpers.setStaticField(App.class, "launchCount", 0);
    }

    @Test
    public void pushFromAFolloweePostsItsNotificationAndOneWithoutCategoryIsIgnored() {
        Application app = RuntimeEnvironment.getApplication();
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        // A message with a body but no category must produce no notification, which is why the one
        // read at index 0 below belongs to the followee message.
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("body", "no category").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender")
                .addData("category", "newPicFromFollowing").addData("body", "Anna painted a fox").build());
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Anna painted a fox", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's channel must be registered on the manager, and its id must be
        // "image".
        assertEquals("image", manager.getNotificationChannel(notification.getChannelId()).getId());
    }

    @Test
    public void newPictureShowsAnOverlayWindowThatClosesIntoANotification() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A 4x4 PNG is encoded in memory and queued once on the mock server, so the service's
        // figure download receives a decodable image.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody(new Buffer().write(png.toByteArray())));
        PushMessagingService service = Robolectric.buildService(PushMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("sender").addData("category", "newpic")
                .addData("figure", server.url("/fox.png").toString()).addData("title", "New picture")
                .addData("body", "A fox to colour").build());
        // At most 250 polls of 20 ms, about 5 s, until the service sets floatShowing; the window
        // lookup below runs either way and fails there if no view was added.
        for (int i = 0; i < 250 && !service.floatShowing; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        server.shutdown();
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(service.windowManager)).getViews();
        // The most recently added window view is taken as the overlay, and its layout type must be
        // TYPE_APPLICATION_OVERLAY.
        View window = windows.get(windows.size() - 1);
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, ((WindowManager.LayoutParams) window.getLayoutParams()).type);

        // Pressing close on the overlay must leave a notification that carries the push body.
        window.findViewById(R.id.close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("A fox to colour", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void refreshedTokenReachesTheServer() throws Exception {
        String url = ContentServer.start(0);
        ConfigStrings.apiBaseUrl = url;
        try {
            Robolectric.buildService(PushInstanceIDService.class).create().get().onTokenRefresh();
            // The token upload runs off the main thread, so the test polls for up to 5 s, idling
            // the main looper between checks.
            long end = System.currentTimeMillis() + 5000;
            while (ContentServer.get(url).pushTokens.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(!ContentServer.get(url).pushTokens.isEmpty());
            assertEquals("stand-in-fcm-token", ContentServer.get(url).pushTokens.get(0).get("token"));
        } finally {
            ContentServer.stop(url);
        }
    }
}
