/*
 * Operation that sends a phone credential with d.P() through zzdh(), then turns the response into
 * a zzl through h.a, stores it through e and completes with a zzf.
 */
package com.google.firebase.auth.a.a;

import android.support.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzbc;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

@VisibleForTesting
final class p
    extends Y<AuthResult, com.google.firebase.auth.internal.c_2> {

  @NonNull
  private final PhoneAuthCredential w;

  public p(@NonNull PhoneAuthCredential phoneCredential) {
    super(2);
    // Only null is rejected; the credential is stored as given and is not converted anywhere in
    // this class.
    Preconditions.checkNotNull(phoneCredential, "credential cannot be null");
    this.w = phoneCredential;
  }

  @Override
  public final TaskApiCall<K, AuthResult> a() {
    return TaskApiCall.<K, AuthResult>builder()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(r ? null : new Feature[]{zze.b})
        .run((client, resultHolder) -> {
          g = new ga<>(this, resultHolder);
          // With r set, no feature is required and d.P() and w go out as two arguments; otherwise
          // zze.b is required and both are wrapped in a zzbc.
          if (r) {
            client.zzdh()
                .a(d.P(), w, b);
            return;
          }
          client.zzdh()
              .a(new zzbc(d.P(), w), b);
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
    return "linkPhoneAuthCredential";
  }

}
