// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not served): a plain android.app.Service.
// A push arrives as the host delivers it: an Intent with action com.google.firebase.MESSAGING_EVENT whose String
// extras are the data map, started on this service; it is handed to onMessageReceived on the calling (main) thread.
// (The real SDK runs onMessageReceived on a worker thread.)
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    public abstract void onMessageReceived(RemoteMessage remoteMessage);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            onMessageReceived(new RemoteMessage(intent.getExtras()));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
