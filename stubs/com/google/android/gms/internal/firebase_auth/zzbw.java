// Stand-in for Firebase Auth's internal email-credential request: wraps the credential (u()).
package com.google.android.gms.internal.firebase_auth;

import com.google.firebase.auth.EmailAuthCredential;

public class zzbw {

    private final EmailAuthCredential credential;

    public zzbw(EmailAuthCredential credential) {
        this.credential = credential;
    }

    public EmailAuthCredential u() {
        return credential;
    }
}
