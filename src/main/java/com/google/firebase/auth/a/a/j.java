/*
 * Operation that wraps a refresh token in a zzau, sends it through zzdh(), and on success finishes
 * with d_2.a applied to j.v().
 */
package com.google.firebase.auth.a.a;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzau;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.k;

@VisibleForTesting
final class j
    extends Y<k, com.google.firebase.auth.internal.c_2> {

  @NonNull
  private final zzau w;

  public j(@NonNull String refreshToken) {
    super(1);

    // Throws IllegalArgumentException on a null or empty token, so no instance exists without one.
    Preconditions.checkNotEmpty(refreshToken, "refresh token cannot be null");
    this.w = new zzau(refreshToken);
  }

  @Override
  public final TaskApiCall<K, k> a() {
    return TaskApiCall.<K, k>builder()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(r ? null : new Feature[]{zze.b})
        .run((client, resultHolder) -> {
          this.g = new ga<>(this, resultHolder);
          // With r set, no feature is required and the unwrapped w.u() is sent; otherwise zze.b is
          // required and the zzau itself goes out.
          if (r) {
            client.zzdh()
                .a(w.u(), b);
            return;
          }
          client.zzdh().a(w, b);
        })
        .build();
  }

  @Override
  public final void d() {
    // Fills j from w.u() only when j.L() is empty, so a value already on j is kept.
    if (TextUtils.isEmpty(j.L())) {
      j.b(w.u());
    }

    e.a(j, d);
    b(com.google.firebase.auth.internal.d_2.a(j.v()));
  }

  @Override
  public final String b() {
    return "getAccessToken";
  }

}
