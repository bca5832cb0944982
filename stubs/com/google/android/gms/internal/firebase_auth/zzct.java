// Stand-in for Firebase Auth's internal server answer about a user and its tokens (obfuscated members).
package com.google.android.gms.internal.firebase_auth;

import java.util.List;

public class zzct {

    private String refreshToken;
    private String accessToken;
    private List<zzdb> providerInfos;
    private long lastSignInTimestamp;
    private long creationTimestamp;
    private String idToken;
    private boolean newUser;

    /** The refresh token. */
    public String L() {
        return refreshToken;
    }

    /** Sets the refresh token. */
    public void b(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    /** The access token. */
    public String v() {
        return accessToken;
    }

    /** The providers' user infos. */
    public List<zzdb> R() {
        return providerInfos;
    }

    /** Last sign-in time. */
    public long K() {
        return lastSignInTimestamp;
    }

    /** Creation time. */
    public long u() {
        return creationTimestamp;
    }

    /** The ID token. */
    public String P() {
        return idToken;
    }

    /** Whether the user is new. */
    public boolean Q() {
        return newUser;
    }
}
