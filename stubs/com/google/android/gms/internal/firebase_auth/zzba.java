// Stand-in for Firebase Auth's internal link-federated-credential request (ID token, credential request).
package com.google.android.gms.internal.firebase_auth;

public class zzba {

    public zzba(String idToken, zzdr credentialRequest) {
    }
}
