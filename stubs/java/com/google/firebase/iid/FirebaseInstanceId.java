/*
 * Stand-in for Firebase's instance id (the Firebase SDK can't be had here): no Google service is
 * reached. It gives this install one random token, made on first use and kept while the app runs.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // Never null here; Firebase's returns null until a token exists.
        return token;
    }
}
