/*
 * Base class for tests whose code fetches JSON over HTTP. Before each test it serves the temporary
 * folder with the JDK's SimpleFileServer and makes AsyncTasks run on the calling thread, so their
 * results are ready when execute returns; after each test it stops the server. serve() puts files
 * into that folder, and waitFor() polls for work done on other threads.
 */
package cn.prirovo.client636247;

import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.SimpleFileServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the content server's stand-in, the JDK's file server, over a temporary folder; AsyncTasks run inline. */
public abstract class ServedTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();
    static final String SERVER = "http://127.0.0.1:8636/";
    private HttpServer server;

    @Before
    public void startServer() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Only the port of the ContentServer resource URL is used; the server always binds the
        // loopback address whatever host the resource names.
        int port = URI.create(RuntimeEnvironment.getApplication().getString(R.string.ContentServer)).getPort();
        server = SimpleFileServer.createFileServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port),
                folder.getRoot().toPath(), SimpleFileServer.OutputLevel.NONE);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    File serve(String path, String json) throws Exception {
        File f = new File(folder.getRoot(), path);
        // Creates subfolders such as zid/, so the path becomes a URL path under the server root.
        f.getParentFile().mkdirs();
        // Single quotes become double quotes so tests can write JSON without escaping; a value can
        // therefore never contain a single quote of its own.
        Files.writeString(f.toPath(), json.replace('\'', '"'));
        return f;
    }

    /** Runs the main looper until the condition holds, for work done on threads of the code's own. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 10 ms sleep plus a looper drain, about five seconds, before the
        // final assert fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }
}
