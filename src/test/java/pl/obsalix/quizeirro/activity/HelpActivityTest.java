/*
 * Tests the help screen, the lifebuoy tutorial and reminder in the menu, and the personal-data
 * links, each on an activity built with Robolectric against TestServer. Most tests first create a
 * logged-in player with StageActivityTest.player, which also marks the lifebuoy tip as seen. The
 * tutorial and reminder tests set the shared preferences first and only then build MenuActivity,
 * so the activity reads those values while it starts. Fragments are looked up by tag and counted
 * as present only while visible.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.obsalix.quizeirro.activity.StageActivityTest.find;
import static pl.obsalix.quizeirro.activity.StageActivityTest.player;
import static pl.obsalix.quizeirro.activity.StageActivityTest.shows;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.view.ListItemRankingCategoriesHeader;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    /**
     * The same preferences the app reads; tests write the app run count and the tip flag here
     * before any activity is built.
     */
    private final AppPreferences preferences = AppPreferences.getInstance(RuntimeEnvironment.getApplication());

    @BeforeClass
    public static void server() {
        // Runs once before any test so the shared server exists before the first activity talks to
        // it.
        TestServer.get();
    }

    @Before
    public void clicksEnabled() {
        TestServer.enableClicks();
    }

    private static View fragment(MenuActivity menu, String tag) {
        // Returns the fragment's root view only when the fragment exists and is visible. Otherwise
        // it returns null, so assertNull passes both for a removed fragment and for a hidden one.
        Fragment f = menu.getSupportFragmentManager().findFragmentByTag(tag);
        return f != null && f.isVisible() ? f.getView() : null;
    }

    /** Counts app runs on to the next one with the given remainder of 20. */
    private void runCountTo(int remainder) {
        // Adds one run at a time until the remainder matches, and does nothing if it already does.
        // Example: at 37 runs, remainder 1 stops at 41 and remainder 0 stops at 40. The remainder
        // must be 0 to 19 or the loop never ends.
        while (preferences.getAppRunCount() % 20 != remainder) {
            preferences.incrementAppRunCount();
        }
    }

    @Test
    public void viewHelpAndPrivacySettings() throws IOException {
        player("pomoc");
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        View root = help.findViewById(android.R.id.content);
        // Waits for the help content to load. The detail text is checked right after to prove it
        // stays hidden until a section is opened.
        TestServer.waitFor(() -> shows(root, "Gra pojedyncza"));
        assertFalse(shows(root, "Każdy poziom to 5 pytań"));
        // Clicks the first ListItemRankingCategoriesHeader found in the list. This opens the first
        // section and shows its detail text.
        find(help.findViewById(R.id.recyclerView), ListItemRankingCategoriesHeader.class, new ArrayList<>()).get(0).performClick();
        TestServer.waitFor(() -> shows(root, "Każdy poziom to 5 pytań"));

        help.findViewById(R.id.privacyPolicyView).performClick();
        // The privacy link starts the fully qualified pl.obsalix.rodo.RodoActivity, with
        // show_settings_key set to true.
        Intent settings = shadowOf(help).getNextStartedActivity();
        assertEquals(pl.obsalix.rodo.RodoActivity.class.getName(), settings.getComponent().getClassName());
        assertTrue(settings.getBooleanExtra("show_settings_key", false));
    }

    @Test
    public void lifebuoyTutorialBeforeFirstGame() throws IOException {
        player("samouczek");
        preferences.setLifebuoyTipShown(false);
        // Remainder 1 is a run without the reminder, so only the tutorial can show here.
        runCountTo(1);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.playSingleButton).performClick();
        // Gives the click's work a bounded time before the tutorial fragment is looked up.
        TestServer.runFor(200);
        View tutorial = fragment(menu, "TUTORIAL_FRAMGENT");
        // No activity has started yet, because the tutorial comes before the stage screen.
        assertNull(shadowOf(menu).getNextStartedActivity());

        for (int page = 0; page < 3; page++) {
            // Idling before each click lets the previous page change finish. The third click ends
            // the tutorial.
            shadowOf(Looper.getMainLooper()).idle();
            tutorial.findViewById(R.id.nextViewButton).performClick();
        }
        TestServer.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        assertEquals(StageActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        // Finishing the tutorial saves the tip as shown and removes the fragment.
        assertTrue(preferences.isLifebuoyTipShown());
        assertNull(fragment(menu, "TUTORIAL_FRAMGENT"));
    }

    @Test
    public void lifebuoyReminderEveryTwentiethRun() throws IOException {
        player("przypomnienie");
        runCountTo(1);
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertNull(fragment(menu, "REMIND_FRAGMENT"));

        // Remainder 0 is the run that shows the reminder.
        runCountTo(0);
        menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        View reminder = fragment(menu, "REMIND_FRAGMENT");
        assertTrue(shows(reminder, "o kołach"));
        // Moves the main looper clock on three seconds, by which time the reminder has closed
        // itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(fragment(menu, "REMIND_FRAGMENT"));
    }

    @Test
    public void personalDataClauseDuringRegistration() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Opens the registration step directly with only an e-mail and password. The idle lets the
        // fragment transaction commit before its link is clicked.
        login.showCompleteRegisterFragment(null, "klauzula@solo.example.com", "haslo123", null);
        shadowOf(Looper.getMainLooper()).idle();
        login.findViewById(R.id.personalDataLink).performClick();
        Intent clause = shadowOf(login).getNextStartedActivity();
        assertEquals(RodoActivity.class.getName(), clause.getComponent().getClassName());

        // Builds RodoActivity from the captured intent. It checks the opening text and that the
        // first link in the spanned text points to the terms document.
        RodoActivity rodo = Robolectric.buildActivity(RodoActivity.class, clause).setup().get();
        TextView text = rodo.findViewById(R.id.rodo);
        assertTrue(text.getText().toString().startsWith("Dbamy o Twoją prywatność"));
        URLSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), URLSpan.class);
        assertEquals("https://regulations.example/terms.pdf", links[0].getURL());
    }
}
