/*
 * Continuation that h attaches to each submitted task, holding the helper in b and the operation
 * in a so that a failed call can be sent again.
 */
package com.google.firebase.auth.a.a;

import android.support.annotation.NonNull;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

final class i implements Continuation {

  private final h b;
  private final f_2 a;

  i(h authHelper,
      f_2 operation) {
    this.b = authHelper;
    this.a = operation;
  }

  /**
   * Resubmits the operation if the task failed with {@link UnsupportedApiCallException}.
   */
  @Override
  public final Object then(@NonNull Task task) throws Exception {
    Exception rootException = task.a();
    if (rootException instanceof UnsupportedApiCallException) {
      // c() runs on the operation first, and the value returned is the new task from the helper's
      // one-argument a, not the failed one.
      a.c();
      return b.a(a);
    }

    return task;
  }

}
