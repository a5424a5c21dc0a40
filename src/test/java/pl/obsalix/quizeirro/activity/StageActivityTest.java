/*
 * Tests the single-player flow from the menu to the stage screen and its levels. Also holds
 * helpers used by other test classes: player creates a logged-in account, find and shows search a
 * view tree, and playAllButLast plays a level through the API. The stage test first plays and
 * finishes level 1 through the API, then builds StageActivity. It checks the points total, which
 * stages are locked and what each level click starts.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.model.Question;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.view.LevelView;
import pl.obsalix.quizeirro.view.StageLockedView;
import pl.obsalix.quizeirro.view.StageUnlockedView;

@RunWith(RobolectricTestRunner.class)
public class StageActivityTest {
    /**
     * Counts player() calls across the test run. Together with the nanoTime digits it keeps
     * e-mails and nicks distinct.
     */
    private static int players;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void clicksEnabled() {
        TestServer.enableClicks();
    }

    /** Registers and logs in a fresh player, the lifebuoy tip already seen. */
    static String player(String nick) throws IOException {
        String email = nick + (++players) + System.nanoTime() % 100000 + "@solo.example.com";
        AuthApiClient.getInstance().register(email, "haslo123", nick + players + System.nanoTime() % 1000).execute();
        Application app = RuntimeEnvironment.getApplication();
        TestServer.logIn(app, email, "haslo123");
        // Marking the tip as seen keeps the lifebuoy tutorial out of the menu flow.
        // HelpActivityTest clears it when testing the tutorial.
        AppPreferences.getInstance(app).setLifebuoyTipShown(true);
        return email;
    }

    static <T extends View> List<T> find(View v, Class<T> type, List<T> into) {
        // Depth-first, with a parent added before its children. The caller's list is filled and
        // returned, so a fresh list is passed each time.
        if (type.isInstance(v)) {
            into.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), type, into);
            }
        }
        return into;
    }

    static boolean shows(View v, String text) {
        for (TextView t : find(v, TextView.class, new ArrayList<>())) {
            // A substring match counts only on a shown view, so hidden text with the same words
            // does not.
            if (t.getText().toString().contains(text) && t.isShown()) {
                return true;
            }
        }
        return false;
    }

    /** Starts the level through the API and answers all but its last question right at once. */
    static void playAllButLast(int levelId) throws IOException {
        QuizeirroApi api = QuizeirroApi.getInstance();
        api.startGame(levelId, "1,2", 3).execute();
        for (int i = 0; i < 4; i++) {
            Question q = api.getNextQuestion().execute().body().getData();
            // The right answer id is looked up on the server by the question text.
            api.sendAnswer(TestServer.get().correctAnswerId(q.getQuestion()), 0).execute();
        }
    }

    private static Intent started(android.app.Activity from) {
        // Peeking waits without taking the intent; getNextStartedActivity then takes it, so it is
        // returned once.
        TestServer.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void startSinglePlayer() throws IOException {
        player("stage");
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.playSingleButton).performClick();
        assertEquals(StageActivity.class.getName(), started(menu).getComponent().getClassName());
    }

    @Test
    public void browseStagesAndLevels() throws IOException {
        player("stage");
        playAllButLast(1);
        // Finishing the API game records its score, which the stage screen shows as the 40-point
        // total.
        QuizeirroApi.getInstance().finishGame().execute();
        StageActivity stage = Robolectric.buildActivity(StageActivity.class).setup().get();
        View root = stage.findViewById(android.R.id.content);
        // Waits until the stages have loaded from the server.
        TestServer.waitFor(() -> !find(root, StageUnlockedView.class, new ArrayList<>()).isEmpty());
        assertTrue(shows(root, "SUMA: 40 PKT"));
        assertTrue(find(root, StageLockedView.class, new ArrayList<>()).get(0).isShown());
        // The first locked stage is visible and shows its 80-point unlock threshold.
        assertTrue(shows(root, stage.getString(R.string.unlockLevelsText) + " 80 PKT"));

        List<LevelView> levels = find(root, LevelView.class, new ArrayList<>());
        levels.get(2).performClick();
        // The third level is locked: it only shows a toast with its minimum and starts nothing.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("minimum 25"));
        assertNull(shadowOf(stage).getNextStartedActivity());
        levels.get(1).performClick();
        Intent game = shadowOf(stage).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertTrue(game.getBooleanExtra("is_new_game", false));
        // The second level starts a new game, and its intent carries level id 2.
        assertEquals(2, game.getIntExtra("level_id", 0));
        levels.get(0).performClick();
        // The already played first level opens its summary instead of a new game.
        assertTrue(shadowOf(stage).getNextStartedActivity().getBooleanExtra("is_level_summary", false));
    }
}
