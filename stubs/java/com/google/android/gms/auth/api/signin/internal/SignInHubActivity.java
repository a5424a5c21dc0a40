// Stand-in for Play services' SignInHubActivity (sign-in stand-in): the sign-in screen answers at once, returning
// the Intent it was started with (which carries the account's token) as RESULT_OK, and finishes.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
