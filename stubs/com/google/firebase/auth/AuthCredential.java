// Stand-in for Firebase Auth's AuthCredential: a sign-in provider's answer (a token) handed to FirebaseAuth.
package com.google.firebase.auth;

public class AuthCredential {

    private final String provider;
    final String token;

    AuthCredential(String provider, String token) {
        this.provider = provider;
        this.token = token;
    }

    /** getProvider */
    public String u() {
        return provider;
    }
}
