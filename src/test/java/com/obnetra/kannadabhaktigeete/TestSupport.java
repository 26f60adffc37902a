package com.obnetra.kannadabhaktigeete;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Starts stubs' server for a test and waits for the app's background work. */
final class TestSupport {
    private TestSupport() {
    }

    /** Starts the server on a free port and points the app's HTTP at it through the JVM's proxy setting. */
    static HttpServer startServer(String dataFile) throws Exception {
        HttpServer server = StubServer.start(0, dataFile);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        return server;
    }

    /** Runs the main looper until done holds, while AsyncTasks work on their own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
