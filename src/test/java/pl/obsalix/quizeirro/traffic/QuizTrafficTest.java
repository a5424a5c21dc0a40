/*
 * Robolectric tests that check what the app reports to Firebase Analytics and Crashlytics by
 * reading the Robolectric log. The logged helper searches that log by tag and message text. The
 * consent test sends an event, turns consent off through the privacy page's JavaScript bridge,
 * clears the log and sends the event again.
 */
package pl.obsalix.quizeirro.traffic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.activity.SplashActivity;
import pl.obsalix.rodo.RodoActivity;
import pl.obsalix.rodo.RodoManager;

@RunWith(RobolectricTestRunner.class)
public class QuizTrafficTest {

    /**
     * Returns true at the first entry under the tag whose message contains the text as a
     * substring, and false if there are none.
     */
    public static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    // Firebase Analytics hears of a click only while the analytics consent is on.
    @Test
    public void analyticsGoOutOnlyWithConsent() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QuizTraffic.getInstance(app).trackLoginStartHaveAccount();
        assertTrue(logged("FirebaseAnalytics", "logowanie_mam_konto"));

        // The privacy settings page turns the analytics consent off through its JavaScript bridge.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RodoManager.openSettings(host, R.color.mainThemeBright);
        // The settings intent is only queued on the host, so it is taken from there to build the
        // settings activity and its WebView.
        RodoActivity settings = Robolectric.buildActivity(RodoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        Object page = shadowOf((WebView) settings.findViewById(pl.obsalix.rodo.R.id.contentWebView)).getJavascriptInterface("MobileAppConnector");
        // The bridge method is found by reflection and made accessible so it can be called like
        // the page's script calls it.
        Method changeCheckbox = page.getClass().getMethod("changeCheckbox", int.class, boolean.class);
        changeCheckbox.setAccessible(true);
        changeCheckbox.invoke(page, 2, false);

        // Clearing the log keeps the first event from passing the next check.
        ShadowLog.clear();
        QuizTraffic.getInstance(app).trackLoginStartHaveAccount();
        assertFalse(logged("FirebaseAnalytics", "logowanie_mam_konto"));
    }

    // Crash reports carry whether the app was in the background.
    @Test
    public void crashReportsKnowWhenAppIsInBackground() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Setup runs the splash through resume, so only the false value is logged at this point.
        assertTrue(logged("Crashlytics", "setBool IS_APP_IN_BACKGROUND=false"));
        assertFalse(logged("Crashlytics", "setBool IS_APP_IN_BACKGROUND=true"));
        splash.pause();
        // The earlier false entry stays in the log, so the check looks only for the true value.
        assertTrue(logged("Crashlytics", "setBool IS_APP_IN_BACKGROUND=true"));
    }
}
