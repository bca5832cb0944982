// Stand-in for Firebase Auth's internal holder of the API client's data.
package com.google.firebase.auth.a.a;

final class b_2<T> {
}
