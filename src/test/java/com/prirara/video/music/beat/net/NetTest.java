/*
 * Tests two network helpers. RetryInterceptor runs in an OkHttp client against the JDK's built-in
 * HTTP server on the loopback address, and the server counts each attempt. ConfigCache is
 * subclassed with its delete and save hooks emptied, so only updateConfigJson and get are
 * exercised.
 */
package com.prirara.video.music.beat.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

    @Test
    public void retryInterceptorRetriesEachRequestUntilTheServerAnswers() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = "ok".getBytes();
            // Calls 1 and 2 get 500 and call 3 gets 200, and the pattern repeats: calls 4 and 5
            // fail and call 6 succeeds.
            exchange.sendResponseHeaders(calls.incrementAndGet() % 3 != 0 ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Three attempts per request are just enough to reach the third, successful answer.
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(3)).build();
            Request request = new Request.Builder()
                    .url("http://127.0.0.1:" + server.getAddress().getPort() + "/list").build();
            for (int round = 1; round <= 2; round++) {
                try (Response response = client.newCall(request).execute()) {
                    assertEquals(200, response.code());
                }
                // Three server calls per round, so 3 after the first round and 6 after the second.
                // The retry count therefore starts again for each request.
                assertEquals(3 * round, calls.get());
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void retryInterceptorWithoutRetriesHandsOnTheNetworkError() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        int port = server.getAddress().getPort();
        // Stopping the server right after binding leaves a port with nothing listening, so the
        // connection is refused.
        server.stop(0);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new RetryInterceptor(1)).build();
        Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/list").build();
        // With a single attempt, the failed connection reaches the caller as an IOException.
        assertThrows(IOException.class, () -> client.newCall(request).execute());
    }

    @Test
    public void configCacheKeepsValidJsonOnlyAndReadsItWhole() {
        Context context = RuntimeEnvironment.getApplication();
        // The overrides make delete and save do nothing and give a fixed key, so the test checks
        // updateConfigJson and get alone.
        ConfigCache cache = new ConfigCache(context, new File(context.getCacheDir(), "cfg"), "list.json") {
            @Override
            protected void delete() {
            }

            @Override
            protected String getSPKey() {
                return "test";
            }

            @Override
            public void save() {
            }
        };
        assertNull(cache.get());
        cache.updateConfigJson("{\"a\":1}");
        // Invalid JSON is dropped, and the earlier valid value remains.
        cache.updateConfigJson("not json");
        assertEquals("{\"a\":1}", cache.get());
        StringBuilder accents = new StringBuilder("{\"ab\":\"");
        // 3000 copies of a two-byte UTF-8 character make a 6000-byte value, which must come back
        // whole.
        for (int i = 0; i < 3000; i++) {
            accents.append('\u00e9');
        }
        String config = accents.append("\"}").toString();
        cache.updateConfigJson(config);
        assertEquals(config, cache.get());
    }
}
