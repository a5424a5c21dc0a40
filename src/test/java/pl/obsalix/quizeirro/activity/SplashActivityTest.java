/*
 * Robolectric tests for the cold-start flow of SplashActivity. launch() resets the shown flag and
 * advances the clock past the splash delay. accept() plays the consent screen and feeds its result
 * back to the splash. The tests then read the next started activity to see where the app goes with
 * no consent, with consent but no session, or with a stored session. The intro buttons are checked
 * for their login extra and their analytics events.
 */
package pl.obsalix.quizeirro.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.traffic.QuizTrafficTest;
import pl.obsalix.rodo.RodoActivity;
import pl.obsalix.rodo.RodoManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        // get() is called only so that the server is running before the app makes any call.
        TestServer.get();
        AppPreferences.getInstance(context).clearUserData();
        // Clearing the user data and the consent data makes every test start like a fresh install.
        RodoManager.getInstance(context).clearData();
    }

    /** A cold start: the splash, then its 5.5 s delay. */
    private ActivityController<SplashActivity> launch() {
        // splashShown is a static field, so it has to be reset or a second launch in the same test
        // would not show the splash again.
        SplashActivity.splashShown = false;
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Idling the main looper for 5.5 s lets the splash's delayed step run before the test
        // inspects it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(5500));
        return splash;
    }

    /** The user accepts on the consent screen; its result goes back to the splash. */
    private static void accept(ActivityController<SplashActivity> splash, IntentForResult consent) {
        RodoActivity rodo = Robolectric.buildActivity(RodoActivity.class, consent.intent).setup().get();
        rodo.findViewById(R.id.acceptButton).performClick();
        assertTrue(rodo.isFinishing());
        // The splash is paused and its started activities are cleared, so only what it starts
        // after the result is seen by next().
        splash.pause();
        shadowOf(splash.get()).clearNextStartedActivities();
        // The result code is whatever the consent screen set when accept was clicked.
        shadowOf(splash.get()).receiveResult(consent.intent, shadowOf(rodo).getResultCode(), null);
        splash.resume();
    }

    private static String next(Activity activity) {
        // Removes the intent it reads, so each call looks at the next activity started.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void launchApp() throws Exception {
        // first start: the consent screen, for result
        ActivityController<SplashActivity> splash = launch();
        IntentForResult consent = shadowOf(splash.get()).getNextStartedActivityForResult();
        assertEquals(RodoActivity.class.getName(), consent.intent.getComponent().getClassName());
        // The consent screen is started for result with request code 9999.
        assertEquals(9999, consent.requestCode);
        accept(splash, consent);

        // consents given, no session: the register form; back from it, the menu
        splash = launch();
        Intent login = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The default of true means a missing extra fails too; the register form has to be asked
        // for explicitly.
        assertFalse(login.getBooleanExtra("showLoginFirst", true));
        // Pausing and resuming stands for coming back from the login screen, after which the
        // splash opens the menu.
        splash.pause().resume();
        assertEquals(MenuActivity.class.getName(), next(splash.get()));

        // a stored session: straight to the menu
        AuthApiClient.getInstance().register("splash1@example.com", "splash123", "splash1").execute();
        TestServer.logIn(context, "splash1@example.com", "splash123");
        SplashActivity started = launch().get();
        assertEquals(MenuActivity.class.getName(), next(started));
        // With a session, the splash opens the menu and finishes itself.
        assertTrue(started.isFinishing());
    }

    @Test
    public void introChoice() {
        ActivityController<SplashActivity> splash = launch();
        IntentForResult consent = shadowOf(splash.get()).getNextStartedActivityForResult();
        // consent given, the splash shows the intro, not the menu
        accept(splash, consent);
        // A GONE content view, with no activity started, shows the splash stays on the intro after
        // consent.
        assertEquals(View.GONE, splash.get().findViewById(R.id.content).getVisibility());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.get().findViewById(R.id.noAccountButton).performClick();
        // Each default is the opposite of the expected value, so the assert holds only if the
        // button set the extra.
        assertFalse(shadowOf(splash.get()).getNextStartedActivity().getBooleanExtra("showLoginFirst", true));
        assertTrue(QuizTrafficTest.logged("FirebaseAnalytics", "logEvent logowanie_nie_mam_konta "));
        splash.get().findViewById(R.id.accountButton).performClick();
        assertTrue(shadowOf(splash.get()).getNextStartedActivity().getBooleanExtra("showLoginFirst", false));
        assertTrue(QuizTrafficTest.logged("FirebaseAnalytics", "logEvent logowanie_mam_konto "));
    }
}
