// Stand-in for Firebase Auth: any provider credential signs in the one local stand-in account (uid "stand-in-uid", name "Stand-in User", ID token "stand-in-id-token").
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    /** The stand-in account; the content-server stand-in accepts any non-empty ID token. */
    public static final String STAND_IN_UID = "stand-in-uid";
    public static final String STAND_IN_NAME = "Stand-in User";
    public static final String STAND_IN_ID_TOKEN = "stand-in-id-token";

    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential == null || credential.token == null || credential.token.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("credential without a token"));
        }
        FirebaseUser user = new FirebaseUser(STAND_IN_UID, STAND_IN_NAME, STAND_IN_ID_TOKEN);
        currentUser = user;
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
    }
}
