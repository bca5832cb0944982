// Stand-in for Firebase Auth's internal link between a running operation and the holder of its result.
package com.google.firebase.auth.a.a;

import com.google.android.gms.tasks.TaskCompletionSource;

final class ga<ResultT, CallbackT> {

    ga(Y<ResultT, CallbackT> operation, TaskCompletionSource<ResultT> resultHolder) {
    }
}
