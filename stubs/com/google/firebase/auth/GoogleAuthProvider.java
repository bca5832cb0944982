// Stand-in for Firebase Auth's GoogleAuthProvider: turns a Google ID token into an AuthCredential.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    public static final String PROVIDER_ID = "google.com";

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // accessToken is dropped here; Firebase Auth also accepts it alone.
        return new AuthCredential(PROVIDER_ID, idToken);
    }
}
