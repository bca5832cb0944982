// Stand-in for Firebase Auth's internal user metadata: last sign-in and creation times.
package com.google.firebase.auth.internal;

public class zzn {

    public zzn(long lastSignInTimestamp, long creationTimestamp) {
    }
}
