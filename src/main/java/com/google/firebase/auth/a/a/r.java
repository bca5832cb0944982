package com.google.firebase.auth.a.a;

import android.support.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.internal.TaskApiCall;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzbw;
import com.google.android.gms.internal.firebase_auth.zze;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.internal.zzf;
import com.google.firebase.auth.internal.zzl;

@VisibleForTesting
final class r
    extends Y<AuthResult, com.google.firebase.auth.internal.c_2> {

  @NonNull
  private final EmailAuthCredential w;

  public r(@NonNull EmailAuthCredential emailCredential) {
    super(2);

    Preconditions.checkNotNull(emailCredential, "credential cannot be null");
    this.w = emailCredential;
  }

  @Override
  public final TaskApiCall<K, AuthResult> a() {
    return TaskApiCall.<K, AuthResult>builder()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(r ? null : new Feature[]{zze.b})
        .run((client, resultHolder) -> {
          g = new ga<>(this, resultHolder);

          w.a(d);
          zzbw emailRequest = new zzbw(w);
          if (r) {
            client.zzdh().a(emailRequest.u(), b);
            return;
          }

          client.zzdh().a(emailRequest, b);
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
    return "linkEmailAuthCredential";
  }

}
