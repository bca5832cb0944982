// Stand-in for Firebase Auth's internal link-email request (email, password, ID token).
package com.google.android.gms.internal.firebase_auth;

public class zzay {

    public zzay(String email, String password, String idToken) {
    }
}
