// Stand-in for Firebase Auth's internal API client: zzdh() is its service, taking a request and a callback.
package com.google.firebase.auth.a.a;

interface K {

    Service zzdh();

    interface Service {

        void a(Object request, Callback callback);

        void a(String idToken, Object request, Callback callback);

        void a(String email, String password, String idToken, Callback callback);
    }

    /** What the service answers to. */
    interface Callback {
    }
}
