package com.minovex.library.ads.network.rx;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdRxHelper {
  /**
   * One shared transformer: work subscribes on the IO scheduler and results arrive on the
   * scheduler from AndroidSchedulers.mainThread().
   */
  private static final Observable.Transformer ioTransformer = observable -> ((Observable) observable)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());

    /**
     * The unchecked raw transformer is returned under any T; this works because it only changes
     * threads, never the items.
     */
    public static <T> Observable.Transformer<T, T> applyIoSchedulers() {
        return ioTransformer;
    }
}
