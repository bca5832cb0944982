// Stand-in for Firebase Auth's internal credential converter: a(credential, recaptchaToken) makes the request.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzdr;
import com.google.firebase.auth.AuthCredential;

public final class m {

    private m() {
    }

    public static zzdr a(AuthCredential credential, String recaptchaToken) {
        return new zzdr(credential, recaptchaToken);
    }
}
