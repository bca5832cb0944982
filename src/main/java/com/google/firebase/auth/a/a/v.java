/*
 * Operation that wraps an email credential in a zzbw once, sends it through zzdh(), and checks the
 * response with the same d.w() comparison that t uses.
 */
package com.google.firebase.auth.a.a;

import android.support.annotation.NonNull;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Status;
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
final class v
    extends Y<AuthResult, com.google.firebase.auth.internal.c_2> {

  @NonNull
  private final zzbw w;

  public v(@NonNull EmailAuthCredential emailCredential) {
    super(2);

    Preconditions.checkNotNull(emailCredential, "credential cannot be null or empty");
    // Unlike class r, which builds its zzbw inside run after w.a(d), v builds it here once, so
    // every run sends the same object.
    this.w = new zzbw(emailCredential);
  }

  @Override
  public final TaskApiCall<K, AuthResult> a() {
    return TaskApiCall.<K, AuthResult>builder()
        .setAutoResolveMissingFeatures(false)
        .setFeatures(r ? null : new Feature[]{zze.b})
        .run((client, resultHolder) -> {
          g = new ga<>(this, resultHolder);
          // With r set, only w.u() goes out and no feature is required; otherwise the whole zzbw
          // is sent and zze.b is required.
          if (r) {
            client.zzdh().a(w.u(), b);
            return;
          }
          client.zzdh().a(w, b);
        })
        .build();
  }

  @Override
  public final void d() {
    // h.a rejects a null c or k with NullPointerException before any comparison is made.
    zzl userInfo = h.a(c, k);
    // Completes only when the returned user matches the current one; fails with status 17024 otherwise.
    if (d.w().equalsIgnoreCase(userInfo.w())) {
      e.a(j, userInfo);
      b(new zzf(userInfo));
    } else {
      a(new Status(17024));
    }
  }

  @Override
  public final String b() {
    return "reauthenticateWithEmailLinkWithData";
  }

}
