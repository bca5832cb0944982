// Stand-in for Firebase Auth's internal sendSignInLinkToEmail operation (never run: the stand-in has no auth service).
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;

final class F extends Y<AuthResult, com.google.firebase.auth.internal.c_2> {

    F(EmailAuthCredential credential) {
        super(2);
    }

    @Override
    public TaskApiCall<K, AuthResult> a() {
        return TaskApiCall.<K, AuthResult>builder().build();
    }

    @Override
    public void d() {
    }

    @Override
    public String b() {
        return "sendSignInLinkToEmail";
    }
}
