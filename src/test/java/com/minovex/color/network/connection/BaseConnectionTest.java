/*
 * Tests the request layer under the managers against a plain MockWebServer, whose address becomes
 * the API base URL for each test. The answer helper wraps every reply in the envelope the layer
 * expects: a status with code and message, plus data. One test checks the request path, the
 * platform and app headers, that code 0 yields the data JSON, and that a nonzero code yields an
 * error text. The other checks that a cached request first receives the stored answer, marked
 * cache, and then the network one.
 */
package com.minovex.color.network.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.minovex.color.ConfigStrings;
import com.minovex.color.ContentServerRule;
import com.minovex.color.model.pages.CategoryListManager;
import com.minovex.color.model.user.GetUserInfoManager;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseConnectionTest {
    private final MockWebServer server = new MockWebServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // server.url adds a trailing slash; stripping it means paths that begin with a slash join
        // without a double slash, giving /color/v1/user/u1.
        ConfigStrings.apiBaseUrl = server.url("").toString().replaceAll("/$", "");
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private static MockResponse answer(int code, String data) {
        // data is inserted as raw JSON, so callers pass JSON text such as an object, an array or
        // null.
        return new MockResponse().setBody("{\"status\":{\"code\":" + code + ",\"message\":\"m\"},\"data\":" + data + "}");
    }

    /** A request goes out through HttpManager's client with its headers; the envelope's data or error comes back. */
    @Test
    public void requestCarriesTheAppHeadersAndTheDataComesBack() throws Exception {
        server.enqueue(answer(0, "{\"name\":\"Ann\"}"));
        // Queued now for the second call further down; MockWebServer answers requests in the order
        // responses were queued.
        server.enqueue(answer(7, "null"));
        ContentServerRule.Answers answers = new ContentServerRule.Answers();
        new GetUserInfoManager("u1").getInfo(answers);
        assertEquals("{\"name\":\"Ann\"}", answers.fromNetwork());
        // takeRequest returns the oldest recorded request, which is the successful first call.
        RecordedRequest request = server.takeRequest();
        assertEquals("/color/v1/user/u1", request.getPath());
        assertEquals("android", request.getHeader("platform"));
        assertEquals("adult.coloring.book.mandala.colorfy.coloring.free", request.getHeader("app"));

        ContentServerRule.Answers failed = new ContentServerRule.Answers();
        new GetUserInfoManager("u1").getInfo(failed);
        // The message is always m, so the error text must end in m#7 for code 7.
        assertTrue(failed.fromNetwork().matches("error .*m#7"));
    }

    /** A cached request gets the stored answer first, then the fresh one from the network. */
    @Test
    public void cachedAnswerComesBeforeTheNetworkOne() throws Exception {
        server.enqueue(answer(0, "[1]"));
        // The delay holds back the second network answer, giving the cached one time to arrive
        // first.
        server.enqueue(answer(0, "[2]").setBodyDelay(300, TimeUnit.MILLISECONDS));
        ContentServerRule.Answers first = new ContentServerRule.Answers();
        new CategoryListManager().getCategoryList(first);
        // Waiting here makes sure the first answer has been stored before the second call, so the
        // second call finds [1] in the cache.
        first.fromNetwork();
        ContentServerRule.Answers second = new ContentServerRule.Answers();
        new CategoryListManager().getCategoryList(second);
        second.fromNetwork();
        // Nothing was cached for the first call, so it received only its network answer.
        assertEquals("[[1]]", first.toString());
        assertEquals("[cache [1], [2]]", second.toString());
    }
}
