// Stand-in for Firebase In-App Messaging (not served): takes the call and logs it; no message is ever shown.
package com.google.firebase.inappmessaging;

import android.util.Log;

public class FirebaseInAppMessaging {

    private static FirebaseInAppMessaging instance;

    private Boolean messagesSuppressed = false;

    private FirebaseInAppMessaging() {
    }

    public static synchronized FirebaseInAppMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseInAppMessaging();
        }
        return instance;
    }

    public void setMessagesSuppressed(Boolean suppressed) {
        messagesSuppressed = suppressed;
        Log.d("FirebaseInAppMessaging", "setMessagesSuppressed " + suppressed);
    }
}
