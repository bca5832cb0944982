/*
 * Operation that h uses for any credential that is neither an email nor a phone credential; it
 * converts the credential once into a zzdr, sends it with d.P(), and handles success the same way
 * l and p do.
 */
package com.google.firebase.auth.a.a;

import android.support.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzba;
import com.google.android.gms.internal.firebase_auth.zzdr;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.internal.m;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

@VisibleForTesting
final class n extends Y<AuthResult, com.google.firebase.auth.internal.c_2> {

  @NonNull
  private final zzdr w;

  public n(@NonNull AuthCredential credential) {
    super(2);

    Preconditions.checkNotNull(credential, "credential cannot be null");
    // Passing null as m.a's second argument differs from t, which passes the recaptcha token and
    // then calls a(false) on the result.
    this.w = m.a(credential, null);
  }

  @Override
  public final TaskApiCall<K, AuthResult> a() {
    return TaskApiCall.<K, AuthResult>builder()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(r ? null : new Feature[]{zze.b})
        .run((client, resultHolder) -> {
          g = new ga<>(this, resultHolder);
          // With r set, d.P() and w are passed separately; otherwise they travel together in a
          // zzba.
          if (r) {
            client.zzdh().a(d.P(), w, b);
            return;
          }
          client.zzdh()
              .a(new zzba(d.P(), w), b);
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
    return "linkFederatedCredential";
  }

}
