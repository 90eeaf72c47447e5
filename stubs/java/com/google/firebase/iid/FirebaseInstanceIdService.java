/*
 * Stand-in for Firebase's token-refresh service (the Firebase SDK can't be had here): a plain
 * Service whose onTokenRefresh a subclass overrides. Nothing refreshes the stand-in's token.
 */
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
