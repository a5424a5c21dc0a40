// Stand-in for Play services' GoogleSignIn (sign-in stand-in): reads the answer of the sign-in Intent.
// An Intent from GoogleSignInClient.getSignInIntent() gives the account with its ID token; a null Intent (the user
// cancelled, so no data came back) or any other Intent fails with ApiException status 12501 (SIGN_IN_CANCELLED).
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || !data.getBooleanExtra(GoogleSignInClient.EXTRA_SIGNED_IN, false)) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        return Tasks.forResult(new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN)));
    }
}
