// Stand-in for Google Play services' TaskApiCall: an API call (its features and the code run on the client), built with builder().
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.function.BiConsumer;

public class TaskApiCall<A, ResultT> {

    private TaskApiCall() {
    }

    public static <A, ResultT> Builder<A, ResultT> builder() {
        return new Builder<>();
    }

    public static class Builder<A, ResultT> {

        public Builder<A, ResultT> setAutoResolveMissingFeatures(boolean autoResolve) {
            return this;
        }

        public Builder<A, ResultT> setFeatures(Feature... features) {
            return this;
        }

        /**
         * The call is dropped: a built call never runs or completes its source.
         */
        public Builder<A, ResultT> run(BiConsumer<A, TaskCompletionSource<ResultT>> call) {
            return this;
        }

        public TaskApiCall<A, ResultT> build() {
            return new TaskApiCall<>();
        }
    }
}
