// Stand-in for Firebase Auth's internal API client base: there is no auth service here, so every submitted operation fails with UnsupportedApiCallException.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Future;

abstract class a_2 {

    abstract Future<b_2<V>> a();

    /** Submits a read operation. */
    final <ResultT> Task<ResultT> a(f_2<K, ResultT> operation) {
        return Tasks.a(new UnsupportedApiCallException("no auth service in the stand-in"));
    }

    /** Submits a write operation. */
    final <ResultT> Task<ResultT> b(f_2<K, ResultT> operation) {
        return Tasks.a(new UnsupportedApiCallException("no auth service in the stand-in"));
    }
}
