/*
 * Robolectric tests of the profile screen, which also hold the static helpers MenuActivityTest
 * relies on. The helpers start the TestServer, register and log in test players, start screens
 * while recording their controllers in opened, read the friend and blocked lists back from the
 * server and the local database, and search view trees for text. Each test opens profiles with
 * real requests, waits until the answers arrive, and then checks toasts, icons, database rows and
 * server lists. close() has to run after every test so that screens and the looper do not carry
 * over.
 */
package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import pl.obsalix.quizeirro.QuizeirroApplication;
import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.model.SocialUser;
import pl.obsalix.quizeirro.data.model.dao.DaoSession;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.data.provider.api.QuizeirroApi;
import pl.obsalix.quizeirro.fragment.common.RankingListsFragment;

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {
    /** Screens a test opened, stopped after it. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    @BeforeClass
    public static void server() {
        TestServer.get();
    }

    /**
     * Stops the screens (and their EventBus subscriptions) as leaving them would, and runs the
     * looper, so ButterKnife's static one-click-per-frame guard is open for the next test.
     */
    @After
    public void close() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<?> c : opened) {
            // Runs the screens through pause, stop and destroy in lifecycle order.
            c.pause().stop().destroy();
        }
        opened.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs the screen through create, start and resume, so it is showing when it is
        // returned.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c.get();
    }

    /** Registers nick@example.com (once per run) and logs in as it, as LoginCallback leaves the app; returns its id. */
    static int logIn(String nick) throws IOException {
        TestServer.get();
        // The registration answer is not checked; Retrofit's execute returns a repeated
        // registration's error response without throwing, so the login that follows still works.
        AuthApiClient.getInstance().register(nick + "@example.com", "haslo123", nick).execute();
        return logIn(nick + "@example.com", "haslo123");
    }

    static int logIn(String email, String password) {
        TestServer.logIn(RuntimeEnvironment.getApplication(), email, password);
        // Clears the player cached by an earlier login.
        AppHelper.currentPlayer = null;
        // Returns the id that the login stored in preferences.
        return AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId();
    }

    /** Names in the server's list (friends or blocked) of the logged-in player. */
    static List<String> serverList(boolean friends) throws IOException {
        QuizeirroApi api = QuizeirroApi.getInstance();
        List<String> names = new ArrayList<>();
        // Runs synchronously as the logged-in player; both lists are read through getFriends().
        for (SocialUser u : (friends ? api.getFriendsList() : api.getEnemiesList()).execute().body().getData().getFriends()) {
            names.add(u.getName());
        }
        return names;
    }

    static DaoSession db() {
        return ((QuizeirroApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** Whether a TextView under root shows the text (spaces around it aside). */
    static boolean shows(View root, String text) {
        // Searches depth first and stops at the first match; a TextView showing " menu2friend "
        // matches "menu2friend".
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString().trim())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The ranking list the screen shows, after the button's request has come back. */
    static View list(FragmentActivity activity, int button) {
        activity.findViewById(button).performClick();
        // The list arrives after a request, so the fragment is looked up only once waitFor sees
        // it.
        TestServer.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("RANKING_LISTS_FRAGMENT") != null);
        return ((RankingListsFragment) activity.getSupportFragmentManager().findFragmentByTag("RANKING_LISTS_FRAGMENT")).getView();
    }

    static int icon(ImageView view) {
        // Gives the resource id the drawable was created from, so it can be compared with
        // R.drawable constants.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A profile, once its details have come back. */
    static ProfileActivity open(int userId) {
        ProfileActivity profile = start(ProfileActivity.class, ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), userId));
        // The name is filled only when the details arrive, so a non-empty name means the profile
        // has loaded.
        TestServer.waitFor(() -> profile.userName.getText().length() > 0);
        return profile;
    }

    @Test
    public void viewProfileAndStatistics() throws IOException {
        // Ania is logged in with a password and not registered, so the account must already exist
        // on the server; prof1me logs in last and sees her profile as another player.
        int ania = logIn("ania@example.com", "ania123");
        logIn("prof1me");
        ProfileActivity other = open(ania);
        assertEquals("Ania", other.userName.getText().toString());
        // Each pair holds a button id and the title string the list must show for it.
        for (int[] button : new int[][]{{R.id.levels, R.string.statsLevels}, {R.id.categories, R.string.statsCategories}}) {
            View list = list(other, button[0]);
            assertEquals(other.getString(button[1]), ((TextView) list.findViewById(R.id.statNameTextView)).getText().toString());
            assertTrue(((RecyclerView) list.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
            // Going back closes the list before the next button is pressed.
            other.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }

        ProfileActivity mine = open(AppPreferences.getInstance(RuntimeEnvironment.getApplication()).getUserId());
        // A player who has not played shows "-" for the tournament ranking, and opening levels
        // gives a toast in place of a list.
        assertEquals("-", mine.tournamentRanking.getText().toString());
        mine.findViewById(R.id.levels).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(mine.getString(R.string.playToUnlockStats), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAndRemoveFriend() throws IOException {
        int other = logIn("prof2other");
        logIn("prof2me");
        ProfileActivity profile = open(other);
        assertEquals(R.drawable.icon_add_friend, icon(profile.addFriendImageView));
        // The same view toggles: the first tap adds the friend and the second removes it, each
        // change checked in the database and the server list.
        profile.addFriendImageView.performClick();
        TestServer.waitFor(() -> db().getFriendUserDao().count() == 1);
        assertEquals(List.of("prof2other"), serverList(true));
        assertEquals(other, db().getFriendUserDao().loadAll().get(0).getUserId());
        assertEquals(profile.getString(R.string.friendAdded), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_remove_friend_other, icon(profile.addFriendImageView));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        profile.addFriendImageView.performClick();
        TestServer.waitFor(() -> db().getFriendUserDao().count() == 0);
        assertEquals(List.of(), serverList(true));
        assertEquals(R.drawable.icon_add_friend, icon(profile.addFriendImageView));
    }

    @Test
    public void blockAndUnblockPlayer() throws IOException {
        int other = logIn("prof3other");
        logIn("prof3me");
        ProfileActivity profile = open(other);
        // As with friends, one view toggles between blocking and unblocking.
        profile.blockUserImageView.performClick();
        TestServer.waitFor(() -> db().getEnemyUserDao().count() == 1);
        assertEquals(List.of("prof3other"), serverList(false));
        assertEquals(other, db().getEnemyUserDao().loadAll().get(0).getUserId());
        assertEquals(profile.getString(R.string.playerBlocked), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_block_user_other, icon(profile.blockUserImageView));

        shadowOf(Looper.getMainLooper()).idle();
        profile.blockUserImageView.performClick();
        TestServer.waitFor(() -> db().getEnemyUserDao().count() == 0);
        assertEquals(List.of(), serverList(false));
        assertEquals(R.drawable.icon_unblock_user_other, icon(profile.blockUserImageView));
    }

    @Test
    public void viewFriendsAndBlockedLists() throws IOException {
        int friend = logIn("prof4friend");
        int enemy = logIn("prof4enemy");
        int buddy = logIn("prof4buddy");
        int me = logIn("prof4me");
        ProfileActivity mine = open(me);
        mine.findViewById(R.id.friendsListButton).performClick();
        // Before any friend is added, the button shows a toast and opens no list.
        assertEquals(mine.getString(R.string.noFriendsToastText), ShadowToast.getTextOfLatestToast());

        // Three profiles open on top of mine; the waitFor covers all three asynchronous requests.
        open(friend).addFriendImageView.performClick();
        open(enemy).blockUserImageView.performClick();
        open(buddy).addFriendImageView.performClick();
        TestServer.waitFor(() -> db().getFriendUserDao().count() == 2 && db().getEnemyUserDao().count() == 1);
        // Index 0 holds my profile, so each remove(1) takes the next of the three profiles opened
        // above it.
        opened.remove(1).pause().stop().destroy(); // back on my profile
        opened.remove(1).pause().stop().destroy();
        opened.remove(1).pause().stop().destroy();

        View friends = list(mine, R.id.friendsListButton);
        assertTrue(shows(friends, "prof4friend"));
        // The player column sorts by name, and the other way round on a second tap.
        View playerColumn = ((ViewGroup) friends.findViewById(R.id.columnHeadersContainer)).getChildAt(0);
        // The first tap sorts by name, putting prof4buddy before prof4friend; the second tap
        // reverses the order.
        playerColumn.performClick();
        assertEquals("prof4buddy", firstFriend(friends));
        playerColumn.performClick();
        assertEquals("prof4friend", firstFriend(friends));
        mine.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        View blocked = list(mine, R.id.blockedListButton);
        assertTrue(shows(blocked, "prof4enemy"));
        // The row's "remove" unblocks the player.
        blocked.findViewById(R.id.friendListItemButton).performClick();
        TestServer.waitFor(() -> db().getEnemyUserDao().count() == 0);
        assertEquals(List.of(), serverList(false));
        shadowOf(Looper.getMainLooper()).idle();
        // Running the looper lets the list redraw without the unblocked player.
        assertFalse(shows(blocked, "prof4enemy"));
    }

    private static String firstFriend(View list) {
        // Gives the list 100 ms to rebind its rows after a sort before the first row is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View row = ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0);
        return ((TextView) row.findViewById(R.id.userNameTextView)).getText().toString();
    }

    @Test
    public void openSettings() throws IOException {
        ProfileActivity profile = open(logIn("prof5me"));
        profile.findViewById(R.id.settingsButton).performClick();
        // The settings button must start SettingsActivity; starting it with that intent then
        // checks that the screen can be set up.
        Intent settings = shadowOf(profile).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        start(SettingsActivity.class, settings);
    }
}
