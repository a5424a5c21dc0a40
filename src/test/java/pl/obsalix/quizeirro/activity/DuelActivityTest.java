/*
 * Drives DuelActivity end to end under Robolectric against TestServer. Each test registers a fresh
 * player, prepares duels through QuizeirroApi calls, starts activities through controllers kept in
 * started, then clicks through the fragments and checks both the screen and the server's duel
 * details. All waiting goes through tick, which moves the main looper 100 ms at a time inside
 * TestServer.waitFor until a condition holds; screen, shown and click build on it, so asserts only
 * run once the wanted fragment or view exists. logIn switches the current account, so a test
 * acting as two players logs in again before each API call made as the other one.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.event.WalletStateEvent;
import pl.obsalix.quizeirro.data.model.DuelDetails;
import pl.obsalix.quizeirro.data.model.duel.DuelInvite;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.fcm.QuizeirroFirebaseMessagingService;
import pl.obsalix.quizeirro.fragment.duels.DuelAcceptInvitationFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelSummaryFragment;
import pl.obsalix.quizeirro.fragment.duels.DuelWaitingForAcceptFragment;
import pl.obsalix.quizeirro.fragment.game.GameFragment;

/**
 * Duels through DuelActivity and the game server stand-in. Each test plays with its
 * own fresh players; the seeded bots (ids 3-6: Ania, Bartek, Celina, Darek) accept at once.
 */
@RunWith(RobolectricTestRunner.class)
public class DuelActivityTest {
    /**
     * Every controller, whether built by start or directly in summaryReloadsOnReturn, is kept here
     * so close can tear it down after each test.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        // Getting the singleton once per class brings the server up before any API call; the
        // returned instance is not needed here.
        TestServer.get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : started) {
            // Goes through pause, stop and destroy in lifecycle order, so no activity from one
            // test keeps running into the next.
            c.pause().stop().destroy();
        }
    }

    /** Registers a player with a fresh nick starting with base and logs in; returns the nick. */
    private String player(String base) throws IOException {
        // The suffix is nanoTime modulo 10^8 written in base 36, at most six characters; a
        // remainder of 12345678 becomes "7clzi". It changes with the clock, so each call gets a
        // new nick.
        String nick = base + Long.toString(System.nanoTime() % 100000000, 36);
        // Runs synchronously through execute(); the email is built from the nick, so logIn can
        // rebuild it from the nick alone.
        AuthApiClient.getInstance().register(nick + "@duel.example.com", "haslo123", nick).execute();
        // Registering does not switch the session, so the new player is logged in explicitly.
        logIn(nick);
        AppPreferences.getInstance(app).setLifebuoyTipShown(true);
        return nick;
    }

    /** Logs in as the player; returns its id. */
    private int logIn(String nick) {
        // All players share one password, and the email is rebuilt from the nick exactly as player
        // builds it.
        TestServer.logIn(app, nick + "@duel.example.com", "haslo123");
        // Read from the preferences that TestServer.logIn has just filled, so it is the id of the
        // account now logged in.
        return AppPreferences.getInstance(app).getUserId();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** Starts the activity the one given has started. */
    private DuelActivity next(Activity from) {
        // Waits until the shadow records a started intent, then consumes it with
        // getNextStartedActivity, so a later call sees the intent that follows.
        tick(() -> shadowOf(from).peekNextStartedActivity() != null);
        return start(DuelActivity.class, shadowOf(from).getNextStartedActivity());
    }

    /** Runs the main looper, the app's clock going on, until the condition holds. */
    private static void tick(BooleanSupplier condition) {
        // Each check first moves the looper clock 100 ms, so delayed posts and animations advance
        // between checks; when the wait gives up is decided by TestServer.waitFor.
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static Fragment top(DuelActivity a) {
        // This can be null while a fragment transaction is still pending, which is why screen
        // checks it before using it.
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Waits until the screen under this back-stack name is on top; returns its view. */
    private static View screen(DuelActivity a, String name) {
        // A matching tag alone is not enough: callers search the returned view at once, so the
        // fragment and its view must both exist too.
        tick(() -> name.equals(a.getCurrentFragmentTag()) && top(a) != null && top(a).getView() != null);
        return top(a).getView();
    }

    private static View find(View root, String text) {
        // Depth-first search. A TextView matches when its text contains the given string and
        // isShown() is true, so copies inside hidden parents are skipped.
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return root;
        }
        // The loop condition checks instanceof ViewGroup again, so a leaf view ends the recursion
        // without a separate branch.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Waits until a shown text holds this one; returns its view. */
    private static View shown(View root, String text) {
        tick(() -> find(root, text) != null);
        // find runs once more to return the view; the looper does not run between the two calls,
        // so it finds the same view.
        return find(root, text);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        // Waits only until the view exists, not until it is visible or enabled.
        tick(() -> root.findViewById(id) != null);
        root.findViewById(id).performClick();
    }

    /** Opens the duel with this opponent from the list. */
    private static void clickRow(DuelActivity a, String opponent) {
        View v = shown(screen(a, "DUEL_LIST_FRAGMENT"), opponent);
        // Climbs from the matched text to the row container, which takes the click. If no ancestor
        // has that id, the climb ends in an exception.
        while (v.getId() != R.id.duelListItemViewContainer) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View summary(DuelActivity a, String opponent) {
        clickRow(a, opponent);
        return screen(a, "DUEL_SUMMARY_FRAGMENT");
    }

    /** Rejects the first drawn category and starts. */
    private static void chooseCategories(DuelActivity a) {
        ViewGroup tiles = screen(a, "CHOOSE_CATEGORY_FRAGMENT").findViewById(R.id.chooseCategoryTiles);
        // The category tiles arrive asynchronously, so nothing is clicked until at least one tile
        // exists.
        tick(() -> tiles.getChildCount() > 0);
        // Clicking a tile rejects that category; start is then pressed on the same screen with no
        // wait in between.
        tiles.getChildAt(0).performClick();
        top(a).getView().findViewById(R.id.chooseCategoryStartButton).performClick();
    }

    /** Answers the round's three questions (the first answer, once they take answers). */
    private static void playRound(DuelActivity a) {
        // Three questions a round, the same count after which playByApi calls finishDuel.
        for (int i = 0; i < 3; i++) {
            View game = screen(a, "GAME_FRAGMENT");
            // onAnswerClick is retried inside tick until it returns true, that is until the answer
            // is taken; its return value is the tick condition.
            tick(() -> ((GameFragment) top(a)).onAnswerClick(game.findViewById(R.id.firstAnswer)));
            // The next-question container must be visible before its button is clicked, or the
            // click would come too early.
            tick(() -> game.findViewById(R.id.nextQuestionContainer).getVisibility() == View.VISIBLE);
            game.findViewById(R.id.nextQuestionButton).performClick();
        }
    }

    private static QuizeirroApi api() {
        return QuizeirroApi.getInstance();
    }

    private static DuelDetails details(int duelId) throws IOException {
        // Synchronous call whose body and data are used directly, so a failed response ends the
        // test with an exception.
        return api().getDuelDetails(duelId).execute().body().getData();
    }

    private static int invite(int opponentId) throws IOException {
        // Every invite uses the same category string and count; only the new duel id is kept.
        return api().inviteToDuel(opponentId, "1,2", 3).execute().body().getData().getDuelId();
    }

    /** Plays both of this player's rounds through the API, every answer right. */
    private static void playByApi(int duelId) throws IOException {
        // Six answers in all: finishDuel runs after i = 3 and after i = 6, which closes two rounds
        // of three questions.
        for (int i = 1; i <= 6; i++) {
            String question = api().getNextDuelQuestion(duelId).execute().body().getData().getQuestion();
            // TestServer's answer key for the question text gives the id of the right answer.
            api().sendDuelAnswer(TestServer.get().correctAnswerId(question), duelId).execute();
            if (i % 3 == 0) {
                api().finishDuel(duelId).execute();
            }
        }
    }

    private static String sum(List<Integer> scores) {
        // Adds the round scores and returns the total as a string, the form the score TextView
        // shows; [10, 6, 0] gives "16".
        return String.valueOf(scores.stream().mapToInt(Integer::intValue).sum());
    }

    @Test
    public void openDuelsList() throws IOException {
        player("Lista");
        // One duel makes the list non-empty, so it shows the opponent and the ongoing section.
        invite(3);
        MenuActivity menu = start(MenuActivity.class, null);
        menu.findViewById(R.id.playDuelButton).performClick();
        // next consumes the intent the menu button started and opens DuelActivity from it.
        View list = screen(next(menu), "DUEL_LIST_FRAGMENT");
        shown(list, "Ania");
        shown(list, menu.getString(R.string.duelsListOngoing));
    }

    @Test
    public void drawRandomOpponent() throws IOException {
        player("Losujacy");
        DuelActivity duel = start(DuelActivity.class, null);
        // a player without duels is offered an opponent instead of an empty list
        View list = screen(duel, "DUEL_LIST_FRAGMENT");
        shown(list, duel.getString(R.string.findOpponentToDuel));
        // On the offer screen firstButton starts the draw of an opponent.
        click(list, R.id.firstButton);
        chooseCategories(duel);
        View summary = screen(duel, "DUEL_SUMMARY_FRAGMENT");
        // The opponent is drawn, so the name expected on the summary is taken from the server's
        // details of the duel just created.
        shown(summary, details(((DuelSummaryFragment) top(duel)).getDuelId()).getOpponent().getName());
    }

    /** With every bot in a duel with the player already, the draw waits in the room until cancelled. */
    @Test
    public void drawWaitsWhenNoOpponentIsFree() throws IOException {
        player("Czekajacy");
        // Bots 3 to 6 inclusive, four invites, so no bot is free to be drawn.
        for (int bot = 3; bot <= 6; bot++) {
            invite(bot);
        }
        DuelActivity duel = start(DuelActivity.class, null);
        click(screen(duel, "DUEL_LIST_FRAGMENT"), R.id.duelsListDrawButton);
        chooseCategories(duel);
        screen(duel, "DUEL_DRAWING_OPPONENT_FRAGMENT");
        // Back leaves the drawing screen while the draw goes on: the list shows the in-progress
        // text, and its draw button reopens the drawing screen.
        duel.onBackPressed();
        View list = screen(duel, "DUEL_LIST_FRAGMENT");
        shown(list, duel.getString(R.string.duelsListDrawingInProgress));
        click(list, R.id.duelsListDrawButton);
        click(screen(duel, "DUEL_DRAWING_OPPONENT_FRAGMENT"), R.id.drawingOpponentCancelButton);
        // Once cancelled, the draw button shows its usual text again.
        shown(screen(duel, "DUEL_LIST_FRAGMENT"), duel.getString(R.string.drawButtonText));
    }

    @Test
    public void findPlayerByNameAndChallenge() throws IOException {
        String wanted = player("Szukany");
        // The wanted player only has to exist; the searching player is created second and stays
        // logged in.
        player("Szukajacy");
        DuelActivity duel = start(DuelActivity.class, null);
        click(screen(duel, "DUEL_LIST_FRAGMENT"), R.id.secondButton);
        View find = screen(duel, "FIND_USER_FRAGMENT");
        ((EditText) find.findViewById(R.id.findUserInput)).setText("Nikt" + wanted);
        find.findViewById(R.id.findUserSearchButton).performClick();
        tick(() -> duel.getString(R.string.userNotFound).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find.findViewById(R.id.findUserInput)).setText(wanted);
        // the found player's row shows only its mode's button
        tick(() -> find.findViewById(R.id.duelButton) != null);
        // Checked on the found player's row: the duel button is visible, and the tournament and
        // search buttons are gone.
        assertEquals(View.VISIBLE, find.findViewById(R.id.duelButton).getVisibility());
        assertEquals(View.GONE, find.findViewById(R.id.tournamentButton).getVisibility());
        assertEquals(View.GONE, find.findViewById(R.id.searchPlayersButton).getVisibility());
        // A further click on the search button leads to the category choice for a duel with the
        // found player.
        find.findViewById(R.id.findUserSearchButton).performClick();
        chooseCategories(duel);
        View waiting = screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        // The whole waiting text is compared: the formatted string with the wanted nick in it.
        assertEquals(duel.getString(R.string.duelWaitingForAcceptInfo, wanted), text(waiting, R.id.waitingForAcceptText));
    }

    @Test
    public void challengeFriend() throws IOException {
        String friend = player("Kumpel");
        // The friend's id can only be read while the friend is logged in, so this happens before
        // the challenger is created and logged in.
        int friendId = logIn(friend);
        player("Wyzywajacy");
        ProfileActivity profile = start(ProfileActivity.class, ProfileActivity.createIntent(app, friendId));
        shown(profile.findViewById(android.R.id.content), friend);
        // This button starts DuelActivity through an intent, which next picks up.
        profile.findViewById(R.id.startDuel).performClick();
        DuelActivity duel = next(profile);
        chooseCategories(duel);
        View waiting = screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        assertEquals(duel.getString(R.string.duelWaitingForAcceptInfo, friend), text(waiting, R.id.waitingForAcceptText));
        // withdrawn before it is accepted, the invitation leaves the friend's list
        click(waiting, R.id.waitingForAcceptCancelButton);
        screen(duel, "DUEL_LIST_FRAGMENT");
        logIn(friend);
        // Logged in as the friend, the list of received invitations comes back empty.
        assertEquals(0, api().getDuelsList().execute().body().getData().getReceived().size());
    }

    @Test
    public void openDuelFromList() throws IOException {
        String me = player("Zaproszony");
        int myId = logIn(me);
        String founder = player("Zapraszajacy");
        invite(myId);
        logIn(me);
        DuelActivity duel = start(DuelActivity.class, null);
        clickRow(duel, founder);
        // The tag is matched exactly as the activity sets it.
        View invitation = screen(duel, "DUEL_ACCEPT_INIVITATION_FRAGMENT");
        assertEquals(duel.getString(R.string.playerInvitesYou, founder), text(invitation, R.id.acceptInvitationText));
    }

    /** Opens DuelActivity as the invite push does, on a duel the founder sent to me; clicks the button. */
    private DuelActivity answerInvitation(String me, String founder, int button) throws IOException {
        // Order matters: reading each id logs that player in, so the founder is logged in last
        // before sending the invite, and then me again before opening the screen.
        int myId = logIn(me);
        int founderId = logIn(founder);
        int duelId = invite(myId);
        logIn(me);
        // The extra carries the data an invite push would carry, and with it the activity opens
        // straight on the acceptance screen instead of the list.
        DuelActivity duel = start(DuelActivity.class, new Intent(app, DuelActivity.class)
                .putExtra("duel_notification_data", new DuelInvite(founderId, founder, duelId)));
        click(screen(duel, "DUEL_ACCEPT_INIVITATION_FRAGMENT"), button);
        return duel;
    }

    @Test
    public void acceptInvitation() throws IOException {
        String founder = player("Wyzywa");
        DuelActivity duel = answerInvitation(player("Akceptujacy"), founder, R.id.acceptInvitationAcceptButton);
        // The acceptance fragment is still on top right after the click, so the duel id is read
        // from it.
        int duelId = ((DuelAcceptInvitationFragment) top(duel)).getDuelId();
        chooseCategories(duel);
        shown(screen(duel, "DUEL_SUMMARY_FRAGMENT"), founder);
        // After accepting and choosing categories, the server keeps the duel in state "A".
        assertEquals("A", details(duelId).getState());
    }

    @Test
    public void rejectInvitation() throws IOException {
        DuelActivity duel = answerInvitation(player("Odrzucajacy"), player("Odrzucony"), R.id.acceptInvitationRejectButton);
        int duelId = ((DuelAcceptInvitationFragment) top(duel)).getDuelId();
        screen(duel, "DUEL_LIST_FRAGMENT");
        // Rejecting returns to the list and leaves the duel in state "D" on the server.
        assertEquals("D", details(duelId).getState());
    }

    @Test
    public void playDuelRound() throws IOException {
        // Battery saver: an answer tile shows its score at once. Robolectric cuts the endless blink
        // that otherwise waits for the score to one repeat.
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        player("Grajacy");
        // The bots accept at once, so the round can be played as soon as the invite is sent.
        int duelId = invite(4);
        DuelActivity duel = start(DuelActivity.class, null);
        // On an accepted duel's summary, rightButton starts the round.
        summary(duel, "Bartek").findViewById(R.id.rightButton).performClick();
        playRound(duel);
        View summary = screen(duel, "DUEL_SUMMARY_FRAGMENT");
        // After one round the summary offers to continue, and the total shown must equal the sum
        // of the server's round scores.
        shown(summary, duel.getString(R.string.continuePlaying));
        assertEquals(sum(details(duelId).getMyScores()), text(summary, R.id.myScoreTextView));
        summary.findViewById(R.id.rightButton).performClick();
        playRound(duel);
        View end = screen(duel, "DUEL_SUMMARY_FRAGMENT");
        shown(end, duel.getString(R.string.revenge));
        DuelDetails after = details(duelId);
        // Two rounds of three questions give six scores.
        assertEquals(6, after.getMyScores().size());
        assertEquals(sum(after.getMyScores()), text(end, R.id.myScoreTextView));
    }

    /** A won duel's summary: the win bonus banner once, then the chart with both totals. */
    @Test
    public void duelSummaryWithChart() throws IOException {
        player("Wygrany");
        int duelId = invite(6);
        // All six answers are right and both rounds are finished through the API before any screen
        // opens.
        playByApi(duelId);
        DuelDetails end = details(duelId);
        assertEquals("W", end.getState());
        DuelActivity duel = start(DuelActivity.class, null);
        View summary = summary(duel, "Darek");
        // The bonus banner text appears on the first opening of the won duel's summary.
        shown(summary, "+ 10");
        shown(summary, duel.getString(R.string.revenge));
        assertEquals(sum(end.getMyScores()), text(summary, R.id.myScoreTextView));
        assertEquals(sum(end.getOpponentScores()), text(summary, R.id.opponentScoreTextView));
        // Back to the list and into the same summary again. The assert inside tick runs at every
        // step, so complementaryView must stay GONE the whole time until the revenge text shows.
        duel.onBackPressed();
        View again = summary(duel, "Darek");
        tick(() -> {
            assertEquals(View.GONE, again.findViewById(R.id.complementaryView).getVisibility());
            return find(again, duel.getString(R.string.revenge)) != null;
        });
    }

    /** The opponent gives up while I play: my next answer is refused, the game says so and shows the won duel. */
    @Test
    public void opponentGivesUpDuringGame() throws IOException {
        String rival = player("Uciekinier");
        int rivalId = logIn(rival);
        String me = player("Wytrwaly");
        int duelId = invite(rivalId);
        logIn(rival);
        api().acceptDuel(duelId, "1,2", 3).execute();
        logIn(me);
        DuelActivity duel = start(DuelActivity.class, null);
        summary(duel, rival).findViewById(R.id.rightButton).performClick();
        View game = screen(duel, "GAME_FRAGMENT");
        // A question on screen means the round has begun before the rival gives up.
        tick(() -> text(game, R.id.questionTextView).length() > 0);
        logIn(rival);
        api().giveUpDuel(duelId).execute();
        logIn(me);
        // This answer comes after the give-up; the toast and the won summary are checked next.
        tick(() -> ((GameFragment) top(duel)).onAnswerClick(game.findViewById(R.id.firstAnswer)));
        tick(() -> duel.getString(R.string.opponentGaveUpYouWon).equals(ShadowToast.getTextOfLatestToast()));
        screen(duel, "DUEL_SUMMARY_FRAGMENT");
        assertEquals(duelId, ((DuelSummaryFragment) top(duel)).getDuelId());
        assertEquals("W", details(duelId).getState());
    }

    /** Back from the background, an unfinished duel's summary is fetched again and shows what changed meanwhile. */
    @Test
    public void summaryReloadsOnReturn() throws IOException {
        player("Wracajacy");
        int duelId = invite(4);
        // Built directly rather than through start, because the test needs this controller for
        // pause and resume.
        ActivityController<DuelActivity> controller = Robolectric.buildActivity(DuelActivity.class, null).setup();
        started.add(controller);
        DuelActivity duel = controller.get();
        summary(duel, "Bartek");
        // Kept to tell when resume has put a new fragment in the container.
        Fragment before = top(duel);
        controller.pause();
        // Both rounds are finished on the server while the activity is paused.
        playByApi(duelId);
        controller.resume();
        // After resume the container must hold a different fragment instance with its view, not
        // the one shown before the pause.
        tick(() -> top(duel) != before && top(duel).getView() != null);
        View summary = top(duel).getView();
        shown(summary, duel.getString(R.string.revenge));
        assertEquals(sum(details(duelId).getMyScores()), text(summary, R.id.myScoreTextView));
    }

    @Test
    public void giveUpDuel() throws IOException {
        String me = player("Poddajacy");
        int duelId = invite(5);
        DuelActivity duel = start(DuelActivity.class, null);
        click(summary(duel, "Celina"), R.id.leftButton);
        click(screen(duel, "DUEL_GIVE_UP_FRAGMENT"), R.id.stopGameButton);
        screen(duel, "DUEL_LIST_FRAGMENT");
        assertEquals("L", details(duelId).getState());
        // The server's coin count and the sticky WalletStateEvent on EventBus must both show 70
        // coins.
        assertEquals(70, TestServer.get().coins(me + "@duel.example.com"));
        assertEquals(70, EventBus.getDefault().getStickyEvent(WalletStateEvent.class).getWallet().getCoinsCount());
    }

    @Test
    public void giveUpWithTooFewCoins() throws IOException {
        player("Ubogi");
        for (int bot = 3; bot <= 5; bot++) {
            // Three give-ups, on bots 3 to 5, are made through the API before the duel whose
            // give-up is tried on screen.
            api().giveUpDuel(invite(bot)).execute();
        }
        int duelId = invite(6);
        DuelActivity duel = start(DuelActivity.class, null);
        click(summary(duel, "Darek"), R.id.leftButton);
        click(screen(duel, "DUEL_GIVE_UP_FRAGMENT"), R.id.stopGameButton);
        tick(() -> duel.getString(R.string.duelGiveUpInsufficientAmountOfCoins).equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the give-up screen stays on top, and the duel keeps state "A" on the
        // server.
        assertEquals("DUEL_GIVE_UP_FRAGMENT", duel.getCurrentFragmentTag());
        assertEquals("A", details(duelId).getState());
    }

    @Test
    public void rematch() throws IOException {
        player("Rewanzowy");
        int duelId = invite(3);
        playByApi(duelId);
        DuelActivity duel = start(DuelActivity.class, null);
        View summary = summary(duel, "Ania");
        shown(summary, duel.getString(R.string.revenge));
        // On a finished duel's summary rightButton starts a rematch, which goes through category
        // choice to the waiting screen.
        summary.findViewById(R.id.rightButton).performClick();
        chooseCategories(duel);
        screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        DuelDetails next = details(((DuelWaitingForAcceptFragment) top(duel)).getDuelId());
        // The rematch is a new duel against the same bot, id 3.
        assertNotEquals(duelId, next.getDuelId());
        assertEquals(3, next.getOpponent().getId());
    }

    /** The rejection push of an invitation closes its waiting screen and says who rejected it. */
    @Test
    public void liveDuelUpdates() throws IOException {
        String rival = player("Odmawia");
        int rivalId = logIn(rival);
        String me = player("Zaprasza");
        int myId = logIn(me);
        int duelId = invite(rivalId);
        DuelActivity duel = start(DuelActivity.class, null);
        clickRow(duel, rival);
        screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        logIn(rival);
        api().rejectDuel(duelId).execute();
        logIn(me);
        // The map carries the fields of the push as the messaging service reads them, and the
        // service's onMessageReceived is then called directly with it.
        Map<String, String> data = new HashMap<>();
        data.put("type", "4");
        data.put("userId", String.valueOf(rivalId));
        data.put("userName", rival);
        data.put("duelId", String.valueOf(duelId));
        data.put("founderName", me);
        data.put("founderId", String.valueOf(myId));
        Robolectric.buildService(QuizeirroFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
        // The push closes the waiting screen and returns to the list, and the toast names the
        // player who rejected.
        screen(duel, "DUEL_LIST_FRAGMENT");
        assertEquals(duel.getString(R.string.duelRejectedToastText, rival), ShadowToast.getTextOfLatestToast());
    }
}
