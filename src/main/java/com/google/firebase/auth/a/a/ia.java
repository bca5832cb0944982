package com.google.firebase.auth.a.a;

import com.google.android.gms.internal.firebase_auth.zzhb;

/**
 * Marker interface typed by a {@link zzhb} request.
 */
public interface ia<T extends zzhb> {
}
