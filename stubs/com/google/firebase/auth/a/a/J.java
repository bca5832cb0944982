// Stand-in for Firebase Auth's internal task that prepares the API client's data.
package com.google.firebase.auth.a.a;

import android.content.Context;

import java.util.concurrent.Callable;

final class J implements Callable<b_2<V>> {

    J(V clientData, Context context) {
    }

    @Override
    public b_2<V> call() {
        return new b_2<>();
    }
}
