/*
 * Robolectric tests for the settings screen, run against the shared game server from TestServer.
 * Each test that needs an account first registers one through AuthApiClient, then logs in through
 * TestServer. It then drives SettingsActivity and the screens it starts by clicking views. Changes
 * to AppPreferences are checked directly. Changes made through the network are checked by polling
 * with TestServer.waitFor, either for a toast or for a new value in the preferences or on the
 * server.
 */
package pl.obsalix.quizeirro.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static pl.obsalix.quizeirro.activity.LoginActivityTest.click;
import static pl.obsalix.quizeirro.activity.LoginActivityTest.type;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import com.facebook.login.LoginManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;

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
import pl.obsalix.quizeirro.common.AppHelper;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import pl.obsalix.quizeirro.view.avatar.AvatarGeneratorView;
import pl.obsalix.quizeirro.view.avatar.AvatarView;
import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * The application context, used for preferences, string lookups, file paths and system
     * services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * AppPreferences is taken through getInstance, so the test reads and writes the same store the
     * activities use.
     */
    private final AppPreferences preferences = AppPreferences.getInstance(context);
    /**
     * The game server the app talks to; its accounts map and token expiry let tests check and
     * change server state directly.
     */
    private final GameServer server = TestServer.get();

    /** A new account "name@example.com" with password name + "pw", logged in. */
    private void logIn(String name) throws Exception {
        // The register call is executed synchronously before anything else runs. clearUserData
        // then drops whatever the previous test left, so the login that follows stores only this
        // account's session.
        AuthApiClient.getInstance().register(name + "@example.com", name + "pw", name).execute();
        preferences.clearUserData();
        TestServer.logIn(context, name + "@example.com", name + "pw");
    }

    private static SettingsActivity openSettings() {
        // setup() drives the activity through create, start and resume, so its views and click
        // handlers are ready when this returns.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private static void waitForToast(Context context, int text) {
        // Polls until the newest toast equals the string resource; a direct assert would fail
        // while the network reply is still pending.
        TestServer.waitFor(() -> context.getString(text).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void changePassword() throws Exception {
        logIn("auth8");
        SettingsActivity settings = openSettings();
        click(settings, R.id.changePasswordButton);
        // The change-password form is a LoginActivity built from the intent the settings screen
        // started.
        LoginActivity change = LoginActivityTest.open(shadowOf(settings).getNextStartedActivity());

        type(change, R.id.oldPasswordInput, "auth8pw");
        type(change, R.id.newPasswordInput, "auth8pw");
        click(change, R.id.saveButton);
        // The equal-password toast is asserted at once, with no waiting, so this check is made
        // before any request goes out.
        assertEquals(change.getString(R.string.oldAndNewPasswordIsEqual), ShadowToast.getTextOfLatestToast());
        // isLoading staying false confirms that no request was started for the rejected input.
        assertFalse(change.isLoading());

        type(change, R.id.oldPasswordInput, "auth8zle");
        type(change, R.id.newPasswordInput, "auth8nowe");
        click(change, R.id.saveButton);
        // A wrong old password is refused by the server, so this toast arrives asynchronously and
        // must be waited for.
        waitForToast(change, R.string.changePasswordBadOldPassword);

        type(change, R.id.oldPasswordInput, "auth8pw");
        // The new-password field still holds "auth8nowe" from the previous attempt; only the old
        // password is corrected here.
        click(change, R.id.saveButton);
        TestServer.waitFor(change::isFinishing);
        // The server's accounts map, keyed by email, holds the new password only if the change
        // reached it.
        assertEquals("auth8nowe", server.accounts().get("auth8@example.com"));
    }

    @Test
    public void refreshExpiredToken() throws Exception {
        logIn("auth9");
        String expired = preferences.getAccessToken();
        // expireAccessTokens runs after the token is saved, so the stored token is now one the
        // server no longer accepts.
        server.expireAccessTokens();
        SettingsActivity settings = openSettings();
        click(settings, R.id.setAvatarButton);
        waitForToast(settings, R.string.settingsAvatarSaved);
        // The save succeeded, and the stored token is different, so the client obtained a new
        // token and retried the call.
        assertNotEquals(expired, preferences.getAccessToken());
    }

    @Test
    public void logInAgainWhenSessionEnded() throws Exception {
        logIn("auth9b");
        // "ended" is a token the server never issued, so the session cannot be renewed and the app
        // has to ask for a login.
        preferences.setAccessToken("ended");
        SettingsActivity settings = openSettings();
        click(settings, R.id.setAvatarButton);
        // peek does not remove the started intent, so polling leaves it in place for the
        // getNextStartedActivity call below.
        TestServer.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        LoginActivity login = LoginActivityTest.open(shadowOf(settings).getNextStartedActivity());
        login.showLoginFragment(false);
        // Idling the main looper runs the pending fragment work, so the email and password inputs
        // exist before they are typed into.
        shadowOf(getMainLooper()).idle();
        type(login, R.id.emailInput, "auth9b@example.com");
        type(login, R.id.passwordInput, "auth9bpw");
        click(login, R.id.nextButton);
        // the call that waited for the login goes out again
        waitForToast(settings, R.string.settingsAvatarSaved);
        // The login screen closes once it has sent the pending avatar call again.
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOut() throws Exception {
        logIn("auth10");
        String token = preferences.getAccessToken();
        SettingsActivity settings = openSettings();
        click(settings, R.id.logoutButton);
        // Logging out leaves an empty string as the token in preferences.
        assertEquals("", preferences.getAccessToken());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // the server ended the session
        Request wallet = new Request.Builder().url(server.url() + "api/wallet").header("Q-ACCESS-TOKEN", token).build();
        // The logout reaches the server asynchronously, so the test polls with the old token until
        // the wallet response contains "code":3.
        TestServer.waitFor(() -> {
            try {
                return new OkHttpClient().newCall(wallet).execute().body().string().contains("\"code\":3");
            } catch (java.io.IOException e) {
                // The lambda cannot throw the checked IOException, so it is wrapped in an
                // unchecked exception.
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void changeSettings() throws Exception {
        logIn("auth11");
        SettingsActivity settings = openSettings();
        click(settings, R.id.muteSoundsSwitch);
        // The mute switch writes the preference at once, without a network round trip.
        assertTrue(preferences.isMuteAllSounds());

        // The generated avatar id is read before saving, to compare later with what the server
        // returns.
        String avatarId = ((AvatarGeneratorView) settings.findViewById(R.id.avatarGenerator)).getGeneratedAvatarId();
        click(settings, R.id.setAvatarButton);
        waitForToast(settings, R.string.settingsAvatarSaved);
        // Logging in again reloads the user data from the server, so the avatar id in preferences
        // proves the server stored it.
        TestServer.logIn(context, "auth11@example.com", "auth11pw");
        assertEquals(avatarId, preferences.getUserAvatarId());

        // The Facebook login is signed in as "fb11" before the connect button is pressed.
        LoginManager.signInAs("fb11");
        click(settings, R.id.connectFacebookButton);
        waitForToast(settings, R.string.settingsFacebookConnected);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.facebookConnectedLabel).getVisibility());
    }

    @Test
    public void ownPhotoAsAvatar() throws Exception {
        logIn("auth12");
        File photo = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        // A 60×40 PNG is written into the app's pictures folder; the profile check at the end
        // relies on this size.
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        SettingsActivity settings = openSettings();
        click(settings, R.id.customAvatarButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent pick = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picked file is returned as a URI from AppHelper.getFileUri, as a file picker would
        // return it.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(AppHelper.getFileUri(context, photo)));
        waitForToast(settings, R.string.settingsAvatarSaved);
        // Uploaded photos are stored under an avatar id that begins with "custom:".
        assertTrue(preferences.getUserAvatarId().startsWith("custom:"));

        // Left while the upload token is on its way: the upload still ends, with no dialog on the closed screen.
        String first = preferences.getUserAvatarId();
        ActivityController<SettingsActivity> left = Robolectric.buildActivity(SettingsActivity.class).setup();
        click(left.get(), R.id.customAvatarButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent pickAgain = shadowOf(left.get()).getNextStartedActivityForResult().intent;
        int dialogs;
        // The server object's monitor is held while the result is delivered and the screen
        // destroyed. Any server code synchronized on it therefore waits, so the upload is still
        // under way when the activity goes away.
        synchronized (server) {
            shadowOf(left.get()).receiveResult(pickAgain, Activity.RESULT_OK, new Intent().setData(AppHelper.getFileUri(context, photo)));
            left.pause().stop().destroy();
            // The dialog count is taken while the activity is being destroyed; an equal count
            // later means the finished upload opened no dialog.
            dialogs = ShadowDialog.getShownDialogs().size();
        }
        // The avatar id changes only when the second upload completes, even though its screen is
        // gone.
        TestServer.waitFor(() -> !first.equals(preferences.getUserAvatarId()));
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // From the camera: the system may recreate the screen while the camera app is in front.
        String second = preferences.getUserAvatarId();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<SettingsActivity> camera = Robolectric.buildActivity(SettingsActivity.class).setup();
        click(camera.get(), R.id.customAvatarButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        Intent capture = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera app's part is played by writing a PNG to the EXTRA_OUTPUT URI the capture
        // intent carries.
        try (OutputStream out = context.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        }
        // recreate() replaces the activity instance before the result arrives, so the new instance
        // must still find where the photo was written.
        camera.recreate();
        // The result has no data intent because the photo is already at the output URI.
        shadowOf(camera.get()).receiveResult(capture, Activity.RESULT_OK, null);
        TestServer.waitFor(() -> !second.equals(preferences.getUserAvatarId()));

        // the profile, loaded from the server, shows the photo from the attachment host
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class,
                ProfileActivity.createIntent(context, preferences.getUserId())).setup().get();
        AvatarView avatar = profile.findViewById(R.id.userAvatar);
        // The profile loads its avatar asynchronously, so the test polls until AvatarView has an
        // image.
        TestServer.waitFor(avatar::isImageSet);
        Bitmap shown = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // A 60×40 bitmap matches the photo written above, so the image shown is the uploaded one.
        assertEquals(60, shown.getWidth());
        assertEquals(40, shown.getHeight());
    }

    @Test
    public void changeNotificationSettings() {
        // Sound is set on and the daily proposal off, so each click below produces a known value.
        preferences.setNotificationsSoundEnabled(true);
        preferences.setNotificationsProposeGameEnabled(false);
        SettingsActivity settings = openSettings();
        click(settings, R.id.notificationSettingsButton);
        // The notification settings screen is built from the intent the settings screen started.
        NotificationSettingsActivity notifications = Robolectric.buildActivity(NotificationSettingsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        click(notifications, R.id.notificationsSoundSwitch);
        assertFalse(preferences.isNotificationsSoundEnabled());

        // the daily reminder goes with its switch
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        click(notifications, R.id.notificationsProposeGameSwitch);
        assertTrue(preferences.isNotificationsProposeGameEnabled());
        // Turning the proposal on schedules an alarm, and turning it off again removes it.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        click(notifications, R.id.notificationsProposeGameSwitch);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }
}
