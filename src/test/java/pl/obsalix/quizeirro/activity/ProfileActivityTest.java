package pl.obsalix.quizeirro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    @BeforeClass
    public static void server() {
        // Retrofit posts callbacks to the main looper only on "Dalvik".
        System.setProperty("java.vm.name", "Dalvik");
        TestServer.get();
    }

    /** Registers the account (once per run) and logs in as it, as LoginCallback leaves the app; returns its id. */
    static int logIn(String nick) {
        Application app = RuntimeEnvironment.getApplication();
        TestServer.get();
        try {
            AuthApiClient.getInstance().register(nick + "@example.com", "haslo123", nick).execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        TestServer.logIn(app, nick + "@example.com", "haslo123");
        AppHelper.currentPlayer = null;
        return AppPreferences.getInstance(app).getUserId();
    }

    /** Names in the server's list (friends or blocked) of the logged-in player. */
    static List<String> serverList(boolean friends) throws IOException {
        QuizeirroApi api = QuizeirroApi.getInstance();
        List<String> names = new ArrayList<>();
        for (SocialUser u : (friends ? api.getFriendsList() : api.getEnemiesList()).execute().body().getData().getFriends()) {
            names.add(u.getName());
        }
        return names;
    }

    static DaoSession db() {
        return ((QuizeirroApplication) RuntimeEnvironment.getApplication()).getDaoSession();
    }

    /** Whether a TextView under root shows the text. */
    static boolean shows(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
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

    private ProfileActivity open(int userId) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.createIntent(RuntimeEnvironment.getApplication(), userId)).setup().get();
        TestServer.waitFor(() -> profile.userName.getText().length() > 0);
        return profile;
    }

    @Test
    public void viewOtherPlayersProfile() {
        int other = logIn("prof1other");
        logIn("prof1me");
        ProfileActivity profile = open(other);
        assertEquals("prof1other", profile.userName.getText().toString());
        assertEquals("-", profile.tournamentRanking.getText().toString());
        profile.findViewById(R.id.levels).performClick();
        TestServer.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(profile.getString(R.string.playToUnlockStatsOther), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addAndRemoveFriend() throws IOException {
        int other = logIn("prof2other");
        logIn("prof2me");
        ProfileActivity profile = open(other);
        profile.addFriendImageView.performClick();
        TestServer.waitFor(() -> db().getFriendUserDao().count() == 1);
        assertEquals(List.of("prof2other"), serverList(true));
        assertEquals(profile.getString(R.string.friendAdded), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.icon_remove_friend_other, shadowOf(profile.addFriendImageView.getDrawable()).getCreatedFromResId());

        profile.addFriendImageView.performClick();
        TestServer.waitFor(() -> db().getFriendUserDao().count() == 0);
        assertEquals(List.of(), serverList(true));
    }

    @Test
    public void blockAndUnblockPlayer() throws IOException {
        int other = logIn("prof3other");
        logIn("prof3me");
        ProfileActivity profile = open(other);
        profile.blockUserImageView.performClick();
        TestServer.waitFor(() -> db().getEnemyUserDao().count() == 1);
        assertEquals(List.of("prof3other"), serverList(false));
        assertEquals(other, db().getEnemyUserDao().loadAll().get(0).getUserId());
        assertEquals(profile.getString(R.string.playerBlocked), ShadowToast.getTextOfLatestToast());

        profile.blockUserImageView.performClick();
        TestServer.waitFor(() -> db().getEnemyUserDao().count() == 0);
        assertEquals(List.of(), serverList(false));
    }

    @Test
    public void viewFriendsAndBlockedLists() {
        int friend = logIn("prof4friend");
        int enemy = logIn("prof4enemy");
        int me = logIn("prof4me");
        ProfileActivity profile = open(me);
        profile.findViewById(R.id.friendsListButton).performClick();
        assertEquals(profile.getString(R.string.noFriendsToastText), ShadowToast.getTextOfLatestToast());

        ProfileActivity other = open(friend);
        other.addFriendImageView.performClick();
        TestServer.waitFor(() -> db().getFriendUserDao().count() == 1);
        ProfileActivity blocked = open(enemy);
        blocked.blockUserImageView.performClick();
        TestServer.waitFor(() -> db().getEnemyUserDao().count() == 1);

        profile.findViewById(R.id.friendsListButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View list = profile.getSupportFragmentManager().findFragmentByTag("RANKING_LISTS_FRAGMENT").getView();
        assertTrue(shows(list, "prof4friend"));
        profile.onBackPressed();
        profile.findViewById(R.id.blockedListButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list = profile.getSupportFragmentManager().findFragmentByTag("RANKING_LISTS_FRAGMENT").getView();
        assertTrue(shows(list, "prof4enemy"));
    }

    @Test
    public void openSettings() {
        ProfileActivity profile = open(logIn("prof5me"));
        profile.findViewById(R.id.settingsButton).performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(SettingsActivity.class).setup();
    }
}
