package com.prirara.video.music.beat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import musicserver.MusicServer;

/** The stand-in music server on one free local port for the whole run; the app is pointed at it. */
public final class TestMusicServer {
    private static int port;
    private static MusicServer server;

    private TestMusicServer() {
    }

    public static synchronized String start() throws Exception {
        // The port is picked once and kept after stop, so a restarted server comes back at the
        // same URL.
        if (port == 0) {
            // Port 0 asks the system for a free port. The socket is closed right away so
            // MusicServer can bind that port.
            try (ServerSocket socket = new ServerSocket(0)) {
                port = socket.getLocalPort();
            }
        }
        if (server == null) {
            server = MusicServer.start(port);
        }
        // This is set on every call, even when the server is already running.
        System.setProperty("musicbeat.server", server.getUrl());
        return server.getUrl();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, its clock moving 10 ms a step, until done holds. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is 15 s of wall time. Each step moves the looper clock 10 ms and also sleeps
        // 10 ms for real.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop.
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }
}
