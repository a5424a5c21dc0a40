package pl.obsalix.quizeirro;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;
import pl.obsalix.quizeirro.data.model.Tokens;
import pl.obsalix.quizeirro.data.model.login.AuthResult;
import pl.obsalix.quizeirro.data.model.response.TokensResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import stub.server.GameServer;

/**
 * The game server stand-in on the port the app's settings point at (one per test run: Maven
 * reserves a free port and sets quizeirro.server and iwa.url to it), and waits that run the main
 * looper while the app's calls go to it and back.
 */
public final class TestServer {
    private static GameServer server;

    private TestServer() {
    }

    /**
     * Synchronized so that concurrent first calls start only one server. Without quizeirro.server
     * the port is 8089, and a URL without a port gives -1.
     */
    public static synchronized GameServer get() {
        if (server == null) {
            try {
                server = GameServer.start(URI.create(System.getProperty("quizeirro.server", "http://localhost:8089/")).getPort());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        // fail throws, which ends the loop after 10 s of real time.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // The condition is checked again after each 20 ms slice.
            runFor(20);
        }
        // Runs whatever the last slice's replies posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper for millis of real time, while answers come back from the server. */
    public static void runFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The body runs at least once, even for 0 ms.
        do {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Real time has to pass so that replies arriving on other threads can post to the
                // main looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Logs in through the app's own OAuth2 and token calls and stores the tokens as LoginCallback
     * does, for tests that start behind the log-in.
     */
    public static void logIn(Context context, String email, String password) {
        get();
        // The calls run synchronously on the test thread, and an IOException becomes an unchecked
        // failure.
        try {
            AuthResult result = AuthApiClient.getInstance().login(email, password).execute().body();
            // The code returned by the OAuth2 log-in is exchanged for the tokens.
            Tokens tokens = QuizeirroApi.getInstance().getTokens(result.getCode(), null).execute().body().getTokens();
            AppPreferences preferences = AppPreferences.getInstance(context);
            preferences.setAccessToken(tokens.getAccessToken());
            preferences.setRefreshToken(tokens.getRefreshToken());
            preferences.setUserName(tokens.getYourUserName());
            preferences.setUserId(tokens.getYourUserId());
            preferences.setUserAvatarId(tokens.getYourAvatarId());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * ButterKnife lets one click through per frame and re-enables clicks with a message on the
     * main looper; a message left by the previous test dies with its looper, so tests that click
     * call this first.
     */
    public static void enableClicks() {
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            // The field is static, so no owner object is passed.
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
