/*
 * Plays single-player levels through GameActivity under Robolectric against TestServer, reusing
 * player, find, playAllButLast and shows from StageActivityTest. Tests prepare server state
 * through QuizeirroApi, open the activity with an intent built by level or taken from the menu,
 * and then advance with play. play idles the main looper 100 ms a step, calls TestServer.runFor(5)
 * and fails after 20 s of wall-clock time. The game field holds the activity opened last, and
 * every view helper reads from it, so open must come first. Answers are picked with the server's
 * answer key for the question text shown.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;
import static pl.obsalix.quizeirro.activity.StageActivityTest.find;
import static pl.obsalix.quizeirro.activity.StageActivityTest.playAllButLast;
import static pl.obsalix.quizeirro.activity.StageActivityTest.player;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
import pl.obsalix.quizeirro.common.error.BillingClient;
import pl.obsalix.quizeirro.common.error.Purchase;
import pl.obsalix.quizeirro.data.model.AnswerResult;
import pl.obsalix.quizeirro.data.model.Question;
import pl.obsalix.quizeirro.data.model.response.WalletResponse;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.provider.api.callback.BaseApiCallback;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.view.AnswerView;
import pl.obsalix.quizeirro.view.CategoryView;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Set by open; null until then, so the view helpers can only run after a test has opened the
     * activity.
     */
    private GameActivity game;

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    @Before
    public void clicksEnabled() {
        TestServer.enableClicks();
        // Battery saver: an answer tile shows its score at once. With animations the tile blinks
        // until the score comes, and Robolectric cuts that endless blink to one repeat.
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
    }

    /** Runs the main looper with the clock going on, 100 ms a step, until the condition holds. */
    private static void play(BooleanSupplier condition) {
        // The deadline is wall-clock time, while each step moves the looper clock only 100 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            TestServer.runFor(5);
        }
    }

    private GameActivity open(Intent intent) {
        // setup() runs the full lifecycle to resumed and visible, and the new activity replaces
        // the one kept in game.
        game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        return game;
    }

    private Intent level(int levelId, boolean summary) {
        // is_new_game is the opposite of is_level_summary, so a summary intent never starts a new
        // game.
        return new Intent(app, GameActivity.class).putExtra("is_new_game", !summary)
                .putExtra("is_level_summary", summary).putExtra("level_id", levelId)
                .putExtra("from_activity", "STAGE_ACTIVITY");
    }

    private View shown(String tag) {
        Fragment f = game.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when the fragment is missing or not visible, so play can poll on it.
        return f != null && f.isVisible() ? f.getView() : null;
    }

    private View view(int id) {
        return game.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private String score() {
        // The score sits in a TextSwitcher, so it is read from its current view, the child in
        // front.
        return ((TextView) ((TextSwitcher) view(R.id.switcher)).getCurrentView()).getText().toString();
    }

    /** Taps a view once the looper has caught up, as no finger taps twice within one frame. */
    private void click(int id) {
        // Idling first runs the pending posts, so the click lands on an up-to-date screen.
        shadowOf(Looper.getMainLooper()).idle();
        view(id).performClick();
    }

    private void waitForQuestion(int number) {
        // A question counts as ready once the counter shows its number and the answers container
        // is shown and fully opaque, that is, after its fade-in.
        play(() -> shown("GAME_FRAGMENT") != null && text(R.id.questionCountTextView).equals("Pytanie " + number + "/5")
                && view(R.id.answersContainer).isShown() && view(R.id.answersContainer).getAlpha() == 1f);
    }

    /** Touches the right or a wrong answer of the question shown, as the player's finger does. */
    private void answer(boolean right) {
        int key = TestServer.get().correctAnswerId(text(R.id.questionTextView));
        for (int id : new int[]{R.id.firstAnswer, R.id.secondAnswer, R.id.thirdAnswer, R.id.fourthAnswer}) {
            AnswerView a = (AnswerView) view(id);
            // Takes the first enabled tile whose match with the key equals right. right = true
            // picks the key's tile, false any other tile, and tiles disabled by a lifebuoy are
            // skipped.
            if ((a.getAnswerId() == key) == right && !a.isDisabled()) {
                // A raw ACTION_DOWN at (1, 1) goes through the view's own touch handling rather
                // than performClick.
                a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                break;
            }
        }
        // Waits for the round end either way, so the next step can press the next-question button.
        waitForRoundEnd();
    }

    private void waitForRoundEnd() {
        play(() -> view(R.id.nextQuestionContainer).getVisibility() == View.VISIBLE);
    }

    private void nextQuestion(int number) {
        click(R.id.nextQuestionButton);
        waitForQuestion(number);
    }

    private void chooseCategoriesAndStart() {
        play(() -> shown("CHOOSE_CATEGORY_FRAGMENT") != null);
        // Clicking the first tile rejects its category before start.
        find(view(R.id.chooseCategoryTiles), CategoryView.class, new ArrayList<>()).get(0).performClick();
        click(R.id.chooseCategoryStartButton);
        waitForQuestion(1);
    }

    /** The unfinished level as the main menu hands it to the game screen. */
    private Intent resumeFromMenu() {
        // Only the intent the menu starts is kept; waitFor allows the time the menu needs before
        // it starts the activity.
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        menu.findViewById(R.id.playSingleButton).performClick();
        TestServer.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void chooseCategoriesAndStartLevel() throws IOException {
        player("kat");
        open(level(1, false));
        play(() -> shown("CHOOSE_CATEGORY_FRAGMENT") != null);
        assertEquals(game.getString(R.string.level) + " 1", text(R.id.chooseCategoryTitle));
        List<CategoryView> tiles = find(view(R.id.chooseCategoryTiles), CategoryView.class, new ArrayList<>());
        // Three category tiles are offered.
        assertEquals(3, tiles.size());

        click(R.id.chooseCategoryStartButton);
        // Starting without a rejected category only shows the toast.
        assertEquals(game.getString(R.string.chooseCategoryRejectFirst), ShadowToast.getTextOfLatestToast());

        tiles.get(0).performClick();
        click(R.id.chooseCategoryStartButton);
        waitForQuestion(1);
        // The first question's category differs from the rejected one.
        assertNotEquals(tiles.get(0).getCategoryName(), text(R.id.questionCategoryNameTextView));
    }

    @Test
    public void playLevelWithTimedAnswers() throws IOException {
        player("gra");
        open(level(1, false));
        chooseCategoriesAndStart();
        assertFalse(view(R.id.nextQuestionButton).isShown());
        answer(true);
        nextQuestion(2);
        // 4 s of the 10 s used: the server's key gives 6 of 10 points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        answer(true);
        nextQuestion(3);
        answer(false);
        nextQuestion(4);
        // 11 s is past the 10 s limit, so question 4 ends with no answer and scores 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        waitForRoundEnd();
        nextQuestion(5);
        answer(true);
        click(R.id.nextQuestionButton);
        // 10 + 6 + 0 + 0 + 10 = 26, with the right answers at once giving 10 points each.
        play(() -> shown("LEVEL_SUMMARY_FRAGMENT") != null && text(R.id.yourPointsTextView).equals("26"));
    }

    @Test
    public void useLifebuoys() throws IOException {
        String email = player("kolo");
        open(level(1, false));
        chooseCategoriesAndStart();
        // Read before the lifebuoy, so it can be checked that the lifebuoy never locks the right
        // answer.
        int key = TestServer.get().correctAnswerId(text(R.id.questionTextView));
        click(R.id.lifebuoy1_2);
        // The lifebuoy is done once the server's count is 80 and two tiles are locked.
        play(() -> TestServer.get().coins(email) == 80 && locked().size() == 2);
        assertFalse(locked().contains(key));

        click(R.id.lifebuoy3_4);
        // A second lifebuoy in the same question is refused with a toast.
        play(() -> game.getString(R.string.lifebuoyAlreadyUsed).equals(ShadowToast.getTextOfLatestToast()));
        answer(true);
        nextQuestion(2);

        // +5 s: an answer after 11 s still counts.
        click(R.id.add5seconds);
        // The +5 s lifebuoy lowers the count to 70.
        play(() -> TestServer.get().coins(email) == 70);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        answer(true);
        // Index 1 is the second question, answered after 11 s and still scored above zero.
        List<AnswerResult> made = QuizeirroApi.getInstance().getUnfinishedLevel().execute().body().getData().getAnswersAlreadyMade();
        assertTrue(made.get(1).getScore() > 0);
    }

    @Test
    public void lifebuoyWithTooFewCoins() throws IOException {
        String email = player("bieda");
        // 15 coins is too few for the lifebuoy, so the count must stay 15.
        TestServer.get().setCoins(email, 15);
        open(level(1, false));
        chooseCategoriesAndStart();
        click(R.id.lifebuoy1_2);
        play(() -> game.getString(R.string.notEnoughtQForLifebouy).equals(ShadowToast.getTextOfLatestToast()));
        // Besides matching the string resource, the toast text must contain "monet".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("monet"));
        assertEquals(15, TestServer.get().coins(email));
    }

    private List<Integer> locked() {
        List<Integer> ids = new ArrayList<>();
        // Every AnswerView in the container is checked, and the ids of the disabled ones are
        // collected.
        for (AnswerView a : find(view(R.id.answersContainer), AnswerView.class, new ArrayList<>())) {
            if (a.isDisabled()) {
                ids.add(a.getAnswerId());
            }
        }
        return ids;
    }

    @Test
    public void continueUnfinishedLevel() throws IOException {
        player("dalej");
        // One level is begun through the API, with the first question answered right, so the menu
        // offers to continue it.
        QuizeirroApi.getInstance().startGame(1, "1,2", 3).execute();
        Question q = QuizeirroApi.getInstance().getNextQuestion().execute().body().getData();
        QuizeirroApi.getInstance().sendAnswer(TestServer.get().correctAnswerId(q.getQuestion()), 0).execute();

        open(resumeFromMenu());
        play(() -> shown("REVEAL_QUESTION_FRAGMENT") != null);
        assertEquals(game.getString(R.string.finishStartedSingleGame) + " 1", text(R.id.unfinishedLevelInfo));
        click(R.id.revealQuestionButton);
        waitForQuestion(2);
        // Resuming goes to question 2 with the 10 points of the first answer already in the score.
        assertEquals("10 PKT", score());
    }

    @Test
    public void quitRunningGame() throws IOException {
        player("stop");
        open(level(1, false));
        chooseCategoriesAndStart();
        // Back during a question opens the stop dialog rather than leaving.
        game.onBackPressed();
        play(() -> shown("STOP_GAME_FRAGMENT") != null);
        shown("STOP_GAME_FRAGMENT").findViewById(R.id.dontStopGameButton).performClick();
        play(() -> shown("STOP_GAME_FRAGMENT") == null);
        assertTrue(shown("GAME_FRAGMENT").isShown());

        game.onBackPressed();
        play(() -> shown("STOP_GAME_FRAGMENT") != null);
        shown("STOP_GAME_FRAGMENT").findViewById(R.id.stopGameButton).performClick();
        // Stopping starts MenuActivity and finishes the game.
        assertEquals(MenuActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());
    }

    @Test
    public void levelSummary() throws IOException {
        player("wynik");
        playAllButLast(1);
        // The level is finished through the API, so the summary intent opens on a completed level.
        QuizeirroApi.getInstance().finishGame().execute();

        open(level(1, true));
        play(() -> shown("LEVEL_SUMMARY_FRAGMENT") != null && text(R.id.yourPointsTextView).equals("40"));
        assertTrue(StageActivityTest.shows(view(R.id.bestAtLevelRecyclerView), AppPreferences.getInstance(app).getUserName()));

        // The next-level button opens category choice for level 2.
        click(R.id.nextLevelButton);
        play(() -> shown("CHOOSE_CATEGORY_FRAGMENT") != null);
        assertEquals(game.getString(R.string.level) + " 2", text(R.id.chooseCategoryTitle));
    }

    @Test
    public void levelSummaryAdOnlyWithoutNoAdsSubscription() throws IOException {
        String email = player("reklama");
        AppPreferences preferences = AppPreferences.getInstance(app);
        WalletManager wallet = WalletManager.getInstance(app);
        // One-element array, so the callback below can set the flag.
        boolean[] done = {false};
        wallet.loadWallet(null, true, app);
        // Waits until the local wallet's coin count equals the server's before the first run.
        TestServer.waitFor(() -> wallet.getWallet(null, app).getData().getCoinsCount() == TestServer.get().coins(email));

        // Without the subscription the interstitial is shown after the bonus, which resets the count.
        playLastQuestionToSummary();
        assertEquals(0, preferences.getSingleplayerGamesCount());

        BillingClient.addTestPurchase(new Purchase(app.getPackageName(), "quizeirro_coins_pack_300", "ads-" + System.nanoTime()));
        wallet.scheduleBackgroundRefresh(app, 0);
        TestServer.waitFor(() -> TestServer.get().coins(email) >= 300);
        // Buys the item at index 1 of the coin packs; the flag is set once the response arrives.
        wallet.purchaseItem(new BaseApiCallback<WalletResponse>() {
            @Override
            public void onResponse(retrofit2.Call<WalletResponse> call, retrofit2.Response<WalletResponse> response) {
                done[0] = true;
            }
        }, WalletManager.getCoinPacks()[1]);
        TestServer.waitFor(() -> done[0]);

        playLastQuestionToSummary();
        // With the item bought, the count stays at 1 after the level.
        assertEquals(1, preferences.getSingleplayerGamesCount());
    }

    private void playLastQuestionToSummary() throws IOException {
        // Reset first, so each run starts counting from zero.
        AppPreferences.getInstance(app).resetSingleplayerGamesCount();
        playAllButLast(1);
        open(resumeFromMenu());
        play(() -> shown("REVEAL_QUESTION_FRAGMENT") != null);
        click(R.id.revealQuestionButton);
        waitForQuestion(5);
        answer(true);
        click(R.id.nextQuestionButton);
        // The summary first shows complementaryView, the bonus banner, over the score.
        play(() -> shown("LEVEL_SUMMARY_FRAGMENT") != null && view(R.id.complementaryView).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // After 5 more seconds the banner is gone and the level's points read 50.
        play(() -> text(R.id.yourPointsTextView).equals("50") && !view(R.id.complementaryView).isShown());
    }
}
