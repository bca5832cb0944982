// Stand-in for Firebase Auth's internal token helper: a(accessToken) makes the GetTokenResult.
package com.google.firebase.auth.internal;

public final class d_2 {

    private d_2() {
    }

    public static com.google.firebase.auth.k a(String accessToken) {
        return new com.google.firebase.auth.k(accessToken);
    }
}
