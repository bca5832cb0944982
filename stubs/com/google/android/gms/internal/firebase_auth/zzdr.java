// Stand-in for Firebase Auth's internal credential request (a credential and its recaptcha token).
package com.google.android.gms.internal.firebase_auth;

import com.google.firebase.auth.AuthCredential;

public class zzdr {

    public zzdr(AuthCredential credential, String recaptchaToken) {
    }

    /** Whether the server should return the secure token; returns this request. */
    public zzdr a(boolean returnSecureToken) {
        return this;
    }
}
