// Stand-in for the Facebook SDK's LoginManager (login stand-in). A login answers at once: logInWithReadPermissions
// posts (main-thread Handler) the login's result, RESULT_OK with an access token "facebook-token-" + a running
// number + "." + the Facebook user it was given to, to the CallbackManager last given to registerCallback, whose
// FacebookCallback gets onSuccess. A result for the login request code that comes back RESULT_CANCELED (the user
// cancelled) gives onCancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

public class LoginManager {

    /** The Facebook SDK's request code for its login activity (CallbackManagerImpl.RequestCodeOffset.Login). */
    private static final int LOGIN_REQUEST_CODE = 64206;
    private static final String EXTRA_ACCESS_TOKEN = "com.facebook.LoginFragment:Result";

    private static LoginManager instance;
    private static final AtomicInteger tokenCounter = new AtomicInteger();
    private static String user = "facebook-user";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallbackManager callbackManager;

    private LoginManager() {
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    /**
     * For tests only: the Facebook user whom the next logins are given to (each login gives a new token, the user
     * stays). App code never calls this.
     */
    public static synchronized void signInAs(String facebookUser) {
        user = facebookUser;
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        ((CallbackManagerImpl) callbackManager).registerCallback(LOGIN_REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String token = data == null ? null : data.getStringExtra(EXTRA_ACCESS_TOKEN);
                // Any failure, including a result without a token, also gives onCancel; unlike the
                // real LoginManager, this stub never calls onError.
                if (resultCode == Activity.RESULT_OK && token != null) {
                    callback.onSuccess(new LoginResult(new AccessToken(token)));
                } else {
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.d("LoginManager", "logInWithReadPermissions " + permissions);
        final CallbackManager target = callbackManager;
        final Intent result = new Intent().putExtra(EXTRA_ACCESS_TOKEN, "facebook-token-" + tokenCounter.incrementAndGet() + "." + user);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, result);
                }
            }
        });
    }

    /**
     * Only logs, unlike the real logOut, which clears the current access token.
     */
    public void logOut() {
        Log.d("LoginManager", "logOut");
    }
}
