// Stand-in for the Gemius SDK's Config (not served): takes the call and logs it.
package com.gemius.sdk;

import android.util.Log;

public class Config {

    public static void setLoggingEnabled(boolean enabled) {
        Log.d("Gemius", "setLoggingEnabled " + enabled);
    }
}
