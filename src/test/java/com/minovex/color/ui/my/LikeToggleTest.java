/*
 * Drives the like button of one published-picture row built straight from MyPublishedAdapter, with
 * ConfigStrings.apiBaseUrl pointed at a MockWebServer before the adapter is used. Signed out, a
 * click leaves the button unliked and starts LoginActivity from the host activity. Signed in, the
 * click marks it liked, raises the shown count from 7 to 8 and posts a form to /gallery/like. The
 * finally block signs out and shuts the server down, so UserProxy's shared state does not reach
 * other tests.
 */
package com.minovex.color.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import adult.coloring.book.mandala.colorfy.coloring.free.R;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.like.LikeButton;
import com.minovex.color.ConfigStrings;
import com.minovex.color.model.gallery.GalleryImageList;
import com.minovex.color.model.user.User;
import com.minovex.color.model.user.UserProxy;
import com.minovex.color.ui.welcome.LoginActivity;
import com.minovex.library.base.JsonUtils;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The like button of a published picture, through MyPublishedAdapter's GalleryLikeListener. */
@RunWith(RobolectricTestRunner.class)
public class LikeToggleTest {

    @Test
    public void likeNeedsASignedInUserAndIsSentToTheServer() throws Exception {
        MockWebServer server = new MockWebServer();
        // Every request gets the same success body whatever its path, so the picture fetch and the
        // like call both succeed.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"status\":{\"code\":0},\"data\":{}}");
            }
        });
        server.start();
        // server.url("") ends in a slash, which is removed here so the base URL carries no
        // trailing slash before paths such as /gallery/like are added to it.
        ConfigStrings.apiBaseUrl = server.url("").toString().replaceAll("/$", "");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyPublishedAdapter adapter = new MyPublishedAdapter(false);
        adapter.replaceImages(JsonUtils.fromJson("{\"galleryList\":[{\"galleryId\":\"g1\",\"userId\":\"ben\",\"likeCount\":7,"
                + "\"galleryFigure\":\"" + server.url("/g1.png") + "\",\"userInfo\":{\"name\":\"Ben\"}}]}", GalleryImageList.class), true);
        // The row is inflated into a FrameLayout of the activity, so clicks that start activities
        // go through that activity, which is why the login start is found on shadowOf(activity).
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        LikeButton likeButton = holder.itemView.findViewById(R.id.likeBtn);
        TextView likeCount = holder.itemView.findViewById(R.id.likeCount);
        // UserProxy is a process-wide singleton, so the signed-out state is set here rather than
        // assumed.
        UserProxy.getInstance().logout();

        likeButton.performClick();
        assertFalse(likeButton.isLiked());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserProxy.getInstance().login(JsonUtils.fromJson("{\"userId\":\"ann\"}", User.class));
        try {
            likeButton.performClick();
            assertTrue(likeButton.isLiked());
            // The JSON gives likeCount 7; one like makes it 8.
            assertEquals("8", likeCount.getText().toString());
            RecordedRequest request;
            // takeRequest blocks until a request arrives; earlier ones, such as the fetch of
            // /g1.png, are skipped until the like call shows up.
            do {
                request = server.takeRequest();
            } while (!request.getPath().equals("/gallery/like"));
            String body = request.getBody().readUtf8();
            assertEquals("POST", request.getMethod());
            // Passing the body as the message shows what was sent when the check fails.
            assertTrue(body, body.contains("userId=ann") && body.contains("galleryId=g1"));
        } finally {
            UserProxy.getInstance().logout();
            server.shutdown();
        }
    }
}
