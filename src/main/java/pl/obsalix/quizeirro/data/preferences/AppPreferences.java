/*
 * Keeps the app's persistent settings and user session in one private SharedPreferences file
 * behind a lazily created singleton. Each setter writes its key through apply(), which updates the
 * in-memory values at once and saves to disk asynchronously, so a getter called right after sees
 * the new value. Getters supply defaults for missing keys, and the propose-game time getters also
 * replace out-of-range stored values. Two setters do more than store: the access token toggles
 * Firebase in-app message suppression, and the avatar id is broadcast as a sticky EventBus event.
 */
package pl.obsalix.quizeirro.data.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.inappmessaging.FirebaseInAppMessaging;

import org.greenrobot.eventbus.EventBus;

import pl.obsalix.quizeirro.data.event.MyAvatarSetEvent;

public class AppPreferences {

    /**
     * Volatile so the double-checked lock in getInstance publishes a fully built instance to other
     * threads.
     */
    private static volatile AppPreferences instance;
    private SharedPreferences preferences;

    /**
     * Opens one app-private preferences file; every key this class reads or writes lives there.
     */
    private AppPreferences(Context context) {
        preferences = context.getSharedPreferences("quizeirro_preferences", Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; once the instance exists, later contexts are ignored.
     */
    public static AppPreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(context);
                }
            }
        }

        return instance;
    }

    public void setAccessToken(String token) {
        preferences.edit().putString("access_token", token).apply();
        // Reads back the token just stored, so an empty token suppresses in-app messages and a
        // non-empty one allows them; this works because apply() updates memory before returning.
        FirebaseInAppMessaging.getInstance().setMessagesSuppressed(!isLoggedIn());
    }

    public void setRefreshToken(String token) {
        preferences.edit().putString("refresh_token", token).apply();
    }

    public void setTopic(String topic) {
        preferences.edit().putString("topic", topic).apply();
    }

    public void setUserName(String name) {
        preferences.edit().putString("user_name", name).apply();
    }

    public void setUserAvatarId(String id) {
        // Posted as sticky, so subscribers that register later still receive the most recently set
        // id.
        EventBus.getDefault().postSticky(new MyAvatarSetEvent(id));
        preferences.edit().putString("user_avatar_id", id).apply();
    }

    public void setMuteAllSounds(boolean mute) {
        preferences.edit().putBoolean("mute_all_sounds", mute).apply();
    }

    public void setUserId(int id) {
        preferences.edit().putInt("user_id", id).apply();
    }

    public String getTopic() {
        return preferences.getString("topic", "");
    }

    public String getUserName() {
        return preferences.getString("user_name", "");
    }

    public int getUserId() {
        // -1 is the value for no stored user, the same one clearUserData writes.
        return preferences.getInt("user_id", -1);
    }

    public String getAccessToken() {
        return preferences.getString("access_token", "");
    }

    public String getRefreshToken() {
        return preferences.getString("refresh_token", "");
    }

    public String getUserAvatarId() {
        // Unlike the other string getters the default is null, so callers must handle a missing
        // avatar id.
        return preferences.getString("user_avatar_id", null);
    }

    public boolean isMuteAllSounds() {
        return preferences.getBoolean("mute_all_sounds", false);
    }

    public boolean isLoggedIn() {
        // Being logged in means only that a non-empty access token is stored; the token is not
        // checked further.
        return !getAccessToken().isEmpty();
    }

    /**
     * Goes through the setters, so clearing the token also suppresses in-app messages. Avatar id,
     * sound, notification settings, counters and first-run data are left as they are.
     */
    public void clearUserData() {
        setAccessToken("");
        setRefreshToken("");
        setTopic("");
        setUserName("");
        setUserId(-1);
        setConnectedWithFacebookOrGoogle(false);
    }

    /**
     * Every notification switch defaults to enabled until the user stores a value.
     */
    public boolean isNotificationsMainEnabled() { return preferences.getBoolean("notifications_main_enabled", true); }
    public void setNotificationsMainEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_main_enabled", enabled).apply(); }

    public boolean isConnectedWithFacebookOrGoogle() { return preferences.getBoolean("is_connected_with_facebook_or_google", false); }
    public void setConnectedWithFacebookOrGoogle(boolean connected) { preferences.edit().putBoolean("is_connected_with_facebook_or_google", connected).apply(); }

    public boolean isNotificationsUnfinishedDuelsEnabled() { return preferences.getBoolean("notifications_unfinished_duels_enabled", true); }
    public void setNotificationsUnfinishedDuelsEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_unfinished_duels_enabled", enabled).apply(); }

    public boolean isNotificationsProposeGameEnabled() { return preferences.getBoolean("notifications_propose_game_enabled", true); }
    public void setNotificationsProposeGameEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_propose_game_enabled", enabled).apply(); }

    public boolean isNotificationsInactivityWarningEnabled() { return preferences.getBoolean("notifications_inactivity_warning_enabled", true); }
    public void setNotificationsInactivityWarningEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_inactivity_warning_enabled", enabled).apply(); }

    public boolean isNotificationsGameInvitesEnabled() { return preferences.getBoolean("notifications_game_invites_enabled", true); }
    public void setNotificationsGameInvitesEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_game_invites_enabled", enabled).apply(); }

    public boolean isNotificationsGameStartEnabled() { return preferences.getBoolean("notifications_game_start_enabled", true); }
    public void setNotificationsGameStartEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_game_start_enabled", enabled).apply(); }

    public boolean isNotificationsSoundEnabled() { return preferences.getBoolean("notifications_sound_enabled", true); }
    public void setNotificationsSoundEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_sound_enabled", enabled).apply(); }

    public boolean isNotificationsVibesEnabled() { return preferences.getBoolean("notifications_vibes_enabled", true); }
    public void setNotificationsVibesEnabled(boolean enabled) { preferences.edit().putBoolean("notifications_vibes_enabled", enabled).apply(); }

    /**
     * Values are stored as given, without range checks; the two getters below correct them on
     * read.
     */
    public void setNotificationsProposeGameTime(int hour, int minutes) {
        preferences.edit().putInt("notifications_propose_game_hour", hour).apply();
        preferences.edit().putInt("notifications_propose_game_minute", minutes).apply();
    }

    public int getNotificationsProposeGameHour() {
        // Example: a stored 25 falls outside 0 to 23 and reads as 20, the same as a missing key.
        int hour = preferences.getInt("notifications_propose_game_hour", 20);

        if(hour >= 0 && hour <= 23)
            return hour;
        else
            return 20;
    }

    public int getNotificationsProposeGameMinute() {
        int minute = preferences.getInt("notifications_propose_game_minute", 0);

        // Accepts 0 through 60 inclusive; a stored -5 or 75 reads as 0.
        if(minute >= 0 && minute <= 60)
            return minute;
        else
            return 0;
    }

    /**
     * Reads the current count and stores it plus one, so 3 becomes 4.
     */
    public void incrementSingleplayerGamesCount() { preferences.edit().putInt("singleplayer_games_count", getSingleplayerGamesCount() + 1).apply(); }
    public int getSingleplayerGamesCount() { return preferences.getInt("singleplayer_games_count", 0); }
    public void resetSingleplayerGamesCount() { preferences.edit().putInt("singleplayer_games_count", 0).apply(); }

    public void incrementDuelGamesCount() { preferences.edit().putInt("duel_games_count", getDuelGamesCount() + 1).apply(); }
    public int getDuelGamesCount() { return preferences.getInt("duel_games_count", 0); }
    public void resetDuelGamesCount() { preferences.edit().putInt("duel_games_count", 0).apply(); }

    /**
     * Uses the same key as the duel-count methods, so these and incrementDuelGamesCount read,
     * raise and reset one shared counter.
     */
    public void incrementDuelGamesTotal() { preferences.edit().putInt("duel_games_count", getDuelGamesTotal() + 1).apply(); }
    public int getDuelGamesTotal() { return preferences.getInt("duel_games_count", 0); }
    public void resetDuelGamesTotal() { preferences.edit().putInt("duel_games_count", 0).apply(); }

    public boolean isLifebuoyTipShown() { return preferences.getBoolean("is_lifebuoy_tip_showed", false); }
    public void setLifebuoyTipShown(boolean showed) { preferences.edit().putBoolean("is_lifebuoy_tip_showed", showed).apply(); }

    public void setNotificationWorking(boolean isWorking) { preferences.edit().putBoolean("is_notification_working", isWorking).apply(); }
    public boolean isNotificationWorking() { return preferences.getBoolean("is_notification_working", false); }

    /**
     * -1 means no first-run time has been stored yet.
     */
    public long getAppFirstRunTime() { return preferences.getLong("app_first_run_time", -1); }
    public void setAppFirstRunTime(long timeMillis) { preferences.edit().putLong("app_first_run_time", timeMillis).apply(); }

    public void setAllStagesUnlocked(boolean unlocked) { preferences.edit().putBoolean("all_stages_unlocked", unlocked).apply(); }
    public boolean isAllStagesUnlocked() { return preferences.getBoolean("all_stages_unlocked", false); }

    /**
     * Stored as an int and widened to long on return; the increment below reads and writes the
     * same int key.
     */
    public long getAppRunCount() { return preferences.getInt("app_run_count", 0); }
    public void incrementAppRunCount() { preferences.edit().putInt("app_run_count", preferences.getInt("app_run_count", 0) + 1).apply(); }
}
