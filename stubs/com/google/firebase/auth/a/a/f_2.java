// Stand-in for Firebase Auth's internal operation as the API client sees it; c() switches it to the older API before a retry.
package com.google.firebase.auth.a.a;

interface f_2<A, ResultT> {

    void c();
}
