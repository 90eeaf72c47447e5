/*
 * Stand-in for Firebase's messaging service (the Firebase SDK can't be had here): a plain Service
 * to which a push message is handed through onMessageReceived.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    /**
     * Never called here; Firebase delivers messages through it.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
