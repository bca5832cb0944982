// Stand-in for Google Sign-In's GoogleSignInClient: the Intent of the account picker.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInClient {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    /** No picker exists here: the caller's onActivityResult gets data back (picked) or none (cancelled). */
    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }
}
