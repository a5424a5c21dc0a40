/*
 * Hosts the registration, login, password-recovery and password-change screens as fragments in one
 * container, and brokers Facebook and Google sign-in for them. The extras written by newIntent
 * decide which fragment appears first. signInWith starts a provider flow. Results return through
 * onActivityResult, which routes Google's request code to handleGoogleSignInResult and everything
 * else to the Facebook CallbackManager. Both paths report to authListener, which every show method
 * resets, so only the login and register fragments receive tokens, cancellations and failures.
 * Fragments drive the progress dialog and error toasts through setLoading and showError.
 */
package pl.obsalix.quizeirro.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;

import java.util.Arrays;
import java.util.regex.Pattern;

import pl.obsalix.quizeirro.R;
import pl.obsalix.quizeirro.fragment.auth.ChangePasswordFragment;
import pl.obsalix.quizeirro.fragment.auth.CompleteRegisterFragment;
import pl.obsalix.quizeirro.fragment.auth.LoginFragment;
import pl.obsalix.quizeirro.fragment.auth.PasswordRecoveryFragment;
import pl.obsalix.quizeirro.fragment.auth.RegisterFragment;

/**
 * Okno żądania zalogowania, uczestniczy w procesie zarówno zwykłego logowania, jak i rejestracji, oraz zmiany hasła.
 */
public class LoginActivity extends BaseActivity implements FacebookCallback<LoginResult>, GoogleApiClient.OnConnectionFailedListener {
    private CallbackManager callbackManager;
    private GoogleSignInClient googleSignInClient;

    private ProgressDialog progressDialog;

    /**
     * The whole text must be one or more lowercase ASCII letters, digits or lowercase Polish
     * letters: "jan99" matches, while "Jan" and an empty string do not.
     */
    public static final Pattern LOWERCASE_LETTERS_PATTERN = Pattern.compile("^[a-z0-9ąćęłńóśźż]+$");
    public static final Pattern EMAIL_PATTERN =  Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
    /**
     * Checks only that every character is allowed; because of the * quantifier an empty string
     * matches too.
     */
    public static final Pattern PASSWORD_CHARS_PATTERN = Pattern.compile("^[a-zA-Z0-9-+\\*=_!@#$%^&\\(\\)\\{\\}\\[\\]\\|:;,\\.<>\\?\\/\\\\\\\"\\'`~]*$");
    /**
     * With .* on both sides, this and the next two patterns test for presence anywhere in the
     * text: "abc1" passes DIGIT_PRESENT_PATTERN and LOWERCASE_PRESENT_PATTERN but not this one.
     */
    public static final Pattern SPECIAL_CHAR_PATTERN = Pattern.compile(".*[-+\\*=_!@#$%^&\\(\\)\\{\\}\\[\\]\\|:;,\\.<>\\?\\/\\\\\\\"\\'`~].*");
    public static final Pattern LOWERCASE_PRESENT_PATTERN = Pattern.compile(".*[a-z].*");
    public static final Pattern DIGIT_PRESENT_PATTERN = Pattern.compile(".*[0-9].*");


    @BindView(R.id.fragmentContainer)
    View fragmentContainer;

    /**
     * Fragment that currently receives provider results; while it is null, tokens, cancellations
     * and failures are dropped.
     */
    private AuthListener authListener;

    private final Runnable finishRunnable = this::finishLogin;

    private boolean onlyChangePassword = false;

    private boolean loading = false;

    /**
     * Reports RESULT_CANCELED only when this activity was started for a result, then closes it
     * together with the activities below it in the task that share its affinity.
     */
    private void finishLogin() {
        if (getCallingActivity() != null) {
            setResult(Activity.RESULT_CANCELED);
        }
        finishAffinity();
    }

    /**
     * With neither extra set, onCreate opens the registration screen.
     */
    public static Intent newIntent(Context context) {
        return newIntent(context, false, false);
    }

    public static Intent newIntent(Context context, boolean showLoginFirst) {
        return newIntent(context, false, showLoginFirst);
    }

    public static Intent newChangePasswordIntent(Context context) {
        return newIntent(context, true, false);
    }

    private static Intent newIntent(Context context, boolean onlyChangePassword, boolean showLoginFirst) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("onlyChangePassword", onlyChangePassword);
        intent.putExtra("showLoginFirst", showLoginFirst);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_native_login);

        ButterKnife.bind(this);

        Crashlytics.setBool("WAS_LOGIN_ACTIVITY_OPENED", true);

        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, this);

        // The ID token is requested with the server client id so the Google path can pass
        // getIdToken to authListener; the email is requested as well.
        googleSignInClient = GoogleSignIn.getClient(this,
                new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestIdToken(getString(R.string.google_server_client_id))
                        .requestEmail()
                        .build());

        // onlyChangePassword is checked before showLoginFirst, and the first fragment is added
        // without animation.
        onlyChangePassword = getIntent().getBooleanExtra("onlyChangePassword", false);
        if (onlyChangePassword) {
            showChangePasswordFragment(false);
        } else if (getIntent().getBooleanExtra("showLoginFirst", false)) {
            showLoginFragment(false);
        } else {
            showRegisterFragment(false);
        }

        // Clearing fullscreen and forcing non-fullscreen keeps the window out of fullscreen mode
        // on these screens.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    @Override
    public void onBackPressed() {
        // Because super is not called, Back never pops the fragment back stack. In change-password
        // mode only this activity closes; otherwise the affinity-wide finish runs.
        if (onlyChangePassword) {
            finish();
        } else {
            finishAffinity();
        }
    }

    /**
     * The new fragment is stored as authListener and cast to Fragment, so it must be both types;
     * replace removes whatever the container held.
     */
    public void showLoginFragment(boolean animate) {
        authListener = new LoginFragment();
        beginTransactionAnimated(animate)
                .replace(R.id.fragmentContainer, (Fragment) authListener)
                .addToBackStack("login")
                .commit();
    }

    /**
     * Behaves like showRegisterFragment(true), since beginTransaction always animates.
     */
    public void showRegisterFragment() {
        authListener = new RegisterFragment();
        beginTransaction()
                .replace(R.id.fragmentContainer, (Fragment) authListener)
                .addToBackStack("register")
                .commit();
    }

    public void showRegisterFragment(boolean animate) {
        authListener = new RegisterFragment();
        beginTransactionAnimated(animate)
                .replace(R.id.fragmentContainer, (Fragment) authListener)
                .addToBackStack("register")
                .commit();
    }

    /**
     * authListener is cleared so provider results that arrive while this screen is shown are
     * ignored.
     */
    public void showCompleteRegisterFragment(String email, String nick, String token, ProviderType authType) {
        authListener = null;
        beginTransaction()
                .replace(R.id.fragmentContainer, CompleteRegisterFragment.newInstance(email, nick, token, authType))
                .addToBackStack("completeRegister")
                .commit();
    }

    public void showPasswordRecoveryFragment() {
        authListener = null;
        beginTransaction()
                .replace(R.id.fragmentContainer, new PasswordRecoveryFragment())
                .addToBackStack("recovery")
                .commit();
    }

    public void showChangePasswordFragment(boolean animate) {
        authListener = null;
        beginTransactionAnimated(animate)
                .replace(R.id.fragmentContainer, new ChangePasswordFragment())
                .addToBackStack("changePassword")
                .commit();
    }

    /**
     * Logging out of the provider first clears any earlier session before a new sign-in starts. A
     * null type falls through to the exception, because both enum values are handled above.
     */
    public void signInWith(ProviderType type) {
        if (type == ProviderType.facebook) {
            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email"));
        } else if (type == ProviderType.google) {
            googleSignInClient.signOut();
            // onActivityResult compares the request code against the same 9001 to recognise the
            // Google result.
            startActivityForResult(googleSignInClient.getSignInIntent(), 9001);
        } else {
            throw new RuntimeException("Unknown provider " + type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 9001) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        } else {
            // Any other request code goes to the Facebook CallbackManager, which then calls the
            // onSuccess, onCancel or onError callbacks registered in onCreate.
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        Log.d("LoginActivity", "facebook login successful");
        if (authListener != null) {
            authListener.onTokenReceived(loginResult.getAccessToken().getToken(), ProviderType.facebook);
        }
    }

    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed or was cancelled, so reaching the
            // next line means an account was returned.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            Log.d("LoginActivity", "google login successful");
            if (authListener != null) {
                authListener.onTokenReceived(account.getIdToken(), ProviderType.google);
            }
        } catch (ApiException e) {
            // 12501: sign-in cancelled by the user
            if (e.getStatusCode() == 12501) {
                // Reuses onCancel so a Google cancellation reaches authListener exactly as a
                // Facebook one does.
                onCancel();
            } else {
                Log.e("LoginActivity", e.getMessage(), e);
                // Every other status code is shown to the user as a number and then reported to
                // authListener as a failure.
                Toast.makeText(this, "Wystąpił błąd podczas logowania: " + e.getStatusCode(), Toast.LENGTH_LONG).show();
                if (authListener != null) {
                    authListener.onFailed();
                }
            }
        }
    }

    @Override
    public void onCancel() {
        if (authListener != null) {
            authListener.onCancelled();
        }
    }

    @Override
    public void onError(FacebookException error) {
        Log.e("facebook", error.getMessage(), error.getCause());
        Toast.makeText(this, "Wystąpił błąd podczas logowania: " + error.toString(), Toast.LENGTH_LONG).show();
        if (authListener != null) {
            authListener.onFailed();
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        Toast.makeText(this, "Wystąpił błąd podczas logowania: " + result.toString(), Toast.LENGTH_LONG).show();
        if (authListener != null) {
            authListener.onFailed();
        }
    }

    private void showProgress(int message) {
        // message is a string resource id; the dialog is indeterminate and has no title.
        progressDialog = ProgressDialog.show(this, null, getString(message), true);
    }

    private void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * result is used only when isLoading is true, as the dialog's message resource. For example,
     * setLoading(true, id) shows the dialog, and setLoading(false, anything) just hides it.
     */
    public void setLoading(boolean isLoading, int result) {
        loading = isLoading;
        if (isLoading) {
            showProgress(result);
        } else {
            hideProgress();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // hideProgress checks for null, so this is harmless when no dialog is open, and it stops
        // an open dialog from outliving the activity.
        hideProgress();
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * reason reaches only setLoading(false, …), where it is ignored. A null error skips
     * Crashlytics, and the toast is always the generic oauthUnknownError text.
     */
    public void showError(Throwable error, String tag, int reason) {
        setLoading(false, reason);
        if (error != null) {
            Crashlytics.logException(error);
        }
        Toast.makeText(this, R.string.oauthUnknownError, Toast.LENGTH_LONG).show();
        Log.e(tag, "Error ", error);
    }

    /**
     * Slides the new fragment in from the right only when animate is true; otherwise the swap has
     * no custom animation.
     */
    private FragmentTransaction beginTransactionAnimated(boolean animate) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (animate) {
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
        }
        return transaction;
    }

    private FragmentTransaction beginTransaction() {
        return beginTransactionAnimated(true);
    }

    /**
     * Listener widoków potomnych / fragmentów tego okna; tak widoki/fragmenty mogą dostać otrzymany token.
     */
    public interface AuthListener {
        /**
         * token is the Facebook access token string or the Google ID token, and authType says
         * which one it is.
         */
        void onTokenReceived(String token, ProviderType authType);

        void onCancelled();

        void onFailed();
    }

    /**
     * Zewnętrzny provider logowania
     */
    public enum ProviderType {
        /**
         * These lowercase constant names are the strings that name() returns and valueOf expects.
         */
        facebook, google
    }
}
