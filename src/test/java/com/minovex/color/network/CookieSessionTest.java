package com.minovex.color.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** HttpManager's cookie jar, built the way it builds it (HttpManager itself does not compile yet). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieSessionTest {

    @Test
    public void sessionCookieOutlivesTheClientAndExpiredOnesAreDropped() throws Exception {
        List<String> sent = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            sent.add(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            if (exchange.getRequestURI().getPath().equals("/login")) {
                exchange.getResponseHeaders().add("Set-Cookie", "session=abc; Path=/");
                exchange.getResponseHeaders().add("Set-Cookie", "old=1; Path=/; Max-Age=0");
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            call(base + "/login");
            call(base + "/me");
            assertEquals("[null, session=abc]", sent.toString());
        } finally {
            server.stop(0);
        }
    }

    /** Each call gets a new jar and client, as after a restart. */
    private static void call(String url) throws Exception {
        OkHttpClient client = new OkHttpClient.Builder().cookieJar(new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(RuntimeEnvironment.getApplication()))).build();
        client.newCall(new Request.Builder().url(url).build()).execute().close();
    }
}
