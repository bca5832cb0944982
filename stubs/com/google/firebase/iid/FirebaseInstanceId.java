// Stand-in for Firebase Instance ID: a fixed stand-in push token for this installation.
package com.google.firebase.iid;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        // Never null here, unlike Firebase before its token exists.
        return "stand-in-fcm-token";
    }
}
