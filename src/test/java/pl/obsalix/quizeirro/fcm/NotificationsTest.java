/*
 * Robolectric tests for notifications. Pushes are fed to QuizeirroFirebaseMessagingService, and
 * their action buttons are run through QuizeirroNotificationService. Local reminders go through
 * QuizeirroBroadcastReceiver, and the daily reminder is scheduled from
 * NotificationSettingsActivity. Duel invites are real duels created on the shared TestServer, so
 * accept and reject can be checked against the state the server reports. Before each test the app
 * is put in the background with notifications and game invites on.
 */
package pl.obsalix.quizeirro.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import java.io.IOException;
import java.util.Calendar;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import pl.obsalix.quizeirro.BootReceiver;
import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.activity.DuelActivity;
import pl.obsalix.quizeirro.activity.GameActivity2;
import pl.obsalix.quizeirro.activity.NotificationSettingsActivity;
import pl.obsalix.quizeirro.activity.SplashActivity;
import pl.obsalix.quizeirro.activity.TournamentActivity;
import pl.obsalix.quizeirro.data.model.dao.EnemyUser;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;

/** Notifications: pushes, their action buttons, local reminders and the daily reminder's alarm. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
    /**
     * These three fields are set again before each test by background().
     */
    private Application app;
    private ShadowNotificationManager notifications;
    private AppPreferences preferences;

    @BeforeClass
    public static void server() {
        // The server is started once for the whole class.
        TestServer.get();
    }

    @Before
    public void background() {
        // The app is in the background, with its notifications on.
        GameActivity2.inForeground = false;
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf(app.getSystemService(NotificationManager.class));
        preferences = AppPreferences.getInstance(app);
        // Both switches are on, so a test that turns one off affects only itself.
        preferences.setNotificationsMainEnabled(true);
        preferences.setNotificationsGameInvitesEnabled(true);
    }

    /** Registers and logs in a fresh player; returns its id. */
    private int player(String nick) throws IOException {
        String email = nick + "@push.example.com";
        AuthApiClient.getInstance().register(email, "haslo123", nick).execute();
        // Each call logs the new player in, so the player created last holds the session.
        TestServer.logIn(app, email, "haslo123");
        return preferences.getUserId();
    }

    /** The player logged in asks the invitee to a duel; the invitee is logged in again. Returns the duel's id. */
    private int invite(int inviteeId, String invitee) throws IOException {
        // The duel is created by whoever is logged in at the moment of the call.
        int duelId = QuizeirroApi.getInstance().inviteToDuel(inviteeId, "1", 0).execute().body().getData().getDuelId();
        // The invitee is logged in again, so accept and reject run with the invited player's
        // session.
        TestServer.logIn(app, invitee + "@push.example.com", "haslo123");
        return duelId;
    }

    /** Delivers a push as the host does: an Intent with the data as String extras, started on the service. */
    private void push(String... data) {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT");
        // The arguments are read as key, value pairs; an odd count would run past the end of the
        // array.
        for (int i = 0; i < data.length; i += 2) {
            intent.putExtra(data[i], data[i + 1]);
        }
        // startCommand delivers the intent as the system would, and the service's handling of the
        // push runs during this call.
        Robolectric.buildService(QuizeirroFirebaseMessagingService.class, intent).create().startCommand(0, 1);
    }

    private void pushInvite(int fromId, String fromName, int duelId) {
        // Duel invites are pushed with type "1", along with the inviter and the duel id.
        push("type", "1", "userId", String.valueOf(fromId), "userName", fromName, "duelId", String.valueOf(duelId));
    }

    /** Runs the notification service on the intent an action button holds. */
    private static void tap(Notification.Action action) {
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        // The service runs on the test thread, so its effects are visible as soon as this returns.
        Robolectric.setupService(QuizeirroNotificationService.class).onHandleIntent(intent);
    }

    private String duelState(int duelId) throws IOException {
        return QuizeirroApi.getInstance().getDuelDetails(duelId).execute().body().getData().getState();
    }

    @Test
    public void receivePushDuelInvite() throws IOException {
        pushInvite(7, "Ania", 501);
        // The notification is posted under the duel id, so 501 finds it.
        Notification n = notifications.getNotification(501);
        assertEquals("Ktoś rzucił Ci wyzwanie!", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Ania zaprasza Cię do pojedynku", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("Akceptuj", n.actions[0].title);
        assertEquals("Odrzuć", n.actions[1].title);
        assertEquals(DuelActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // With game invites switched off, an invite shows nothing.
        preferences.setNotificationsGameInvitesEnabled(false);
        pushInvite(7, "Ania", 502);
        // Nothing is posted for duel 502 once game invites are off.
        assertNull(notifications.getNotification(502));
    }

    @Test
    public void acceptOrRejectFromNotification() throws Exception {
        int me = player("PushInvitee");
        // The inviter is created second, so it holds the session when the invite is sent.
        int inviter = player("PushInviter");
        int duelId = invite(me, "PushInvitee");
        pushInvite(inviter, "PushInviter", duelId);
        tap(notifications.getNotification(duelId).actions[0]);
        // The accept action starts DuelActivity through the application context, with the duel id
        // and a random-categories extra.
        Intent duel = shadowOf(app).getNextStartedActivity();
        assertEquals(DuelActivity.class.getName(), duel.getComponent().getClassName());
        assertEquals(duelId, duel.getIntExtra("duel_id_data", -1));
        assertTrue(duel.hasExtra("random_categories_key"));
        // Accepting removes the invite's notification.
        assertNull(notifications.getNotification(duelId));

        pushInvite(inviter, "PushInviter", duelId);
        tap(notifications.getNotification(duelId).actions[1]);
        // After a reject, the server reports the duel in state "D".
        assertEquals("D", duelState(duelId));
        assertNull(notifications.getNotification(duelId));

        // An accept the server refuses, on the service's worker thread as IntentService runs it: an error toast.
        pushInvite(inviter, "PushInviter", duelId);
        // Storing a token the server does not know makes the accept call fail.
        preferences.setAccessToken("wygasly");
        Intent accept = shadowOf(notifications.getNotification(duelId).actions[0].actionIntent).getSavedIntent();
        QuizeirroNotificationService service = Robolectric.setupService(QuizeirroNotificationService.class);
        // The handler runs on its own thread, which is joined before the test checks the toast.
        Thread worker = new Thread(() -> service.onHandleIntent(accept));
        worker.start();
        worker.join();
        // The error toast is posted to the main looper, so it appears only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wystąpił błąd z dołączaniem do pojedynku.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pushFromBlockedPlayerIsRejected() throws IOException {
        int me = player("PushBlocker");
        int pest = player("PushPest");
        int duelId = invite(me, "PushBlocker");
        ((QuizeirroApplication) app).getDaoSession().getEnemyUserDao().insert(new EnemyUser(null, pest, "PushPest", null, null, null));
        pushInvite(pest, "PushPest", duelId);
        assertNull(notifications.getNotification(duelId));
        // The duel ends in the same "D" state as an explicit reject, so the blocked invite is
        // refused on the server as well.
        assertEquals("D", duelState(duelId));
    }

    @Test
    public void localReminders() {
        Intent reminder = new Intent(app, QuizeirroBroadcastReceiver.class);
        reminder.putExtra("local_notification_type", "tournament_reminder");
        reminder.putExtra("notification_id", 31);
        reminder.putExtra("notification_tournament_label", "Wieczorny");
        new QuizeirroBroadcastReceiver().onReceive(app, reminder);
        // The reminder is posted under id 999999, not under the notification_id 31 given in the
        // intent.
        Notification n = notifications.getNotification(999999);
        assertEquals("Turniej - Wieczorny", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(TournamentActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        // While a game screen is in front, a toast instead.
        GameActivity2.inForeground = true;
        new QuizeirroBroadcastReceiver().onReceive(app, reminder);
        // With a game screen in front, the same reminder shows as a toast with the tournament
        // label.
        assertEquals("Turniej - Wieczorny zaraz się rozpocznie!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scheduleDailyReminder() {
        preferences.setNotificationsProposeGameEnabled(false);
        // The reminder starts off at 18:30, so the click below turns it on at a known time.
        preferences.setNotificationsProposeGameTime(18, 30);
        ActivityController<NotificationSettingsActivity> settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup();
        View reminderSwitch = settings.get().findViewById(R.id.notificationsProposeGameSwitch);
        reminderSwitch.performClick();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.getTriggerAtMs());
        // The trigger time, read in the default time zone, falls at 18:30.
        assertEquals(18, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));
        // The alarm repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
        ComponentName boot = new ComponentName(app, BootReceiver.class);
        // BootReceiver is enabled only while the reminder is on, so the alarm can be armed again
        // after a reboot.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(boot));

        // The alarm fires while the app is in the background: the play reminder opens the game, its second button the settings.
        settings.pause().stop();
        alarms.fireAlarm(alarm);
        shadowOf(Looper.getMainLooper()).idle();
        Notification n = notifications.getNotification(999999);
        assertEquals("Quizeirro", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), shadowOf(n.actions[0].actionIntent).getSavedIntent().getComponent().getClassName());
        assertEquals(NotificationSettingsActivity.class.getName(), shadowOf(n.actions[1].actionIntent).getSavedIntent().getComponent().getClassName());

        // A reboot loses the alarm; BootReceiver arms it again.
        app.getSystemService(AlarmManager.class).cancel(alarm.operation);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, alarms.getScheduledAlarms().size());

        settings.start().resume();
        reminderSwitch.performClick();
        // Turning the switch off removes the alarm and disables BootReceiver again.
        assertEquals(0, alarms.getScheduledAlarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(boot));
    }
}
