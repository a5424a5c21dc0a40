package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

import com.google.firebase.messaging.RemoteMessage;

@RunWith(RobolectricTestRunner.class)
public class DuelActivityTest {
    private final List<ActivityController<?>> started = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        System.setProperty("java.vm.name", "Dalvik");
        TestServer.get();
    }

    @After
    public void close() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** Registers a player with a fresh nick starting with base and logs in; returns the nick. */
    private String player(String base) throws IOException {
        String nick = base + Long.toString(System.nanoTime() % 100000000, 36);
        AuthApiClient.getInstance().register(nick + "@duel.example.com", "haslo123", nick).execute();
        logIn(nick);
        AppPreferences.getInstance(app).setLifebuoyTipShown(true);
        return nick;
    }

    private int logIn(String nick) {
        TestServer.logIn(app, nick + "@duel.example.com", "haslo123");
        return AppPreferences.getInstance(app).getUserId();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    private DuelActivity duels(Intent intent) {
        return start(DuelActivity.class, intent);
    }

    private static Fragment top(DuelActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /** Waits until the screen under this back-stack name is on top; returns its view. */
    private static View screen(DuelActivity a, String name) {
        TestServer.waitFor(() -> name.equals(a.getCurrentFragmentTag()) && top(a) != null && top(a).getView() != null);
        return top(a).getView();
    }

    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the duels list row of this opponent. */
    private static void clickRow(View list, String opponent) {
        waitShown(list, opponent);
        View v = find(list, opponent);
        while (v.getId() != R.id.duelListItemViewContainer) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static void waitShown(View root, String text) {
        TestServer.waitFor(() -> find(root, text) != null);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Rejects the first drawn category and starts. */
    private static void chooseCategories(DuelActivity a) {
        View v = screen(a, "CHOOSE_CATEGORY_FRAGMENT");
        TestServer.waitFor(() -> ((ViewGroup) v.findViewById(R.id.chooseCategoryTiles)).getChildCount() > 0);
        ((ViewGroup) v.findViewById(R.id.chooseCategoryTiles)).getChildAt(0).performClick();
        v.findViewById(R.id.chooseCategoryStartButton).performClick();
    }

    /** Answers the round's three questions on the game screen (first answer each time). */
    private static void playRound(DuelActivity a) {
        for (int i = 0; i < 3; i++) {
            View game = screen(a, "GAME_FRAGMENT");
            TestServer.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return game.findViewById(R.id.answersContainer).getVisibility() == View.VISIBLE;
            });
            ((GameFragment) top(a)).onAnswerClick(game.findViewById(R.id.firstAnswer));
            TestServer.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return game.findViewById(R.id.nextQuestionContainer).getVisibility() == View.VISIBLE;
            });
            game.findViewById(R.id.nextQuestionButton).performClick();
        }
    }

    private static DuelDetails details(int duelId) throws IOException {
        return QuizeirroApi.getInstance().getDuelDetails(duelId).execute().body().getData();
    }

    private static int invite(int opponentId) throws IOException {
        return QuizeirroApi.getInstance().inviteToDuel(opponentId, "1,2", 3).execute().body().getData().getDuelId();
    }

    /** Plays this player's two rounds through the API, every answer right. */
    private static void playByApi(int duelId) throws IOException {
        QuizeirroApi api = QuizeirroApi.getInstance();
        for (int i = 0; i < 6; i++) {
            String question = api.getNextDuelQuestion(duelId).execute().body().getData().getQuestion();
            api.sendDuelAnswer(TestServer.get().correctAnswerId(question), duelId).execute();
            if (i % 3 == 2) {
                api.finishDuel(duelId).execute();
            }
        }
    }

    private static String sum(List<Integer> scores) {
        return String.valueOf(scores.stream().mapToInt(Integer::intValue).sum());
    }

    private static void push(Object... pairs) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            data.put((String) pairs[i], String.valueOf(pairs[i + 1]));
        }
        Robolectric.buildService(QuizeirroFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("app").setData(data).build());
    }

    /** Opens the duel from the list and returns its summary screen. */
    private View openSummary(DuelActivity duel, String opponent) {
        clickRow(screen(duel, "DUEL_LIST_FRAGMENT"), opponent);
        return screen(duel, "DUEL_SUMMARY_FRAGMENT");
    }

    @Test
    public void openDuelsList() throws IOException {
        player("Lista");
        invite(3);
        MenuActivity menu = start(MenuActivity.class, null);
        menu.findViewById(R.id.playDuelButton).performClick();
        TestServer.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        DuelActivity duel = duels(shadowOf(menu).getNextStartedActivity());
        View list = screen(duel, "DUEL_LIST_FRAGMENT");
        waitShown(list, "Ania");
        assertNotNull(find(list, duel.getString(R.string.duelsListOngoing)));
    }

    @Test
    public void drawRandomOpponent() throws IOException {
        player("Losujacy");
        DuelActivity duel = duels(null);
        View list = screen(duel, "DUEL_LIST_FRAGMENT");
        TestServer.waitFor(() -> list.findViewById(R.id.duelsListDrawButton) != null);
        list.findViewById(R.id.duelsListDrawButton).performClick();
        chooseCategories(duel);
        View summary = screen(duel, "DUEL_SUMMARY_FRAGMENT");
        waitShown(summary, details(((DuelSummaryFragment) top(duel)).getDuelId()).getOpponent().getName());
    }

    /** With every bot already in a duel with the player, the draw waits in the room until cancelled. */
    @Test
    public void drawWaitsWhenNoOpponentIsFree() throws IOException {
        player("Czekajacy");
        for (int bot = 3; bot <= 6; bot++) {
            invite(bot);
        }
        DuelActivity duel = duels(null);
        View list = screen(duel, "DUEL_LIST_FRAGMENT");
        TestServer.waitFor(() -> list.findViewById(R.id.duelsListDrawButton) != null);
        list.findViewById(R.id.duelsListDrawButton).performClick();
        chooseCategories(duel);
        screen(duel, "DUEL_DRAWING_OPPONENT_FRAGMENT");
        duel.onBackPressed();
        View back = screen(duel, "DUEL_LIST_FRAGMENT");
        waitShown(back, duel.getString(R.string.duelsListDrawingInProgress));
        back.findViewById(R.id.duelsListDrawButton).performClick();
        screen(duel, "DUEL_DRAWING_OPPONENT_FRAGMENT").findViewById(R.id.drawingOpponentCancelButton).performClick();
        waitShown(screen(duel, "DUEL_LIST_FRAGMENT"), duel.getString(R.string.drawButtonText));
    }

    @Test
    public void findPlayerByNameAndChallenge() throws IOException {
        String wanted = player("Szukany");
        player("Szukajacy");
        DuelActivity duel = duels(null);
        View list = screen(duel, "DUEL_LIST_FRAGMENT");
        TestServer.waitFor(() -> list.findViewById(R.id.duelsListSearchButton) != null);
        list.findViewById(R.id.duelsListSearchButton).performClick();
        View find = screen(duel, "FIND_USER_FRAGMENT");
        ((EditText) find.findViewById(R.id.findUserInput)).setText("Nikt" + wanted);
        find.findViewById(R.id.findUserSearchButton).performClick();
        TestServer.waitFor(() -> duel.getString(R.string.userNotFound).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) find.findViewById(R.id.findUserInput)).setText(wanted);
        find.findViewById(R.id.findUserSearchButton).performClick();
        chooseCategories(duel);
        View waiting = screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        assertEquals(duel.getString(R.string.duelWaitingForAcceptInfo, wanted), text(waiting, R.id.waitingForAcceptText));
    }

    @Test
    public void challengeFriend() throws IOException {
        String friend = player("Kumpel");
        int friendId = logIn(friend);
        player("Wyzywajacy");
        ProfileActivity profile = start(ProfileActivity.class, ProfileActivity.createIntent(app, friendId));
        waitShown(profile.findViewById(android.R.id.content), friend);
        profile.findViewById(R.id.startDuel).performClick();
        TestServer.waitFor(() -> shadowOf(profile).peekNextStartedActivity() != null);
        DuelActivity duel = duels(shadowOf(profile).getNextStartedActivity());
        chooseCategories(duel);
        View waiting = screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        assertEquals(duel.getString(R.string.duelWaitingForAcceptInfo, friend), text(waiting, R.id.waitingForAcceptText));
    }

    @Test
    public void openDuelFromList() throws IOException {
        String me = player("Zaproszony");
        int myId = logIn(me);
        String founder = player("Zapraszajacy");
        invite(myId);
        logIn(me);
        DuelActivity duel = duels(null);
        clickRow(screen(duel, "DUEL_LIST_FRAGMENT"), founder);
        View invitation = screen(duel, "DUEL_ACCEPT_INIVITATION_FRAGMENT");
        assertEquals(duel.getString(R.string.playerInvitesYou, founder), text(invitation, R.id.acceptInvitationText));
    }

    /** Opens a DuelActivity as the invite push does, on a duel the founder sent to this player. */
    private DuelActivity invitation(String me, String founder) throws IOException {
        int myId = logIn(me);
        int founderId = logIn(founder);
        int duelId = invite(myId);
        logIn(me);
        Intent push = new Intent(app, DuelActivity.class).putExtra("duel_notification_data", new DuelInvite(founderId, founder, duelId));
        return duels(push);
    }

    @Test
    public void acceptInvitation() throws IOException {
        String me = player("Akceptujacy");
        String founder = player("Wyzywa");
        DuelActivity duel = invitation(me, founder);
        View invitation = screen(duel, "DUEL_ACCEPT_INIVITATION_FRAGMENT");
        int duelId = ((DuelAcceptInvitationFragment) top(duel)).getDuelId();
        invitation.findViewById(R.id.acceptInvitationAcceptButton).performClick();
        chooseCategories(duel);
        waitShown(screen(duel, "DUEL_SUMMARY_FRAGMENT"), founder);
        assertEquals("A", details(duelId).getState());
    }

    @Test
    public void rejectInvitation() throws IOException {
        String me = player("Odrzucajacy");
        String founder = player("Odrzucony");
        DuelActivity duel = invitation(me, founder);
        View invitation = screen(duel, "DUEL_ACCEPT_INIVITATION_FRAGMENT");
        int duelId = ((DuelAcceptInvitationFragment) top(duel)).getDuelId();
        invitation.findViewById(R.id.acceptInvitationRejectButton).performClick();
        screen(duel, "DUEL_LIST_FRAGMENT");
        assertEquals("D", details(duelId).getState());
    }

    @Test
    public void playDuelRound() throws IOException {
        player("Grajacy");
        int duelId = invite(4);
        DuelActivity duel = duels(null);
        openSummary(duel, "Bartek").findViewById(R.id.rightButton).performClick();
        playRound(duel);
        View summary = screen(duel, "DUEL_SUMMARY_FRAGMENT");
        DuelDetails after = details(duelId);
        assertEquals(3, after.getMyScores().size());
        waitShown(summary, duel.getString(R.string.continuePlaying));
        assertEquals(sum(after.getMyScores()), text(summary, R.id.myScoreTextView));
    }

    @Test
    public void duelSummaryWithChart() throws IOException {
        player("Wygrany");
        int duelId = invite(6);
        playByApi(duelId);
        DuelDetails end = details(duelId);
        assertEquals("W", end.getState());
        DuelActivity duel = duels(null);
        View summary = openSummary(duel, "Darek");
        waitShown(summary, "+ 10");
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return find(summary, "+ 10") == null;
        });
        assertEquals(sum(end.getMyScores()), text(summary, R.id.myScoreTextView));
        assertEquals(sum(end.getOpponentScores()), text(summary, R.id.opponentScoreTextView));
        duel.onBackPressed();
        View again = openSummary(duel, "Darek");
        TestServer.waitFor(() -> find(again, duel.getString(R.string.revenge)) != null);
        assertNull(find(again, "+ 10"));
    }

    @Test
    public void giveUpDuel() throws IOException {
        String me = player("Poddajacy");
        int duelId = invite(5);
        DuelActivity duel = duels(null);
        View sum0 = openSummary(duel, "Celina");
        TextSwitcher c = duel.findViewById(R.id.coinsText);
        System.out.println("DBG before " + c.getDisplayedChild() + " c0=" + ((TextView) c.getChildAt(0)).getText() + " c1=" + ((TextView) c.getChildAt(1)).getText());
        for (int k = 0; k < 2; k++) { final int kk = k; ((TextView) c.getChildAt(k)).addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence a, int b, int cc, int d) {}
            public void onTextChanged(CharSequence a, int b, int cc, int d) { new Throwable("DBG c" + kk + "=" + a + " which=" + c.getDisplayedChild()).printStackTrace(System.out); }
            public void afterTextChanged(android.text.Editable e) {} }); }
        sum0.findViewById(R.id.leftButton).performClick();
        screen(duel, "DUEL_GIVE_UP_FRAGMENT").findViewById(R.id.stopGameButton).performClick();
        screen(duel, "DUEL_LIST_FRAGMENT");
        assertEquals("L", details(duelId).getState());
        assertEquals(70, TestServer.get().coins(me + "@duel.example.com"));
        TextSwitcher coins = duel.findViewById(R.id.coinsText);
        System.out.println("DBG coins " + coins + " " + coins.getChildCount() + " " + ((TextView) coins.getCurrentView()).getText() + " shown=" + coins.isShown()+ " attached=" + coins.isAttachedToWindow() + " reg=" + org.greenrobot.eventbus.EventBus.getDefault().isRegistered(duel.findViewById(R.id.toolbar)) + " sticky=" + org.greenrobot.eventbus.EventBus.getDefault().getStickyEvent(pl.obsalix.quizeirro.data.event.WalletStateEvent.class) + " tb=" + duel.findViewById(R.id.toolbar).isAttachedToWindow() + " c0=" + ((TextView) coins.getChildAt(0)).getText() + " c1=" + ((TextView) coins.getChildAt(1)).getText() + " main=" + (Looper.myLooper() == Looper.getMainLooper()) + " which=" + coins.getDisplayedChild());
        TestServer.waitFor(() -> "70".equals(((TextView) coins.getCurrentView()).getText().toString()));
    }

    @Test
    public void giveUpWithTooFewCoins() throws IOException {
        player("Ubogi");
        for (int bot = 3; bot <= 5; bot++) {
            QuizeirroApi.getInstance().giveUpDuel(invite(bot)).execute();
        }
        int duelId = invite(6);
        DuelActivity duel = duels(null);
        openSummary(duel, "Darek").findViewById(R.id.leftButton).performClick();
        screen(duel, "DUEL_GIVE_UP_FRAGMENT").findViewById(R.id.stopGameButton).performClick();
        TestServer.waitFor(() -> duel.getString(R.string.duelGiveUpInsufficientAmountOfCoins).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("DUEL_GIVE_UP_FRAGMENT", duel.getCurrentFragmentTag());
        assertEquals("A", details(duelId).getState());
    }

    @Test
    public void rematch() throws IOException {
        player("Rewanzowy");
        int duelId = invite(3);
        playByApi(duelId);
        DuelActivity duel = duels(null);
        View summary = openSummary(duel, "Ania");
        TestServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return find(summary, duel.getString(R.string.revenge)) != null;
        });
        summary.findViewById(R.id.rightButton).performClick();
        chooseCategories(duel);
        screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        DuelDetails next = details(((DuelWaitingForAcceptFragment) top(duel)).getDuelId());
        assertNotEquals(duelId, next.getDuelId());
        assertEquals(3, next.getOpponent().getId());
    }

    @Test
    public void liveDuelUpdates() throws IOException {
        String rival = player("Odmawia");
        int rivalId = logIn(rival);
        String me = player("Zaprasza");
        int myId = logIn(me);
        int duelId = invite(rivalId);
        DuelActivity duel = duels(null);
        clickRow(screen(duel, "DUEL_LIST_FRAGMENT"), rival);
        screen(duel, "DUEL_WAITING_FOR_ACCEPT_FRAGMENT");
        logIn(rival);
        QuizeirroApi.getInstance().rejectDuel(duelId).execute();
        logIn(me);
        push("type", 4, "userId", rivalId, "userName", rival, "duelId", duelId, "founderName", me, "founderId", myId, "isExpired", false);
        screen(duel, "DUEL_LIST_FRAGMENT");
        assertEquals(duel.getString(R.string.duelRejectedToastText, rival), ShadowToast.getTextOfLatestToast());
    }
}
