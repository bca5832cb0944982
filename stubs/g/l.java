// Stand-in: rx.Observable under its obfuscated name g.l (c_2 = its Transformer); hands on to RxJava.
package g;

import rx.Observable;
import rx.Scheduler;
import rx.Subscription;

public final class l<T> {
    final Observable<T> observable;

    public l(Observable<T> observable) {
        this.observable = observable;
    }

    public l<T> b(Scheduler scheduler) {
        return new l<>(observable.subscribeOn(scheduler));
    }

    public l<T> a(Scheduler scheduler) {
        return new l<>(observable.observeOn(scheduler));
    }

    public <R> l<R> a(c_2<T, R> transformer) {
        return transformer.call(this);
    }

    public Subscription a(s<? super T> subscriber) {
        return observable.subscribe(subscriber);
    }

    public interface c_2<T, R> {
        l<R> call(l<T> source);
    }
}
