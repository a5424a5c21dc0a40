// Stand-in for Play services' GoogleSignInClient (sign-in stand-in). getSignInIntent() gives the Intent of a sign-in
// that has already answered: it names the stand-in SignInHubActivity (which returns it at once as its result) and
// carries the account's ID token, "google-token-" + a running number + "." + the Google account signed in, when an ID
// token was requested.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.atomic.AtomicInteger;

public class GoogleSignInClient {

    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_ID_TOKEN = "googleSignInIdToken";
    static final String EXTRA_SIGNED_IN = "googleSignInSignedIn";

    private static final AtomicInteger tokenCounter = new AtomicInteger();
    private static String account = "google-user";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    /**
     * For tests only: the Google account that the next sign-ins pick (each sign-in gives a new ID token, the account
     * stays). App code never calls this.
     */
    public static synchronized void signInAs(String googleAccount) {
        account = googleAccount;
    }

    public Intent getSignInIntent() {
        Intent intent = new Intent(activity, SignInHubActivity.class);
        intent.setAction(ACTION_SIGN_IN);
        intent.putExtra(EXTRA_SIGNED_IN, true);
        if (options.serverClientId != null) {
            intent.putExtra(EXTRA_ID_TOKEN, "google-token-" + tokenCounter.incrementAndGet() + "." + account);
        }
        return intent;
    }

    public Task<Void> signOut() {
        // Only logs and returns a finished task; the real signOut clears the signed-in account.
        Log.d("GoogleSignInClient", "signOut");
        return Tasks.forResult(null);
    }
}
