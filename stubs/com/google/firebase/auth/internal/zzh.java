// Stand-in for Firebase Auth's internal user info: one provider's view of the user.
package com.google.firebase.auth.internal;

import com.google.android.gms.internal.firebase_auth.zzct;
import com.google.android.gms.internal.firebase_auth.zzdb;

public class zzh {

    public zzh(zzct user, String providerId) {
    }

    public zzh(zzdb providerInfo) {
    }
}
