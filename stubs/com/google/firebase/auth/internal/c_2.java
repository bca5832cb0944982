// Stand-in for Firebase Auth's internal callback told when an operation updates the signed-in user.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.firebase.auth.FirebaseUser;

public interface c_2 {

    void a(zzct response, FirebaseUser user);
}
