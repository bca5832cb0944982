// Stand-in for Firebase Auth's internal request message type.
package com.google.android.gms.internal.firebase_auth;

public interface zzhb {
}
