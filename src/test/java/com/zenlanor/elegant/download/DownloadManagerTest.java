/*
 * Robolectric tests of DownloadManager against a local HttpServer that serves a 20000-byte body at
 * /t/theme.amr and returns 404 for every other path. The download helper starts a transfer whose
 * listener writes successKey or failureCode, then sleeps and idles the main looper until either is
 * set or 10 s pass. The tests then check the file left on disk, the temp file and the state of
 * DownloadManager and DownloadRegistry. JUnit makes a new instance for each test, so both result
 * fields start empty.
 */
package com.zenlanor.elegant.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.download.engine.core.DownloadTask;
import com.download.engine.util.HashUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private HttpServer server;
    private final byte[] body = new byte[20000];
    private String successKey;
    private int failureCode;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) i;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                boolean found = exchange.getRequestURI().getPath().equals("/t/theme.amr");
                // A response length of -1 tells HttpExchange there is no body, so the 404 ends
                // without content.
                exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
                if (found) {
                    exchange.getResponseBody().write(body);
                }
                exchange.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String download(String path, String dir) throws InterruptedException {
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
        DownloadManager.startDownload(url, dir, new DownloadListener<File>() {
            @Override
            public void onSuccess(String key) {
                successKey = key;
            }

            @Override
            public void onFailure(int statusCode, String key) {
                failureCode = statusCode;
            }
        });
        // The loop also ends silently after 10 s. A timeout then shows up as a failed assert in
        // the test. A failure reported with status 0 would not end the loop early, since 0 means
        // no failure yet.
        for (long end = System.currentTimeMillis() + 10000; successKey == null && failureCode == 0
                && System.currentTimeMillis() < end;) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return url;
    }

    @Test
    public void downloadsThePackageToTheHashedFile() throws Exception {
        String dir = tmp.getRoot().getPath();
        String url = download("/t/theme.amr", dir);

        // The listener's key is HashUtil.hash(url), and the package is saved as <dir>/<key>.amr.
        assertEquals(HashUtil.hash(url), successKey);
        assertArrayEquals(body, Files.readAllBytes(new File(dir, successKey + ".amr").toPath()));
        assertFalse(new File(dir, "temp").exists());
        // A finished download has nothing left to pause.
        assertNull(DownloadManager.getRequest(successKey));
        // A new request for the same URL and folder reports completed, because the package is
        // already on disk.
        assertTrue(DownloadManager.createRequest(url, dir).completed);
    }

    @Test
    public void httpErrorEndsInFailure() throws Exception {
        String dir = tmp.getRoot().getPath();
        String url = download("/missing.amr", dir);

        assertEquals(DownloadTask.ERROR_HTTP, failureCode);
        // A failed request leaves no package file and no entry in DownloadRegistry.
        assertFalse(new File(dir, HashUtil.hash(url) + ".amr").exists());
        assertEquals(0, DownloadRegistry.count());
    }
}
