/*
 * Builds one operation object per auth action, registers the app, any current user and the
 * callbacks on it, submits it, and wraps the resulting task. A future made at construction from
 * the stored context and client data is kept in e, and later a() calls return it. Most actions
 * submit through the inherited b, while the refresh-token action uses the inherited one-argument
 * a. Each submission then goes to the private a, which attaches an i continuation bound to this
 * helper and the operation.
 */
package com.google.firebase.auth.a.a;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.EmailAuthCredential;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.internal.k;
import com.google.firebase.auth.internal.zzh;
import com.google.firebase.auth.internal.zzl;
import com.google.firebase.auth.internal.zzn;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Builds auth operations, submits them and resubmits them when the API call is unsupported.
 */
public final class h extends a_2 {

  /**
   * Context handed to J, together with d, when the future is built.
   */
  @NonNull
  private final Context c;

  @NonNull
  private final V d;

  /**
   * Set once in the constructor from a(); a() reads it so it does not start a second J.
   */
  private final Future<b_2<V>> e;

  /**
   * The fields are assigned first because a() builds J from d and c; e is still null during that
   * call, so a new future is created.
   */
  h(@NonNull Context context, @NonNull V clientData) {
    this.c = context;
    this.d = clientData;
    e = a();
  }

  @Override
  final Future<b_2<V>> a() {
    // Non-null once the constructor has finished, so any later call returns the existing future
    // instead of submitting again.
    if (e != null) {
      return e;
    }
    J futureTask = new J(d, c);
    return Executors.newSingleThreadExecutor().submit(futureTask);
  }

  /**
   * Refresh-token action. An empty refreshToken makes j's constructor throw
   * IllegalArgumentException before anything is submitted, and this is the one entry point here
   * that submits through a(operation) rather than b(operation).
   */
  public final Task<com.google.firebase.auth.k> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull FirebaseUser currentUser,
      @NonNull String refreshToken,
      @NonNull k followCallback) {
    j operation = new j(refreshToken);
    operation.a(firebaseApp);
    operation.a(currentUser);
    // The cast picks the c_2 overload, so the same followCallback is registered once as a c_2 and,
    // on the next line, as a k; every method here that takes a current user repeats this pair.
    operation.a((com.google.firebase.auth.internal.c_2) followCallback);
    operation.a(followCallback);

    Task<com.google.firebase.auth.k> submission = a(operation);
    return a(submission, operation);
  }

  /**
   * Credential action with no current user: only the app and a c_2 callback are registered, and
   * recaptchaToken may be null; the D, F and H variants below share this shape.
   */
  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull AuthCredential credential,
      @Nullable String recaptchaToken,
      @NonNull com.google.firebase.auth.internal.c_2 callback) {
    B operation =
        new B(credential, recaptchaToken);
    operation.a(firebaseApp);
    operation.a(callback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  /**
   * Builds t, whose b() reports reauthenticateWithCredentialWithData and whose d compares d.w()
   * with the returned zzl's w() before completing.
   */
  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull FirebaseUser currentUser,
      @NonNull AuthCredential credential,
      @Nullable String recaptchaToken,
      @NonNull k followCallback) {
    t operation =
        new t(credential, recaptchaToken);
    operation.a(firebaseApp);
    operation.a(currentUser);
    operation.a((com.google.firebase.auth.internal.c_2) followCallback);
    operation.a(followCallback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull String email,
      @NonNull String password,
      @Nullable String recaptchaToken,
      @NonNull com.google.firebase.auth.internal.c_2 callback) {
    D operation =
        new D(email, password, recaptchaToken);
    operation.a(firebaseApp);
    operation.a(callback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull EmailAuthCredential emailCredential,
      @NonNull com.google.firebase.auth.internal.c_2 callback) {
    F operation =
        new F(emailCredential);
    operation.a(firebaseApp);
    operation.a(callback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull FirebaseUser currentUser,
      @NonNull String email,
      @NonNull String password,
      @NonNull String recaptchaToken,
      @NonNull k followCallback) {
    x operation =
        new x(email, password, recaptchaToken);
    operation.a(firebaseApp);
    operation.a(currentUser);
    operation.a((com.google.firebase.auth.internal.c_2) followCallback);
    operation.a(followCallback);

    Task<AuthResult> submssion = b(operation);
    return a(submssion, operation);
  }

  /**
   * v wraps emailCredential in a zzbw once, at construction, so a resubmission after an
   * unsupported call sends that same request object.
   */
  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull FirebaseUser currentUser,
      @NonNull EmailAuthCredential emailCredential,
      @NonNull k followCallback) {
    v operation = new v(emailCredential);
    operation.a(firebaseApp);
    operation.a(currentUser);
    operation.a((com.google.firebase.auth.internal.c_2) followCallback);
    operation.a(followCallback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull PhoneAuthCredential credential,
      @Nullable String recaptchaToken,
      @NonNull com.google.firebase.auth.internal.c_2 callback) {
    H operation = new H(credential, recaptchaToken);
    operation.a(firebaseApp);
    operation.a(callback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull FirebaseUser currentUser,
      @NonNull PhoneAuthCredential credential,
      @Nullable String recaptchaToken,
      @NonNull k followCallback) {
    z operation = new z(credential, recaptchaToken);
    operation.a(firebaseApp);
    operation.a(currentUser);
    operation.a((com.google.firebase.auth.internal.c_2) followCallback);
    operation.a(followCallback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  /** Links the credential to the user, choosing the operation by the credential's type. */
  public final Task<AuthResult> a(
      @NonNull com.google.firebase.c_2 firebaseApp,
      @NonNull FirebaseUser firebaseUser,
      @NonNull AuthCredential credential,
      @NonNull k followCallback) {
    // All four checks run before the provider lookup, so a null argument throws
    // NullPointerException instead of reaching firebaseUser.v() or credential.u().
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(credential);
    Preconditions.checkNotNull(firebaseUser);
    Preconditions.checkNotNull(followCallback);

    // Fails with status 17015 when the user's list already holds the credential's provider.
    List<String> providerIds = firebaseUser.v();
    if (providerIds != null && providerIds.contains(credential.u())) {
      Status status = new Status(17015);
      // Returns an already-failed task; on this path no operation is built, submitted or retried.
      return Tasks.a(M.a(status));
    }

    Y<AuthResult, com.google.firebase.auth.internal.c_2> operation;
    if (credential instanceof EmailAuthCredential) {
      EmailAuthCredential emailCredential = (EmailAuthCredential) credential;
      // Trace: with L() false the credential goes to l, whose constructor throws
      // IllegalArgumentException when w.v() or w.w() is empty; with L() true it goes to r, whose
      // constructor checks only for null.
      if (emailCredential.L()) {
        operation = new r(emailCredential);
      } else {
        operation = new l(emailCredential);
      }
    } else if (credential instanceof PhoneAuthCredential) {
      PhoneAuthCredential phoneCredential = (PhoneAuthCredential) credential;
      operation = new p(phoneCredential);
    } else {
      Preconditions.checkNotNull(firebaseApp);
      Preconditions.checkNotNull(credential);
      Preconditions.checkNotNull(firebaseUser);
      Preconditions.checkNotNull(followCallback);
      // Any other credential type goes to n, which converts it with m.a(credential, null).
      operation = new n(credential);
    }
    // Registration runs after the branch, so each of the four operation types receives the same
    // app, user and callbacks.
    operation.a(firebaseApp);
    operation.a(firebaseUser);
    operation.a((com.google.firebase.auth.internal.c_2) followCallback);
    operation.a(followCallback);

    Task<AuthResult> submission = b(operation);
    return a(submission, operation);
  }

  /**
   * l, n, p, t and v call this from their d methods, passing their c and k, to build the zzl they
   * report.
   */
  @VisibleForTesting
  @NonNull
  static zzl a(@NonNull com.google.firebase.c_2 firebaseApp, @NonNull zzct userData) {
    Preconditions.checkNotNull(firebaseApp);
    Preconditions.checkNotNull(userData);
    List<zzh> userInfos = new ArrayList<>();
    userInfos.add(new zzh(userData, "firebase"));
    List<zzdb> providerInfos = userData.R();
    // Trace: with two entries in R() the list ends with three zzh objects, the "firebase" one
    // first; with a null or empty R() it holds only that first entry.
    if (providerInfos != null && !providerInfos.isEmpty()) {
      for (int i = 0; i < providerInfos.size(); i++) {
        userInfos.add(new zzh(providerInfos.get(i)));
      }
    }

    zzl userInfo = new zzl(firebaseApp, userInfos);
    // After the list is fixed, zzn is built from K() and u(), and P() and Q() are copied through b
    // and a.
    userInfo.a(new zzn(userData.K(), userData.u()));
    userInfo.b(userData.P());
    userInfo.a(userData.Q());
    return userInfo;
  }

  /**
   * Passes the submission's b an i bound to this helper and the operation; i hands back the
   * original task unless its failure is an UnsupportedApiCallException.
   */
  @NonNull
  @VisibleForTesting
  private final <ResultT> Task<ResultT> a(
      @NonNull Task<ResultT> submission,
      @NonNull f_2<K, ResultT> operation) {
    return submission.b(new i(this, operation));
  }

}
