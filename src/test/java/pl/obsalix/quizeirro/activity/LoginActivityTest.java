/*
 * Tests the login screen's e-mail, Facebook and Google registration, its log-in paths and password
 * recovery. Each test runs against the GameServer returned by TestServer. Before each test the
 * user data is cleared, so every test starts logged out. The static helpers open, type and click
 * are also used by other tests in this package. Results are checked in two places: the server's
 * accounts map, and the user name and token saved in AppPreferences.
 */
package pl.obsalix.quizeirro.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.TestServer;
import pl.obsalix.quizeirro.data.preferences.AppPreferences;
import pl.obsalix.quizeirro.data.provider.api.AuthApiClient;
import stub.server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = AppPreferences.getInstance(context);
    /**
     * Read in assertions through accounts(), which maps each registered e-mail to its password.
     */
    private final GameServer server = TestServer.get();

    @Before
    public void loggedOut() {
        preferences.clearUserData();
    }

    static LoginActivity open(Intent intent) {
        // setup() takes the activity through create, start and resume, so its views can be used at
        // once.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // Idles the main looper after the click so posted work such as fragment changes and toasts
        // runs before the next step. Server replies still need TestServer.waitFor.
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void registerOnServer(String email, String password, String nick) throws Exception {
        // execute() runs the request synchronously on the test thread, so the account exists
        // before the screen opens.
        AuthApiClient.getInstance().register(email, password, nick).execute();
    }

    /** The e-mail form: a click on Next (register) or Log in. */
    private static void submit(LoginActivity login, String email, String password) {
        // The log-in tests open the screen with newIntent(context, true). The same three steps
        // then serve both registering and logging in.
        type(login, R.id.emailInput, email);
        type(login, R.id.passwordInput, password);
        click(login, R.id.nextButton);
    }

    @Test
    public void registerWithEmail() {
        LoginActivity login = open(LoginActivity.newIntent(context));
        submit(login, "auth3@example.com", "haslo3x");
        type(login, R.id.nickInput, "autor3");
        click(login, R.id.playButton);
        // Registration finishes the activity once the server has answered, so waiting for
        // isFinishing waits for that reply.
        TestServer.waitFor(login::isFinishing);

        // The server stores the password under the e-mail, and the app saves the nick and a
        // non-empty access token.
        assertEquals("haslo3x", server.accounts().get("auth3@example.com"));
        assertEquals("autor3", preferences.getUserName());
        assertFalse(preferences.getAccessToken().isEmpty());
    }

    @Test
    public void registerRejectsBadEmailPasswordOrNick() {
        LoginActivity login = open(LoginActivity.newIntent(context));
        // An address with no dot after the @ is rejected with badEmailError before any request is
        // made.
        submit(login, "auth3b@example", "haslo3x");
        TextView emailError = login.findViewById(R.id.emailInputErrorField);
        assertEquals(View.VISIBLE, emailError.getVisibility());
        assertEquals(login.getString(R.string.badEmailError), emailError.getText().toString());
        // one class of characters is too weak
        submit(login, "auth3b@example.com", "haslooo");
        // The corrected e-mail hides its error. The all-lowercase password is still rejected with
        // badPasswordError.
        assertEquals(View.GONE, emailError.getVisibility());
        TextView passwordError = login.findViewById(R.id.passwordInputErrorField);
        assertEquals(login.getString(R.string.badPasswordError), passwordError.getText().toString());

        submit(login, "auth3b@example.com", "haslo3x");
        // A valid e-mail and password lead to the nick step, where this nick is refused.
        type(login, R.id.nickInput, "Autor");
        click(login, R.id.playButton);
        TextView nickError = login.findViewById(R.id.nickInputErrorField);
        // Shows the refusal through the error colour, with no loading started and no account
        // created on the server.
        assertEquals(login.getColor(R.color.loginRegisterErrorColor), nickError.getCurrentTextColor());
        assertFalse(login.isLoading());
        assertFalse(server.accounts().containsKey("auth3b@example.com"));
    }

    /** The Google sign-in screen answers at once with its intent, as the stand-in's SignInHubActivity does. */
    private static void signInWithGoogle(LoginActivity login) {
        click(login, R.id.googleLoginButton);
        // Takes the sign-in intent the Google button started for a result. It feeds the same
        // intent back as RESULT_OK data, then idles so the result is handled.
        IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void registerWithFacebookOrGoogle() {
        // signInAs picks the account id that the next Facebook and Google sign-ins report.
        LoginManager.signInAs("fb4");
        GoogleSignInClient.signInAs("g4");
        LoginActivity login = open(LoginActivity.newIntent(context));
        // A new Facebook account goes straight to the nick step.
        click(login, R.id.facebookLoginButton);
        type(login, R.id.nickInput, "fejsbuk4");
        click(login, R.id.playButton);
        TestServer.waitFor(login::isFinishing);
        assertEquals("fejsbuk4", preferences.getUserName());
        assertTrue(preferences.isConnectedWithFacebookOrGoogle());

        // Logs out between the two providers so the Google registration also starts from scratch.
        preferences.clearUserData();
        login = open(LoginActivity.newIntent(context));
        signInWithGoogle(login);
        type(login, R.id.nickInput, "gugiel4");
        click(login, R.id.playButton);
        TestServer.waitFor(login::isFinishing);
        assertEquals("gugiel4", preferences.getUserName());
        assertTrue(preferences.isConnectedWithFacebookOrGoogle());
    }

    @Test
    public void logInWithEmailAndPassword() throws Exception {
        registerOnServer("auth5@example.com", "haslo5x", "autor5");
        LoginActivity login = open(LoginActivity.newIntent(context, true));
        // The password differs from the registered one in its last letter. The error toast shows,
        // and the screen stays open.
        submit(login, "auth5@example.com", "haslo5y");
        TestServer.waitFor(() -> !login.isLoading());
        assertEquals("Nieprawidłowe hasło", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());

        submit(login, "auth5@example.com", "haslo5x");
        TestServer.waitFor(login::isFinishing);
        assertEquals("autor5", preferences.getUserName());
        assertFalse(preferences.getAccessToken().isEmpty());
    }

    @Test
    public void logInWithFacebookOrGoogle() throws Exception {
        // Registers provider accounts beforehand under tokens that contain the ids later given to
        // signInAs. The sign-ins then find these accounts and log in without a nick step.
        AuthApiClient.getInstance().registerWithProvider("facebook-token-0.fb6", "fejsbuk6", LoginActivity.ProviderType.facebook).execute();
        AuthApiClient.getInstance().registerWithProvider("google-token-0.g6", "gugiel6", LoginActivity.ProviderType.google).execute();
        LoginManager.signInAs("fb6");
        GoogleSignInClient.signInAs("g6");

        LoginActivity login = open(LoginActivity.newIntent(context, true));
        click(login, R.id.facebookLoginButton);
        TestServer.waitFor(login::isFinishing);
        // The saved name is the nick from the earlier provider registration.
        assertEquals("fejsbuk6", preferences.getUserName());

        preferences.clearUserData();
        LoginActivity google = open(LoginActivity.newIntent(context, true));
        signInWithGoogle(google);
        TestServer.waitFor(google::isFinishing);
        assertEquals("gugiel6", preferences.getUserName());
    }

    @Test
    public void recoverPassword() throws Exception {
        registerOnServer("auth7@example.com", "haslo7x", "autor7");
        LoginActivity login = open(LoginActivity.newIntent(context, true));
        // Switches to the recovery form, where the Next button sends the reminder request.
        click(login, R.id.forgetPasswordLink);
        type(login, R.id.emailInput, "nikt7@example.com");
        click(login, R.id.nextButton);
        TestServer.waitFor(() -> !login.isLoading());
        // An e-mail with no account gives the remindPasswordEmailNotExist toast.
        assertEquals(login.getString(R.string.remindPasswordEmailNotExist), ShadowToast.getTextOfLatestToast());

        type(login, R.id.emailInput, "auth7@example.com");
        click(login, R.id.nextButton);
        ViewFlipper flipper = login.findViewById(R.id.viewFlipper);
        // A known e-mail moves the flipper to its second child.
        TestServer.waitFor(() -> flipper.getDisplayedChild() == 1);
    }
}
