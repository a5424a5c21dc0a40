package pl.obsalix.quizeirro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import stub.server.GameServer;

/**
 * The game server stand-in on the port AppConfig points at by default (one per test run), and a
 * wait that runs the main looper while the app's calls go to it and back.
 */
public final class TestServer {
    private static GameServer server;

    private TestServer() {
    }

    public static synchronized GameServer get() {
        if (server == null) {
            try {
                server = GameServer.start(8089);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
