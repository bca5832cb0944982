/*
 * A MockWebServer queues one JSON reply, and AdBaseApi is built with its URL as the debug base, an
 * interceptor that adds the header "app: test" and a logging interceptor. The ConfigApi call is
 * composed with AdRxHelper.applyIoSchedulers and subscribed; the recorded request's path, query
 * and header are checked, then the main looper is idled until the result arrives. The value and
 * the thread onNext ran on are checked last.
 */
package com.minovex.library.ads.network;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.minovex.library.ads.network.rx.AdRxHelper;

import java.util.Map;

import okhttp3.logging.HttpLoggingInterceptor;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;
import rx.Subscriber;

@RunWith(RobolectricTestRunner.class)
public class AdBaseApiTest {

    interface ConfigApi {
        /**
         * Retrofit treats a path with a leading slash as absolute, so it replaces any path in the
         * base URL.
         */
        @GET("/matrix/adconfig/getADConfig")
        Observable<Map<String, String>> getConfig(@Query("configVersion") String version);
    }

    /** A call goes out through AdBaseApi's client and interceptors and comes back on the main thread. */
    @Test
    public void requestReachesServerAndResultComesBackOnMainThread() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"adConfig\":\"v7\"}"));
        server.start();
        AdBaseApi api = new AdBaseApi.Builder()
                .setBaseDebugUrl(server.url("/").toString())
                .setBaseParamInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("app", "test").build()))
                .setHttpLogInterceptor(new HttpLoggingInterceptor())
                .build();
        // result[0] holds the parsed value or the error; result[1] holds the thread onNext ran on.
        Object[] result = new Object[2];
        api.createApi(ConfigApi.class).getConfig("3")
                .compose(AdRxHelper.applyIoSchedulers())
                .subscribe(new Subscriber<Map<String, String>>() {
                    public void onCompleted() {
                    }

                    public void onError(Throwable e) {
                        result[0] = e;
                    }

                    public void onNext(Map<String, String> map) {
                        result[0] = map.get("adConfig");
                        result[1] = Thread.currentThread();
                    }
                });
        // takeRequest blocks until the client's request reaches the server, so the request is
        // checked before waiting for the result.
        RecordedRequest request = server.takeRequest();
        assertEquals("/matrix/adconfig/getADConfig?configVersion=3", request.getPath());
        assertEquals("test", request.getHeader("app"));
        // Up to 100 rounds of 20 ms, about two seconds; under Robolectric the main looper runs
        // queued work only when idled, so onNext is delivered inside this loop.
        for (int i = 0; i < 100 && result[0] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("v7", result[0]);
        // Delivery on the main looper's thread shows the composed schedulers moved the result
        // there.
        assertEquals(Looper.getMainLooper().getThread(), result[1]);
        server.shutdown();
    }
}
