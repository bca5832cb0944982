// Stand-in for Firebase Auth's internal link-phone request (ID token, phone credential).
package com.google.android.gms.internal.firebase_auth;

import com.google.firebase.auth.PhoneAuthCredential;

public class zzbc {

    public zzbc(String idToken, PhoneAuthCredential credential) {
    }
}
