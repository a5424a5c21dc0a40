// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not served): topic calls are logged and answer at once.
package com.google.firebase.messaging;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Topic calls only log and return an already finished task, whereas Firebase subscribes through
 * its servers and completes later.
 */
public class FirebaseMessaging {

    private static FirebaseMessaging instance;

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        Log.d("FirebaseMessaging", "subscribeToTopic " + topic);
        return Tasks.forResult(null);
    }

    public Task<Void> unsubscribeFromTopic(String topic) {
        Log.d("FirebaseMessaging", "unsubscribeFromTopic " + topic);
        return Tasks.forResult(null);
    }
}
