/*
 * Operation for an email credential whose email and password are sent with d.P(); on success it
 * builds a zzl from the response through h.a, stores it through e and completes with a zzf around
 * it.
 */
package com.google.firebase.auth.a.a;

import android.support.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzay;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

@VisibleForTesting
final class l
    extends Y<AuthResult, com.google.firebase.auth.internal.c_2> {

  @NonNull
  private final EmailAuthCredential w;

  public l(@NonNull EmailAuthCredential emailCredential) {
    super(2);

    // checkNotNull throws NullPointerException and checkNotEmpty throws IllegalArgumentException,
    // so h's linking path fails here, before submission, for an empty email or password.
    Preconditions.checkNotNull(emailCredential, "credential cannot be null");
    this.w = emailCredential;
    Preconditions.checkNotEmpty(this.w.v(), "email cannot be null");
    Preconditions.checkNotEmpty(this.w.w(), "password cannot be null");
  }

  @Override
  public final TaskApiCall<K, AuthResult> a() {
    return TaskApiCall.<K, AuthResult>builder()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(r ? null : new Feature[]{zze.b})
        .run((client, resultHolder) -> {
          g = new ga<>(this, resultHolder);
          // With r set, the three values go out separately and no feature is required; otherwise
          // they are bundled in a zzay and zze.b is required.
          if (r) {
            client.zzdh()
                .a(w.v(),
                    w.w(),
                    d.P(),
                    b);
            return;
          }
          client.zzdh().a(new zzay(
                  w.v(),
                  w.w(),
                  d.P()),
              b);
        })
        .build();
  }

  @Override
  public final void d() {
    zzl userInfo = h.a(c, k);
    e.a(j, userInfo);
    b(new zzf(userInfo));
  }

  @Override
  public final String b() {
    // Class r reports this same name for the other email branch.
    return "linkEmailAuthCredential";
  }

}
