// Stand-in for Firebase Auth's internal operation base: the app, user and callbacks an operation is given, and its result.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.firebase.auth.FirebaseUser;

abstract class Y<ResultT, CallbackT> implements f_2<K, ResultT> {

    /** Set once the operation must use the older API (no features). */
    boolean r;
    ga<ResultT, CallbackT> g;
    K.Callback b;
    com.google.firebase.c_2 c;
    FirebaseUser d;
    CallbackT e;
    /** The server's answers: the tokens (j) and the user (k). */
    zzct j;
    zzct k;
    private ResultT result;
    private Status failure;

    Y(int kind) {
    }

    public abstract TaskApiCall<K, ResultT> a();

    public abstract void d();

    public abstract String b();

    final void a(com.google.firebase.c_2 app) {
        c = app;
    }

    final void a(FirebaseUser user) {
        d = user;
    }

    final void a(CallbackT callback) {
        e = callback;
    }

    /** The stand-in tells no one else of user changes. */
    final void a(com.google.firebase.auth.internal.k followCallback) {
    }

    @Override
    public final void c() {
        r = true;
    }

    final void b(ResultT result) {
        this.result = result;
    }

    final void a(Status status) {
        failure = status;
    }
}
