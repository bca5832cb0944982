// Stand-in for Firebase Auth's internal reauthenticate request: wraps a credential request (u()).
package com.google.android.gms.internal.firebase_auth;

public class zzbq {

    private final zzdr credentialRequest;

    public zzbq(zzdr credentialRequest) {
        this.credentialRequest = credentialRequest;
    }

    public zzdr u() {
        return credentialRequest;
    }
}
