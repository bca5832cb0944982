package com.minovex.color;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.color.network2.BaseRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

import server.ContentServer;

/** Starts the content server stand-in on loopback for one test and points the app at it. */
public class ContentServerRule extends ExternalResource {
    public String url;

    @Override
    protected void before() throws IOException {
        url = ContentServer.start(0);
        ConfigStrings.apiBaseUrl = url;
        ConfigStrings.BASE_URL = url + "/";
    }

    @Override
    protected void after() {
        ContentServer.stop(url);
    }

    /** Runs the main looper, where answers from the network threads arrive, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 1000 rounds of about 10 ms, roughly 10 seconds, before the assertion fails.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            // Idling runs the posted callbacks, and sleeping gives the network threads time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /** What a request's callback is told, in order: "cache " + json, json from the network, or "error " + e. */
    public static class Answers extends ArrayList<String> implements BaseRequest.RequestCallback {
        @Override
        public void onError(String e) {
            add("error " + e);
        }

        @Override
        public void onPartial(boolean fromCache, String response) {
            // Cached answers are tagged so fromNetwork can skip them.
            add(fromCache ? "cache " + response : response);
        }

        /**
         * Not recorded. Answers are read from onPartial.
         */
        @Override
        public void onSuccess(String response) {
        }

        /** Waits for the answer from the network (or the error) and returns it. */
        public String fromNetwork() throws InterruptedException {
            // An error entry lacks the "cache " tag, so it also counts as the network answer.
            await(() -> stream().anyMatch(a -> !a.startsWith("cache ")));
            return stream().filter(a -> !a.startsWith("cache ")).findFirst().get();
        }
    }
}
