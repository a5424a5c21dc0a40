/*
 * Robolectric tests of the main menu, run against the shared TestServer and using
 * ProfileActivityTest's helpers to log in, start screens and close them. Each test starts
 * MenuActivity through start(), which records its controller in ProfileActivityTest.opened so that
 * close() shuts it down after the test. The tests drive the screen, wait with TestServer.waitFor
 * until server answers show up in views or the database, and check the labels, the toasts and the
 * intents started.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextSwitcher;

import java.io.IOException;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.event.WalletStateEvent;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.data.wallet.WalletManager;
import pl.obsalix.quizeirro.view.dialog.IoExceptionDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AppPreferences prefs;

    @BeforeClass
    public static void server() {
        // Starts the shared server once for this class, through the same path ProfileActivityTest
        // uses.
        ProfileActivityTest.server();
    }

    /** As the splash leaves things: first run just now, a run count that shows no lifebuoy reminder. */
    @Before
    public void splashDone() {
        prefs = AppPreferences.getInstance(app);
        prefs.setAppFirstRunTime(System.currentTimeMillis());
        // Moves the count off a multiple of 20, for example from 40 to 41, so the menu does not
        // show the lifebuoy reminder during the test.
        if (prefs.getAppRunCount() % 20 == 0) {
            prefs.incrementAppRunCount();
        }
    }

    @After
    public void close() {
        // Stops every screen the test opened and runs the main looper.
        ProfileActivityTest.closeAll();
    }

    private MenuActivity start() {
        // The menu starts without an intent.
        return ProfileActivityTest.start(MenuActivity.class, null);
    }

    @Test
    public void viewMainMenu() throws IOException {
        ProfileActivityTest.logIn("menu1me");
        MenuActivity menu = start();
        // The label is filled only after the server answers, so the test waits for text before
        // comparing it.
        TestServer.waitFor(() -> menu.singlePlayerLabel.getText().length() > 0);
        assertEquals("Obecna gra: 1", menu.singlePlayerLabel.getText().toString());
        assertEquals("Trwające pojedynki: 0", menu.duelLabel.getText().toString());
        // Moves the main looper on by one second, so the tournament countdown has set its text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(menu.tournamentLabel.getText().toString().startsWith("Start turnieju za "));
        // The menu's page view reaches the traffic collector.
        TestServer.waitFor(() -> TestServer.get().trafficFrames().stream()
                .anyMatch(f -> f.contains("\"PAGE_VIEW\"") && f.contains("wybor_gry")));
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesApp() {
        MenuActivity menu = start();
        menu.onBackPressed();
        assertEquals(menu.getString(R.string.clickAgainToExit), ShadowToast.getTextOfLatestToast());
        // After 3.1 seconds the three-second window has passed, so the next back press only shows
        // the toast again and the one after it, inside the window, finishes the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        menu.onBackPressed();
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        assertTrue(menu.isFinishing());
    }

    @Test
    public void syncFriendsAndBlockedPlayers() throws Exception {
        int friend = ProfileActivityTest.logIn("menu2friend");
        int enemy = ProfileActivityTest.logIn("menu2enemy");
        int me = ProfileActivityTest.logIn("menu2me");
        // These calls run synchronously as menu2me, so both lists are on the server before the
        // menu starts.
        QuizeirroApi.getInstance().addFriend(friend).execute();
        QuizeirroApi.getInstance().addEnemy(enemy).execute();
        // A fresh process: the lists are synced on the first menu only.
        java.lang.reflect.Field first = MenuActivity.class.getDeclaredField("firstLaunch");
        first.setAccessible(true);
        first.set(null, true);

        start();
        // The menu fills both tables asynchronously, and the test waits until each has exactly one
        // row.
        TestServer.waitFor(() -> ProfileActivityTest.db().getFriendUserDao().count() == 1
                && ProfileActivityTest.db().getEnemyUserDao().count() == 1);
        assertEquals(friend, ProfileActivityTest.db().getFriendUserDao().loadAll().get(0).getUserId());
        assertEquals(enemy, ProfileActivityTest.db().getEnemyUserDao().loadAll().get(0).getUserId());

        // Read back by the friend's profile (remove-friend icon) and my friends list.
        assertEquals(R.drawable.icon_remove_friend_other, ProfileActivityTest.icon(ProfileActivityTest.open(friend).addFriendImageView));
        assertTrue(ProfileActivityTest.shows(ProfileActivityTest.list(ProfileActivityTest.open(me), R.id.friendsListButton), "menu2friend"));
    }

    @Test
    public void toolbarShowsCoinsAndOpensWalletAndProfile() throws IOException {
        ProfileActivityTest.logIn("menu3me");
        if (EventBus.getDefault().getStickyEvent(WalletStateEvent.class) != null) {
            // Clears the wallet left by an earlier test, so the toolbar shows menu3me's coins,
            // which are compared with the server's count.
            WalletManager.getInstance(app).clearWallet(); // as logging out does
        }
        MenuActivity menu = start();
        TextSwitcher coins = menu.findViewById(R.id.coinsText);
        String expected = String.valueOf(TestServer.get().coins("menu3me@example.com"));
        TestServer.waitFor(() -> ProfileActivityTest.shows(coins, expected));

        coins.performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        // The coin counter opens the purchase screen, and the avatar opens the player's own
        // profile; the default of -1 makes a missing userId extra fail the check.
        assertEquals(PurchaseActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.avatarLogo).performClick();
        Intent profile = shadowOf(menu).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(prefs.getUserId(), profile.getIntExtra("userId", -1));
    }

    @Test
    public void rateAndShareApp() {
        MenuActivity menu = start();
        menu.findViewById(R.id.likeButton).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                shadowOf(menu).getNextStartedActivity().getDataString());
        menu.findViewById(R.id.shareButton).performClick();
        // Share starts a chooser, and the share intent itself sits in its EXTRA_INTENT extra.
        Intent share = shadowOf(menu).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Zagraj ze mną w Quizeirro! https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void retryDialogRestoredWithoutItsActionsIsRemoved() {
        // Built directly to get the controller for recreate(), and added to opened so that close()
        // still stops it.
        ActivityController<MenuActivity> menu = Robolectric.buildActivity(MenuActivity.class).setup();
        ProfileActivityTest.opened.add(menu);
        // The retry action does nothing, and the cancel action finishes the menu.
        new IoExceptionDialog().showDialog(() -> { }, menu.get()::finish, menu.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Rotated: the restored dialog, without buttons, goes; the screen asks again on its next failure.
        menu.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        // After the recreate, the restored dialog's fragment must be gone.
        assertNull(menu.get().getFragmentManager().findFragmentByTag("IO_EXCEPTION_DIALOG"));
    }

    @Test
    public void notificationInfoDialogAfter36Hours() {
        // With notifications marked as not working and the first run just now, no dialog is shown;
        // the second start, 37 hours after the first run, passes the 36-hour mark.
        prefs.setNotificationWorking(false);
        start();
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        prefs.setAppFirstRunTime(System.currentTimeMillis() - Duration.ofHours(37).toMillis());
        MenuActivity menu = start();
        shadowOf(Looper.getMainLooper()).idle();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button must open the app's notification settings and mark notifications as
        // working.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(menu).getNextStartedActivity().getAction());
        assertTrue(prefs.isNotificationWorking());
    }
}
