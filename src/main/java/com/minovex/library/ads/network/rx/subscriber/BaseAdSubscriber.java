/*
 * Base RxJava subscriber that routes stream errors into onFailure and ignores completion, leaving
 * subclasses to implement both callbacks.
 */
package com.minovex.library.ads.network.rx.subscriber;

import rx.Subscriber;

abstract class BaseAdSubscriber<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
        // nothing
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    // on success
    public abstract void onSuccess(T t);

    // on error
    public abstract void onFailure(Throwable t);
}
