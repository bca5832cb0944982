/*
 * Exercises BatchDownloader.startChainDownload against a MockWebServer, with two URLs and two
 * target files. Each callback is recorded as a string so the exact order of progress, completion
 * and error can be compared. The download helper polls up to 200 times at 20 ms, about four
 * seconds, idling the main looper between sleeps. It stops early on progress 100 or an error. One
 * test checks both bodies land in their files, including under a folder that did not exist; the
 * other checks that a 404 on the first file stops the chain after one request.
 */
package com.minovex.color.download;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BatchDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private List<String> download(MockWebServer server, File[] files) throws Exception {
        List<String> events = new ArrayList<>();
        // The two paths only tell the requests apart when reading; MockWebServer serves queued
        // responses in order, whatever the path.
        String[] urls = {server.url("/image.png").toString(), server.url("/region.png").toString()};
        BatchDownloader.startChainDownload(urls, files, 0, new BatchDownloader.DownloadCallback() {
            public void onComplete() {
                events.add("complete");
            }

            public void onProgress(int progress) {
                events.add("progress " + progress);
            }

            public void onError(Throwable e) {
                events.add("error");
            }
        });
        // Idling the main looper on each pass delivers the callbacks that are posted there. The
        // loop ends on progress 100 rather than complete, because 100 is the last event of a
        // successful run.
        for (int i = 0; i < 200 && !events.contains("progress 100") && !events.contains("error"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return events;
    }

    /** Both files download one after the other to their paths, with progress in between. */
    @Test
    public void chainDownloadsEveryFile() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("image"));
        server.enqueue(new MockResponse().setBody("region"));
        // Both files sit under a subfolder a that the temporary folder does not contain, so the
        // downloader must create the parent folder.
        File[] files = {new File(tmp.getRoot(), "a/image.png"), new File(tmp.getRoot(), "a/region.png")};
        List<String> events = download(server, files);
        // The expected order puts progress 100 after complete, which is why the helper waits for
        // 100 and not for complete.
        assertEquals("[progress 10, progress 50, complete, progress 100]", events.toString());
        assertEquals("image", new String(Files.readAllBytes(files[0].toPath())));
        assertEquals("region", new String(Files.readAllBytes(files[1].toPath())));
        server.shutdown();
    }

    /** A failed file ends the chain with an error and starts no further download. */
    @Test
    public void errorStopsTheChain() throws Exception {
        MockWebServer server = new MockWebServer();
        // Only one response is queued. A second request would still be counted even with nothing
        // left to serve, so a count of 1 shows the region file was never requested.
        server.enqueue(new MockResponse().setResponseCode(404));
        File[] files = {new File(tmp.getRoot(), "image.png"), new File(tmp.getRoot(), "region.png")};
        List<String> events = download(server, files);
        // Progress 10 comes before the failure, then error and nothing else: no complete and no
        // progress 100.
        assertEquals("[progress 10, error]", events.toString());
        assertEquals(1, server.getRequestCount());
        server.shutdown();
    }
}
