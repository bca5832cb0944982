// Stand-in for Firebase Auth's internal FirebaseUser built from the server's user data.
package com.google.firebase.auth.internal;

import com.google.firebase.auth.FirebaseUser;

import java.util.List;

public class zzl extends FirebaseUser {

    public zzl(com.google.firebase.c_2 app, List<zzh> userInfos) {
        super(null, null, null);
    }

    /** The metadata (the stand-in keeps none). */
    public void a(zzn metadata) {
    }

    /** The user's ID token (the stand-in keeps none). */
    public void b(String idToken) {
    }

    /** Whether the user is new (the stand-in keeps none). */
    public void a(boolean isNewUser) {
    }
}
