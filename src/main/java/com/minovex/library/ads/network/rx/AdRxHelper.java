package com.minovex.library.ads.network.rx;

import g.a.b.a_2;
import g.l;

import rx.schedulers.Schedulers;

public class AdRxHelper {
  /**
   * One shared transformer: work subscribes on the IO scheduler and results arrive on the
   * scheduler from a_2.a().
   */
  private static final l.c_2 ioTransformer = observable -> ((l) observable)
        .b(Schedulers.io())
        .a(a_2.a());

    /**
     * The unchecked raw transformer is returned under any T; this works because it only changes
     * threads, never the items.
     */
    public static <T> l.c_2<T, T> applyIoSchedulers() {
        return ioTransformer;
    }
}
