// Stand-in for Google Play services' Task: an already completed result or failure; listeners are called on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<TResult> {

    private final TResult result;
    private final Exception exception;

    Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public TResult getResult() {
        if (exception != null) {
            // This throws a plain RuntimeException, while the real Task throws
            // RuntimeExecutionException, so a catch of that type misses it.
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** getException */
    public Exception a() {
        return exception;
    }

    /** continueWithTask: the stand-in's task is already complete, so the continuation runs at once. */
    public <TContinuationResult> Task<TContinuationResult> b(Continuation<TResult, Task<TContinuationResult>> continuation) {
        try {
            return continuation.then(this);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }
}
