// Stand-in for Google Sign-In: a sign-in result with data is the stand-in account (ID token "stand-in-google-token"); without data it was cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Tasks.forException(new ApiException(12501));
        }
        // Any non-null Intent gives the account, while the real API reads the result from it.
        return Tasks.forResult(new GoogleSignInAccount("stand-in-google-token"));
    }
}
