// Stand-in for Firebase Auth's internal access-token request: carries the refresh token (u()).
package com.google.android.gms.internal.firebase_auth;

public class zzau {

    private final String refreshToken;

    public zzau(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String u() {
        return refreshToken;
    }
}
