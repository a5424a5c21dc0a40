/*
 * Robolectric tests that drive the tournament screens against a shared test server, acting as a
 * user would. Each test registers and logs in fresh players through the real API clients, then
 * builds activities, clicks or taps views, and polls until a fragment tag or a text shows. Polling
 * uses one of two clocks: TestServer.waitFor waits in real time for server replies, while fast
 * advances the main looper's clock for the app's timers. Server-side state is then read back
 * through QuizeirroApi to check what the UI did. Every activity built through start is kept in
 * started so that close can tear it down.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.PowerManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.model.Tournament;
import pl.obsalix.quizeirro.data.model.TournamentArenaDetails;
import pl.obsalix.quizeirro.data.model.User;
import pl.obsalix.quizeirro.data.model.dao.TournamentNotificationIdDao;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.fcm.QuizeirroFirebaseMessagingService;
import pl.obsalix.quizeirro.view.AnswerView;
import pl.obsalix.quizeirro.view.QuizeirroTimerView;
import pl.obsalix.quizeirro.view.TournamentListContentView;

@RunWith(RobolectricTestRunner.class)
public class TournamentActivityTest {
    /** Seeded bots: they join a private tournament at once, so it starts 5 s later. */
    private static final String BOTS = "3,4";
    /**
     * Logins, preferences and system service lookups all go through this Robolectric application.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * API calls act for whichever player logged in last, so tests that switch players call logIn
     * before using it.
     */
    private final QuizeirroApi api = QuizeirroApi.getInstance();
    /**
     * Controllers that close tears down; an activity built without start must be added here by
     * hand.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void server() {
        // Brings up the shared server once per class; TestServer.get also serves as a lock and as
        // the source of answer keys and coin balances.
        TestServer.get();
    }

    @Before
    public void clicksOn() {
        // Runs before every test, so no test inherits a click setting left by an earlier one.
        TestServer.enableClicks();
    }

    @After
    public void close() {
        // Idling first lets queued main-thread work run before each activity is paused, stopped
        // and destroyed, in the order it was started.
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    /** Registers a fresh player and logs it in; returns its e-mail. */
    private String player(String nick) throws IOException {
        String email = nick.toLowerCase() + System.nanoTime() % 1000000 + "@turniej.example";
        // The synchronous call's response is not checked.
        AuthApiClient.getInstance().register(email, "haslo123", nick + System.nanoTime() % 100000).execute();
        logIn(email);
        return email;
    }

    private void logIn(String email) {
        TestServer.logIn(app, email, "haslo123");
        // Set on every login, including switches between players, so whichever player is active
        // has the lifebuoy tip marked as shown and all sounds muted.
        AppPreferences.getInstance(app).setLifebuoyTipShown(true);
        AppPreferences.getInstance(app).setMuteAllSounds(true);
    }

    /** A private tournament of the logged-in player with the bots, running once it returns. */
    private int startedTournament() throws IOException {
        // Chains creation with running(), so the caller gets an id only after the server reports
        // state "S".
        return running(api.createPrivateTournament(0, BOTS, 300).execute().body().getData().getTournamentId());
    }

    /** Waits (in real time, as the server counts) until the tournament runs. */
    private int running(int id) throws IOException {
        // Uses the real clock because the server counts in real time. Ten seconds covers the 5 s
        // start delay with margin.
        long end = System.currentTimeMillis() + 10_000;
        // Polls every 200 ms. The assertion fails the test once ten seconds have passed without
        // state "S".
        while (!"S".equals(api.getTournamentArenaDetails(id).execute().body().getData().getState())) {
            assertTrue(System.currentTimeMillis() < end);
            sleep(200);
        }
        return id;
    }

    private static void sleep(long ms) {
        try {
            // An interrupt becomes an unchecked exception, so callers need no throws clause and
            // the test fails.
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the app's clock ahead quickly until cond holds (its timers and animations). */
    private static void fast(BooleanSupplier cond) {
        // The wall clock bounds the wait at 20 s, while each round moves the looper's clock 100 ms
        // ahead. The 5 ms real sleep gives server threads time to answer. For example, a 30 s
        // countdown needs 300 rounds, about 1.5 s of real time.
        long end = System.currentTimeMillis() + 20_000;
        while (!cond.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** ButterKnife lets the next click through only once the main looper has run. */
    private static void click(View v) {
        v.performClick();
        // Idling also delivers whatever the click posted, so the next check sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends android.app.Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views are laid out and
        // shown before the test touches them.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        return c.get();
    }

    /** The shown text view whose text contains text, or null. */
    private static TextView find(View v, String text) {
        // EditText is skipped so typed search input never counts as a match. isShown drops views
        // that are hidden themselves or under a hidden parent. The search is depth-first in child
        // order and the first match wins.
        if (v instanceof TextView && !(v instanceof EditText) && ((TextView) v).getText().toString().contains(text) && v.isShown()) {
            return (TextView) v;
        }
        // Recursion only descends into groups, so a leaf that does not match ends its branch with
        // null.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the text as a user would: the nearest view around it that takes clicks. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        // Climbs to the nearest ancestor with a click listener. If the text is not found, v is
        // null and the call throws, which fails the test.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private TournamentActivity openFromMenu() {
        MenuActivity menu = start(MenuActivity.class, null);
        // The click only records a start request. Robolectric does not launch it, so the test
        // builds TournamentActivity from the recorded intent itself.
        click(menu.findViewById(R.id.playTournamentButton));
        // The start may come only after a server reply, so this waits in real time.
        TestServer.waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        return start(TournamentActivity.class, shadowOf(menu).getNextStartedActivity());
    }

    private static boolean on(TournamentActivity a, String tag) {
        // Calling equals on tag copes with a null current fragment tag.
        return tag.equals(a.getCurrentFragmentTag());
    }

    private static View root(TournamentActivity a) {
        // Searches stay inside the fragment container, so text outside it never matches.
        return a.findViewById(R.id.fragmentContainer);
    }

    @Test
    public void openTournaments() throws IOException {
        player("Listowy");
        TournamentActivity a = openFromMenu();
        // The create-private-tournament label is used as the sign that the list has loaded.
        TestServer.waitFor(() -> find(root(a), a.getString(R.string.createPrivateTournament)) != null);
        assertNotNull(find(root(a), "Turnieje Quizeirro"));
        assertNotNull(find(root(a), "Graj"));
    }

    /** A list that comes back while the player is away shows once the screen is back. */
    @Test
    public void listArrivingInBackgroundShowsOnReturn() throws IOException {
        player("Wracajacy");
        ActivityController<TournamentActivity> c;
        // The server's monitor is held until the activity is stopped, so the list reply reaches an
        // already stopped screen. runFor then gives the reply time to arrive before the restart.
        synchronized (TestServer.get()) { // the stand-in answers once the screen is in the background
            c = Robolectric.buildActivity(TournamentActivity.class).setup().pause().stop();
        }
        TestServer.runFor(1000);
        // The controller goes into started only now, so close also takes down this manually driven
        // activity.
        TournamentActivity a = c.restart().resume().get();
        started.add(c);
        TestServer.waitFor(() -> find(root(a), a.getString(R.string.createPrivateTournament)) != null);
    }

    /** The waiting room's countdown, started again over a running one, runs. */
    @Test
    public void restartedCountdownRuns() {
        QuizeirroTimerView timer = new QuizeirroTimerView(app);
        // The second start replaces a countdown that is still running. The check is that the timer
        // is not left finished afterwards.
        timer.start(30, () -> { }, true);
        timer.start(10, () -> { }, true);
        assertFalse(timer.isFinished());
    }

    @Test
    public void setAndCancelReminder() {
        // The DAO holds the ids of tournaments that have a reminder set; the row reads and writes
        // it.
        TournamentNotificationIdDao dao = ((QuizeirroApplication) app).getDaoSession().getTournamentNotificationIdDao();
        // A public all-categories list row 15 minutes ahead (the stand-in lists public tournaments 60 s ahead only).
        Tournament item = new Gson().fromJson("{\"owner\":\"\",\"id\":4242,\"startTime\":900}", Tournament.class);
        TournamentListContentView row = new TournamentListContentView(app, dao);
        row.bind(item, false);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The first click on the row stores the id and schedules an alarm. The second click on the
        // same container removes both.
        click(row.findViewById(R.id.tournamentListItemViewContainer));
        assertEquals(4242, dao.loadAll().get(0).getNotificationId());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        long at = alarm.triggerAtTime;
        // The label is read from the intent saved in the alarm's PendingIntent.
        assertEquals("Wszystkie", shadowOf(alarm.operation).getSavedIntent().getStringExtra("notification_tournament_label"));
        // Allows 5 s of slack either way, since the alarm time is computed from the clock when the
        // row is bound and clicked.
        assertTrue(Math.abs(at - System.currentTimeMillis() - 620_000) < 5000);
        click(row.findViewById(R.id.tournamentListItemViewContainer));
        assertTrue(dao.loadAll().isEmpty());
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }

    @Test
    public void viewParticipantsAndJoin() throws IOException {
        player("Dolaczajacy");
        TournamentActivity a = openFromMenu();
        TestServer.waitFor(() -> find(root(a), "Graj") != null);
        // Tapping "Graj" opens the participant list with the Join button.
        tap(root(a), "Graj");
        TestServer.waitFor(() -> on(a, "TOURNAMENT_USER_LIST_FRAGMENT") && find(root(a), a.getString(R.string.join)) != null);
        List<String> shown = new ArrayList<>();
        // Only the bot names that are shown are collected, in this fixed order. The final
        // comparison is ordered, so the server must list them the same way.
        for (String bot : new String[]{"Ania", "Bartek", "Celina", "Darek"}) {
            if (find(root(a), bot) != null) {
                shown.add(bot);
            }
        }
        click(a.findViewById(R.id.joinButton));
        TestServer.waitFor(() -> on(a, "TOURNAMENT_WAITING_ROOM_FRAGMENT"));
        int id = api.getUnfinishedTournament().execute().body().getData().getTournamentId();
        List<String> joined = new ArrayList<>();
        for (User user : api.getTournamentArenaDetails(id).execute().body().getData().getJoined()) {
            joined.add(user.getName());
        }
        // The joining player is expected last in the server's joined list, after the bots.
        shown.add(AppPreferences.getInstance(app).getUserName());
        assertEquals(joined, shown);
    }

    @Test
    public void declineInvitation() throws IOException {
        String me = player("Zaproszony");
        // Read before the next player() call, which logs in someone else and overwrites these
        // preferences.
        int myId = AppPreferences.getInstance(app).getUserId();
        player("Zapraszajacy");
        String founder = AppPreferences.getInstance(app).getUserName();
        // The second player owns this tournament and invites the first player plus bot 3.
        int id = api.createPrivateTournament(0, myId + ",3", 300).execute().body().getData().getTournamentId();
        // Switches back to the invitee before opening the screen.
        logIn(me);
        TournamentActivity a = openFromMenu();
        TestServer.waitFor(() -> find(root(a), founder) != null);
        tap(root(a), founder);
        TestServer.waitFor(() -> find(root(a), a.getString(R.string.dismiss)) != null);
        click(a.findViewById(R.id.rejectButton));
        // Waits until the list is back and the founder's row is gone.
        TestServer.waitFor(() -> on(a, "TOURNAMENT_LIST_FRAGMENT") && find(root(a), founder) == null);
        TournamentArenaDetails arena = api.getTournamentArenaDetails(id).execute().body().getData();
        // The server must record the invitee as the first rejected player.
        assertEquals(myId, arena.getRejected().get(0).getId());
    }

    @Test
    public void waitInWaitingRoom() throws IOException {
        String guest = player("Spozniony");
        int guestId = AppPreferences.getInstance(app).getUserId();
        String me = player("Czekajacy");
        // The guest is invited but has not joined, so the tournament cannot start yet.
        int id = api.createPrivateTournament(0, BOTS + "," + guestId, 300).execute().body().getData().getTournamentId();
        TournamentActivity a = openFromMenu();
        // A creator with an unfinished tournament lands straight in the waiting room.
        TestServer.waitFor(() -> on(a, "TOURNAMENT_WAITING_ROOM_FRAGMENT"));
        // The last invitee joins, so the server starts the tournament 5 s later and says so (FCM type 6).
        logIn(guest);
        // Enters as the guest through the API, then logs the creator back in.
        api.enterTournament(id).execute();
        logIn(me);
        running(id);
        // Hands the push straight to the messaging service, as a delivery from FCM would.
        Robolectric.setupService(QuizeirroFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("type", "6").addData("tournamentId", String.valueOf(id)).build());
        // Waits on looper time until the first question's counter shows.
        fast(() -> find(root(a), "Pytanie 1/") != null);
    }

    /** Answers every question rightly, by the server's own key, once its answers are shown. */
    private void answerAll(TournamentActivity a) {
        // Five questions. The counter string is rebuilt each round so the lambda captures an
        // effectively final value.
        for (int n = 1; n <= 5; n++) {
            String count = "Pytanie " + n + "/";
            fast(() -> find(root(a), count) != null);
            // Gives 2.5 s of app time so the question and answers are filled in before they are
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            String question = ((TextView) a.findViewById(R.id.questionTextView)).getText().toString();
            // The server maps the shown question text to the id of its correct answer.
            int right = TestServer.get().correctAnswerId(question);
            for (int id : new int[]{R.id.firstAnswer, R.id.secondAnswer, R.id.thirdAnswer, R.id.fourthAnswer}) {
                AnswerView answer = a.findViewById(id);
                if (answer.getAnswerId() == right) {
                    // A bare ACTION_DOWN is the touch AnswerView reacts to. Only the view holding
                    // the correct id receives it.
                    answer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
                }
            }
            // The app's clock waits for the server's score (the game then drops its in-question flag).
            TestServer.waitFor(() -> !a.isActive());
        }
        // After the fifth answer, app time runs until the summary fragment replaces the game.
        fast(() -> on(a, "TOURNAMENT_SUMMARY_FRAG"));
    }

    /** The summary's ranking once shown: name -> {place, score}. */
    private static Map<String, String[]> ranking(TournamentActivity a) {
        // The "1." rank appears only once rows are bound, so it signals that the list is ready.
        TestServer.waitFor(() -> on(a, "TOURNAMENT_SUMMARY_FRAG") && find(a.findViewById(R.id.recyclerView), "1.") != null);
        Map<String, String[]> rows = new HashMap<>();
        ViewGroup list = a.findViewById(R.id.recyclerView);
        // Only rows currently laid out in the RecyclerView are read. Rows scrolled out of view
        // would be missing from the map.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Keyed by name, so of two rows with the same name only the last is kept.
            rows.put(text(row, R.id.nameTextView), new String[]{text(row, R.id.rankTextView), text(row, R.id.scoreTextView)});
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void playTournament() throws IOException {
        player("Grajacy");
        // Battery saver: a tile shows its score at once (Robolectric cuts the endless "waiting" blink short).
        shadowOf(app.getSystemService(PowerManager.class)).setIsPowerSaveMode(true);
        startedTournament();
        TournamentActivity a = openFromMenu();
        TestServer.waitFor(() -> on(a, "GAME_FRAGMENT"));
        answerAll(a);
        // Index 1 is the score. Five correct answers must give "50" for the current player.
        assertEquals("50", ranking(a).get(AppPreferences.getInstance(app).getUserName())[1]);
    }

    @Test
    public void viewResultsAndRepeat() throws IOException {
        player("Wynikowy");
        int id = startedTournament();
        // Finishing through the API makes the results available before the screen opens.
        api.finishTournament(id).execute();
        TournamentActivity a = openFromMenu();
        String name = AppPreferences.getInstance(app).getUserName();
        TestServer.waitFor(() -> find(root(a), name) != null);
        // Tapping the row with the player's own name opens that tournament's results.
        tap(root(a), name);
        // The bonus: coins for taking part and for the place, as the product list prices them.
        int place = Integer.parseInt(ranking(a).get(name)[0].replace(".", ""));
        fast(() -> find(root(a), " + " + (2 + new int[]{30, 20, 10}[place - 1])) != null);
        // rightButton leads to the create fragment for a repeat, as the wait below checks.
        click(a.findViewById(R.id.rightButton));
        TestServer.waitFor(() -> on(a, "TOURNAMENT_CREATE_FRAGMENT"));
        // One Next reaches the invite step, which already lists the previous tournament's bots.
        click(a.findViewById(R.id.tournamentCreateNextButton));
        assertNotNull(find(a.findViewById(R.id.tournamentCreateInvitesList), "Ania"));
        assertNotNull(find(a.findViewById(R.id.tournamentCreateInvitesList), "Bartek"));
        // Removing both leaves the note that nobody is invited.
        click(a.findViewById(R.id.removeFromListButton));
        click(a.findViewById(R.id.removeFromListButton));
        assertTrue(a.findViewById(R.id.tournamentCreateNoInvitesText).isShown());
    }

    @Test
    public void createPrivateTournament() throws IOException {
        player("Gosc");
        // Read before the creator logs in and overwrites the stored name.
        String guestName = AppPreferences.getInstance(app).getUserName();
        player("Tworca");
        TournamentActivity a = openFromMenu();
        TestServer.waitFor(() -> find(root(a), a.getString(R.string.createPrivateTournament)) != null);
        // firstButton is the list's create-tournament action.
        click(a.findViewById(R.id.firstButton));
        TestServer.waitFor(() -> on(a, "TOURNAMENT_CREATE_FRAGMENT") && find(root(a), "Historia") != null);
        tap(root(a), "Historia");
        // Next moves from the category step to the invite step, where the player search is
        // offered.
        click(a.findViewById(R.id.tournamentCreateNextButton));
        click(a.findViewById(R.id.tournamentCreateSearchPlayerButton));
        TestServer.waitFor(() -> on(a, "FIND_USER_FRAGMENT"));
        ((EditText) a.findViewById(R.id.findUserInput)).setText(guestName);
        // Typing the name starts the search; this waits for the result row.
        TestServer.waitFor(() -> find(root(a), guestName) != null);
        tap(root(a), guestName);
        // Back leaves the search and returns to the create fragment with the guest picked.
        a.onBackPressed();
        TestServer.waitFor(() -> on(a, "TOURNAMENT_CREATE_FRAGMENT"));
        // Two more Next steps submit the tournament, and the waiting room follows.
        click(a.findViewById(R.id.tournamentCreateNextButton));
        click(a.findViewById(R.id.tournamentCreateNextButton));
        TestServer.waitFor(() -> on(a, "TOURNAMENT_WAITING_ROOM_FRAGMENT"));
        int id = api.getUnfinishedTournament().execute().body().getData().getTournamentId();
        TournamentArenaDetails arena = api.getTournamentArenaDetails(id).execute().body().getData();
        assertEquals("Historia", arena.getCategory().getName());
        assertEquals(guestName, arena.getNotJoinedYet().get(0).getName());
        // Requires the start to be more than 25 and at most 30 seconds away.
        assertTrue(arena.getTimeLeftToStart() > 25 && arena.getTimeLeftToStart() <= 30);
    }

    /** The push (FCM type 9) the server sends an invited player. */
    private static void invitePush(int id, String founder) {
        // Like the start push, but type 9 also carries the founder's name.
        Robolectric.setupService(QuizeirroFirebaseMessagingService.class).onMessageReceived(new RemoteMessage.Builder("app")
                .addData("type", "9").addData("tournamentId", String.valueOf(id)).addData("founderName", founder).build());
    }

    @Test
    public void openInvitationFromNotification() throws IOException {
        String me = player("Powiadamiany");
        int myId = AppPreferences.getInstance(app).getUserId();
        player("Organizator");
        String founder = AppPreferences.getInstance(app).getUserName();
        int id = api.createPrivateTournament(0, String.valueOf(myId), 300).execute().body().getData().getTournamentId();
        logIn(me);
        invitePush(id, founder);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is posted under the tournament id. Its content PendingIntent carries
        // the intent that opens the screen.
        Intent intent = shadowOf(shadowOf(notifications).getNotification(id).contentIntent).getSavedIntent();
        TournamentActivity a = start(TournamentActivity.class, intent);
        TestServer.waitFor(() -> on(a, "TOURNAMENT_USER_LIST_FRAGMENT") && find(root(a), founder) != null);
    }

    @Test
    public void invitationWhileOnList() throws IOException {
        String me = player("Odswiezany");
        int myId = AppPreferences.getInstance(app).getUserId();
        // The list is open before the invitation exists, so it can only appear through a refresh
        // caused by the push.
        TournamentActivity a = openFromMenu();
        TestServer.waitFor(() -> find(root(a), "Graj") != null);
        player("Wolajacy");
        String founder = AppPreferences.getInstance(app).getUserName();
        int id = api.createPrivateTournament(0, String.valueOf(myId), 300).execute().body().getData().getTournamentId();
        logIn(me);
        invitePush(id, founder);
        TestServer.waitFor(() -> find(root(a), founder) != null);
    }

    /** An invitation sent without a push shows once a listed tournament's countdown runs out and the list is fetched again. */
    @Test
    public void listReloadsWhenCountdownEnds() throws IOException {
        String me = player("Odliczajacy");
        int myId = AppPreferences.getInstance(app).getUserId();
        TournamentActivity a = openFromMenu();
        // " s - " appears in a row with a running countdown, so the list has loaded with at least
        // one timed tournament.
        TestServer.waitFor(() -> find(root(a), " s - ") != null);
        player("Cichy");
        String founder = AppPreferences.getInstance(app).getUserName();
        api.createPrivateTournament(0, String.valueOf(myId), 300).execute();
        logIn(me);
        // Half a second of server time with no push leaves the list unchanged.
        TestServer.runFor(500);
        assertNull(find(root(a), founder));
        // 61 s of app time lets a listed countdown run out, which makes the screen fetch the list
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        TestServer.waitFor(() -> find(root(a), founder) != null);
    }

    private static int locked(TournamentActivity a) {
        int locked = 0;
        for (int id : new int[]{R.id.firstAnswer, R.id.secondAnswer, R.id.thirdAnswer, R.id.fourthAnswer}) {
            // Counts the answer views that are disabled, from 0 to 4.
            locked += ((AnswerView) a.findViewById(id)).isDisabled() ? 1 : 0;
        }
        return locked;
    }

    @Test
    public void tournamentLifebuoy() throws IOException {
        String me = player("Kolowy");
        startedTournament();
        // Balance read from the server before the lifebuoy is used.
        int coins = TestServer.get().coins(me);
        TournamentActivity a = openFromMenu();
        TestServer.waitFor(() -> on(a, "GAME_FRAGMENT"));
        fast(() -> find(root(a), "Pytanie 1/") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        click(a.findViewById(R.id.lifebuoy1_2));
        // Two locked answers show the lifebuoy1_2 effect in the UI. The server must also have
        // charged 20 coins.
        TestServer.waitFor(() -> locked(a) == 2);
        assertEquals(coins - 20, TestServer.get().coins(me));
    }
}
