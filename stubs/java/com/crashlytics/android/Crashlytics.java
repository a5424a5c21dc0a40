// Stand-in for Crashlytics (Fabric SDK 2.x, not served): takes each call and logs it.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "logException", throwable);
    }

    public static void setString(String key, String value) {
        Log.d(TAG, "setString " + key + "=" + value);
    }

    public static void setInt(String key, int value) {
        Log.d(TAG, "setInt " + key + "=" + value);
    }

    public static void setBool(String key, boolean value) {
        Log.d(TAG, "setBool " + key + "=" + value);
    }
}
