// Stand-in for Firebase Auth's internal provider user info from the server.
package com.google.android.gms.internal.firebase_auth;

public class zzdb {
}
