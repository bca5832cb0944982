// Stand-in for Firebase Auth's internal feature list: b is the feature its newer API calls need.
package com.google.android.gms.internal.firebase_auth;

import com.google.android.gms.common.Feature;

public final class zze {

    public static final Feature b = new Feature("firebase_auth_api", 1);

    private zze() {
    }
}
