/*
 * Tests the ranking screen. Setup, log-in, activity start, list opening, text search and teardown
 * all go through helpers in ProfileActivityTest. Expected data is read straight from QuizeirroApi
 * with synchronous calls and compared with what the lists show. Activities are recorded in
 * ProfileActivityTest's opened list so closeAll can end them after each test.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.model.RankingGlobalScore;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;

@RunWith(RobolectricTestRunner.class)
public class RankingActivityTest {

    @BeforeClass
    public static void server() {
        // Uses the same server setup as ProfileActivityTest.
        ProfileActivityTest.server();
    }

    @After
    public void close() {
        ProfileActivityTest.closeAll();
    }

    @Test
    public void viewRankings() throws IOException {
        ProfileActivityTest.logIn("rank1me");
        RankingActivity ranking = ProfileActivityTest.start(RankingActivity.class, null);
        // The global ranking, fetched directly, gives the expected row count and the first-place
        // user.
        List<RankingGlobalScore> global = QuizeirroApi.getInstance().getRankingGlobal().execute().body().getData().getRanking();
        int players = global.size(); // every player is in every ranking
        // Each pair is a button id and the expected heading string. A 0 skips the heading check,
        // as for the global list.
        int[][] buttons = {{R.id.levels, R.string.rankingsLevels}, {R.id.duels, R.string.rankingsDuels},
                {R.id.tournaments, R.string.rankingsTournaments}, {R.id.global, 0}};
        for (int[] button : buttons) {
            View list = ProfileActivityTest.list(ranking, button[0]);
            assertEquals(players, ((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
            if (button[1] != 0) {
                assertEquals(ranking.getString(button[1]), ((TextView) list.findViewById(R.id.statNameTextView)).getText().toString());
            }
            // Goes back after every list except the global one. The global list stays open so its
            // first row can be clicked next.
            if (button[0] != R.id.global) {
                ranking.onBackPressed();
                // Idling lets the back-stack pop finish before the next button is clicked.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // A player's avatar opens the profile of the first place.
        View list = ranking.getSupportFragmentManager().findFragmentByTag("RANKING_LISTS_FRAGMENT").getView();
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.userAvatarView).performClick();
        Intent profile = shadowOf(ranking).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The default of -1 makes a missing userId extra fail the comparison.
        assertEquals(global.get(0).getUser().getId(), profile.getIntExtra("userId", -1));

        ranking.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Goes back to the buttons, opens the categories list and checks it shows the first
        // category returned by the API.
        String category = QuizeirroApi.getInstance().getRankingCategories().execute().body().getData().getRanking().get(0).getCategory().getName();
        assertTrue(ProfileActivityTest.shows(ProfileActivityTest.list(ranking, R.id.categories), category));
    }

    /** A column header sorts the list by its column; a second tap turns the order round. */
    @Test
    public void sortByColumn() throws IOException {
        ProfileActivityTest.logIn("rank2me");
        RankingActivity ranking = ProfileActivityTest.start(RankingActivity.class, null);
        List<String> names = new ArrayList<>();
        for (RankingGlobalScore score : QuizeirroApi.getInstance().getRankingGlobal().execute().body().getData().getRanking()) {
            names.add(score.getUser().getName());
        }
        // Ascending names give the expected first row for each sort direction.
        Collections.sort(names);
        View list = ProfileActivityTest.list(ranking, R.id.global);
        ViewGroup headers = list.findViewById(R.id.columnHeadersContainer);
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        headers.getChildAt(1).performClick(); // the player column: names from Z to A
        shadowOf(Looper.getMainLooper()).idle();
        // First tap: descending, so the top row shows the last name in ascending order.
        assertTrue(ProfileActivityTest.shows(rows.getChildAt(0), names.get(names.size() - 1)));
        headers.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Second tap: ascending, so the top row shows the first name.
        assertTrue(ProfileActivityTest.shows(rows.getChildAt(0), names.get(0)));
    }

    /** A ranking that comes back after the player has left the screen is there on return. */
    @Test
    public void rankingArrivingInBackground() throws IOException {
        ProfileActivityTest.logIn("rank3me");
        ActivityController<RankingActivity> c = Robolectric.buildActivity(RankingActivity.class).setup();
        // Holds the server's monitor through the click and through pause().stop(). The reply can
        // only arrive after the screen is stopped.
        synchronized (TestServer.get()) { // the stand-in answers once the screen is in the background
            c.get().findViewById(R.id.global).performClick();
            c.pause().stop();
        }
        // The wait is outside the block so the server is free to answer. The fragment is added
        // while the activity is stopped.
        TestServer.waitFor(() -> c.get().getSupportFragmentManager().findFragmentByTag("RANKING_LISTS_FRAGMENT") != null);
        // Brings the activity back, and records it so closeAll destroys it.
        c.restart().resume();
        ProfileActivityTest.opened.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment added in the background has a view after the return.
        assertNotNull(c.get().getSupportFragmentManager().findFragmentByTag("RANKING_LISTS_FRAGMENT").getView());
    }
}
