/*
 * Checks Glide-based image loading under Robolectric, with MockWebServer serving a tiny generated
 * PNG. One test runs ImagePreloader on its own thread for a placement image. The other loads an
 * image into an ImageView and waits for the drawable. Each test asserts that the server received a
 * request for the expected path.
 */
package com.minovex.promotion.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImagePreloaderTest {

    /**
     * Builds a 4×4 solid-colour bitmap and encodes it as PNG, so Glide receives a body it can
     * decode.
     */
    private static MockResponse png() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF00FF00);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return new MockResponse().setBody(new Buffer().write(out.toByteArray()));
    }

    /** The preloader fetches the placement image through Glide into its cache. */
    @Test
    public void preloadsImageFromServer() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(png());
        Context context = RuntimeEnvironment.getApplication();
        // ImagePreloader is run as a Runnable on a separate thread, which keeps the main looper
        // free to be idled from this one.
        Thread thread = new Thread(new ImagePreloader(context, server.url("/placement.png").toString()));
        thread.start();
        // While the loader runs, the main looper is idled every 20 ms so anything the loader posts
        // there gets run, instead of waiting forever.
        while (thread.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            thread.join(20);
        }
        // takeRequest returns the first recorded request; matching its path shows the preloader
        // reached the server, not what ended up in the cache.
        assertEquals("/placement.png", server.takeRequest().getPath());
        server.shutdown();
    }

    /** An image loads into an ImageView through Glide, RequestManager and DrawableTypeRequest. */
    @Test
    public void loadsImageIntoImageView() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(png());
        Context context = RuntimeEnvironment.getApplication();
        ImageView view = new ImageView(context);
        // Gives the view a fixed 4×4 size so Glide has target dimensions to load into.
        view.layout(0, 0, 4, 4);
        com.bumptech.glide.DrawableTypeRequest<String> request = com.bumptech.glide.Glide.with(context).load(server.url("/thumb.png").toString());
        request.into(view);
        // Polls up to 200 times at 20 ms each, about four seconds, until the drawable is set.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(view.getDrawable());
        assertEquals("/thumb.png", server.takeRequest().getPath());
        server.shutdown();
    }
}
