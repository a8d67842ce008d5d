/*
 * Base class for the Robolectric tests. Before each test it starts the stub dealer server once per
 * JVM, points the API address at it, clears the server's state and empties the Realm Car table.
 * settle lets tests wait for asynchronous Retrofit calls and their main-thread callbacks.
 */
package in.alvolix.royaldrive.code;

import android.os.Looper;

import in.alvolix.royaldrive.code.model.Car;
import in.alvolix.royaldrive.code.utils.NetworkUtils;
import in.alvolix.royaldrive.stubserver.DealerApiServer;

import io.realm.Realm;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app against the stub API server on this machine, fresh for every test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    protected static DealerApiServer server;

    @Before
    public void startServer() throws IOException {
        if (server == null) {
            server = DealerApiServer.start();
            // This must happen before the first getRetrofit call, because the single Retrofit
            // instance reads the property only when it is built.
            System.setProperty("royaldrive.api.url", server.baseUrl());
        }
        // Every test runs against the same server object, so reset is what keeps one test's
        // bookings or messages from leaking into the next.
        server.reset();
        // Deletes every stored Car so that each test starts from an empty Realm table.
        Realm.getDefaultInstance().executeTransaction(realm -> realm.where(Car.class).findAll().deleteAllFromRealm());
    }

    /** Runs the main looper until no HTTP call is under way and every callback has run. */
    protected static void settle() {
        Dispatcher dispatcher = ((OkHttpClient) NetworkUtils.getRetrofit().callFactory()).dispatcher();
        // Gives up after 10 seconds of wall-clock time.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // The check is repeated after a second idle, because a callback run by the first idle
            // may enqueue a new call.
            if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) {
                shadowOf(Looper.getMainLooper()).idle();
                if (dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0) return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("HTTP calls still running");
    }
}
