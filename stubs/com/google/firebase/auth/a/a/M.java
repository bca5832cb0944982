// Stand-in for Firebase Auth's internal Status-to-exception converter.
package com.google.firebase.auth.a.a;

import com.google.android.gms.common.api.Status;

final class M {

    private M() {
    }

    static Exception a(Status status) {
        return new Exception("auth status " + status.getStatusCode());
    }
}
