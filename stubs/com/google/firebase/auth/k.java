// Stand-in for Firebase Auth's GetTokenResult under its obfuscated name (the same thing as GetTokenResult).
package com.google.firebase.auth;

public class k extends GetTokenResult {

    public k(String token) {
        super(token);
    }
}
