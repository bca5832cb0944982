/*
 * Runs tasks on one lazily created shared pool with no core threads and no upper bound. Each
 * submit either reuses an idle thread or starts a new one, and idle threads end after 60 seconds.
 * All threads run at minimum priority.
 */
package com.minovex.library.base;

import android.support.annotation.NonNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundExecutor {
  private static ExecutorService executor;

  private static ExecutorService getExecutor() {
    if (executor == null) {
      synchronized (BackgroundExecutor.class) {
        // Checked again inside the lock so that racing first callers build only one pool.
        if (executor == null) {
          executor =
              new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS,
                      new SynchronousQueue<Runnable>(),
                  new NamedThreadFactory());
        }
      }
    }
    return executor;
  }

  public static void execute(Runnable runnable) {
    // submit captures any exception the task throws in the returned Future, which is discarded
    // here, so such exceptions do not reach the thread's uncaught handler.
    getExecutor().submit(runnable);
  }

  private static class NamedThreadFactory implements ThreadFactory {

      @Override
      public Thread newThread(@NonNull Runnable r) {
          Thread thread = new Thread(r);
          thread.setPriority(Thread.MIN_PRIORITY);
          // Errors that escape a thread are passed to c.h.a.a_2.b as the thread name plus the
          // error message.
          thread.setUncaughtExceptionHandler((t, e) -> c.h.a.a_2.b(t.getName() + " Error !" + e.getMessage()));
          return thread;
      }
  }
}
