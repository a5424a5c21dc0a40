// Stand-in for the Facebook SDK's FacebookSdk (login stand-in): holds the application context it is initialised with
// (QuizeirroApplication calls sdkInitialize); as in the real SDK, getApplicationContext() before that throws.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        if (applicationContext == null) {
            throw new FacebookException("The SDK has not been initialized, make sure to call FacebookSdk.sdkInitialize() first.");
        }
        return applicationContext;
    }
}
